// Stands in for the app's backend: login by SMS or call code, app update and storage token,
// the user's profile, roles, notices, feedback, bank card, study items and statistics.
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static stubs.backend.BackendServer.ok;
import static stubs.backend.Store.n;
import static stubs.backend.Store.s;

final class UserRoutes {

    private static final String[] BANK_KEYS = {"card_username", "card_no", "id_no", "card_bank", "bank_province", "bank_city"};

    private final Store store;
    private final BackendServer server;
    private final SecureRandom random = new SecureRandom();

    UserRoutes(Store store, BackendServer server) {
        this.store = store;
        this.server = server;
    }

    void register(Map<String, BackendServer.Route> routes) {
        routes.put("/v1/app/login-text-code", req -> sendCode(req, false));
        routes.put("/v1/app/login-voice-code", req -> sendCode(req, true));
        routes.put("/v1/app/login", this::login);
        routes.put("/v1/app/check-update", this::checkUpdate);
        routes.put("/v1/app/get-oss-token", this::ossToken);
        routes.put("/v1/grab-task/get-count", this::tabCount);
        routes.put("/v1/user/profile", this::profile);
        routes.put("/v2/user/roles", req -> ok(req.user.getAsJsonArray("roles")));
        routes.put("/v1/notice/new", this::newNotice);
        routes.put("/v1/notice/list", this::notices);
        routes.put("/v1/notice/detail", this::notice);
        routes.put("/v1/notice/unread-count", req -> ok(new JsonPrimitive(unread(req.user).size())));
        routes.put("/v1/user/feedback", this::feedback);
        routes.put("/v1/user/finished-stats-by-time-type", this::settlement);
        routes.put("/v1/user/master-stats-by-time", this::wages);
        routes.put("/v1/user/service-quality-data", this::quality);
        routes.put("/v1/user/master-charts-by-type", this::ranking);
        routes.put("/v1/user/get-bank", this::bank);
        routes.put("/v1/user/set-bank", this::setBank);
        routes.put("/v2/user/study-list", this::study);
    }

    // ---- login

    private JsonObject userByMobile(String mobile) {
        for (JsonObject user : store.list("users"))
            if (s(user, "mobile").equals(mobile)) return user;
        return null;
    }

    private JsonObject sendCode(Req req, boolean voice) {
        String mobile = req.need("mobile");
        if (!mobile.matches("1\\d{10}")) throw new Fail(400, "手机号格式不正确");
        if (userByMobile(mobile) == null) throw new Fail(400, "该手机号未开通账号");
        String code = String.format("%06d", random.nextInt(1000000));
        store.codes.put(mobile, code);
        store.inbox.put(mobile, code);
        // The code is only printed to standard output and kept in store.inbox for each of the two
        // kinds of send; no SMS is sent and no call is placed, where the app's backend delivers
        // the code to the phone.
        if (voice)
            System.out.println("[call to " + mobile + "] 您的验证码是 " + code.replace("", " ").trim() + "，重复一遍，" + code.replace("", " ").trim());
        else
            System.out.println("[SMS to " + mobile + "] 您的登录验证码是" + code + "，请勿告诉他人。");
        return ok(null, voice ? "请注意接听来电" : "验证码已发送");
    }

    private JsonObject login(Req req) {
        String mobile = req.need("mobile");
        String code = req.need("code");
        JsonObject user = userByMobile(mobile);
        if (user == null) throw new Fail(400, "该手机号未开通账号");
        if (!code.equals(store.codes.get(mobile))) throw new Fail(400, "验证码错误");
        store.codes.remove(mobile);
        String token = UUID.randomUUID().toString().replace("-", "");
        store.tokenUser.put(token, s(user, "id"));
        store.userToken.put(s(user, "id"), token);
        JsonObject data = new JsonObject();
        data.addProperty("access_token", token);
        data.addProperty("is_partner", Store.isPartner(user));
        return ok(data, "登录成功");
    }

    // ---- app

    /** Compares dotted versions number by number: 1.10.0 is newer than 1.9.2. */
    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\D+"), y = b.split("\\D+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length && !x[i].isEmpty() ? Long.parseLong(x[i]) : 0;
            long q = i < y.length && !y[i].isEmpty() ? Long.parseLong(y[i]) : 0;
            if (p != q) return p < q ? -1 : 1;
        }
        return 0;
    }

    private JsonObject checkUpdate(Req req) {
        JsonObject version = store.seed.getAsJsonObject("version");
        String sent = req.need("version");
        String newest = s(version, "new_version_code");
        JsonObject body = new JsonObject();
        body.addProperty("status", 200);
        if (compareVersions(newest, sent) > 0) {
            JsonObject data = version.deepCopy();
            data.addProperty("old_version_code", sent);
            data.addProperty("update_url", server.absolute(BackendServer.apkPath(newest)));
            body.addProperty("msg", "发现新版本 " + newest);
            body.add("data", data);
        } else {
            body.addProperty("msg", "已是最新版本");
            body.add("data", null);
        }
        return body;
    }

    private JsonObject ossToken(Req req) {
        JsonObject credentials = new JsonObject();
        // The key id, secret and security token are random strings made up on each request, with
        // an expiration one hour ahead, rather than credentials issued by a token service as the
        // backend hands out.
        credentials.addProperty("accessKeyId", "STS." + UUID.randomUUID().toString().replace("-", "").substring(0, 16));
        credentials.addProperty("accessKeySecret", UUID.randomUUID().toString().replace("-", ""));
        credentials.addProperty("securityToken", UUID.randomUUID().toString() + UUID.randomUUID());
        credentials.addProperty("expiration", ZonedDateTime.now(ZoneOffset.UTC).plusHours(1)
                .format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'")));
        JsonObject data = new JsonObject();
        data.add("credentials", credentials);
        return ok(data);
    }

    // ---- user

    private JsonObject tabCount(Req req) {
        JsonObject data = store.counts(req.user, Store.mainRole(req.user));
        data.addProperty("is_partner", Store.isPartner(req.user));
        return ok(data);
    }

    private JsonObject profile(Req req) {
        JsonObject user = req.user;
        JsonObject data = new JsonObject();
        data.addProperty("username", s(user, "mobile"));
        data.addProperty("realname", s(user, "realname"));
        data.addProperty("cs_phone", s(user, "cs_phone"));
        data.addProperty("has_skill_az", n(user, "has_skill_az"));
        data.addProperty("faq_url", server.absolute(s(user, "faq_url")));
        data.addProperty("is_partner", Store.isPartner(user));
        List<JsonObject> all = store.finished(user, req, "");
        data.addProperty("order_counts", all.size());
        data.addProperty("sum_fund", sum(all, "earn_price"));
        // this month's finished orders
        String month = LocalDate.now().toString().substring(0, 7);
        data.add("stat_data", totals(Store.filter(all, w -> s(w, "finish_time").startsWith(month))));
        return ok(data);
    }

    private static int sum(List<JsonObject> works, String key) {
        int total = 0;
        for (JsonObject w : works) total += key.equals("earn_price") ? Store.earn(w) : n(w, key);
        return total;
    }

    private static JsonObject totals(List<JsonObject> works) {
        JsonObject totals = new JsonObject();
        totals.addProperty("count", works.size());
        totals.addProperty("bgt_price", sum(works, "bgt_price"));
        totals.addProperty("master_price", sum(works, "master_price"));
        totals.addProperty("earn_price", sum(works, "earn_price"));
        return totals;
    }

    // ---- notices, newest first; a detail read marks the notice read

    private List<JsonObject> unread(JsonObject user) {
        JsonArray read = user.getAsJsonArray("read_notices");
        return Store.filter(sortedNotices(), notice -> !read.contains(notice.get("id")));
    }

    private List<JsonObject> sortedNotices() {
        List<JsonObject> notices = store.list("notices");
        notices.sort((a, b) -> s(b, "publish_time").compareTo(s(a, "publish_time")));
        return notices;
    }

    private static JsonObject noticeRow(JsonObject notice) {
        JsonObject row = new JsonObject();
        for (String key : new String[]{"id", "title", "publish_time", "desc"}) row.add(key, notice.get(key));
        return row;
    }

    private JsonObject newNotice(Req req) {
        List<JsonObject> unread = unread(req.user);
        JsonObject data = new JsonObject();
        data.add("notice", unread.isEmpty() ? null : noticeRow(unread.get(0)));
        return ok(data);
    }

    /** type 1 lists the notices the user has not read yet, type 2 those read. */
    private JsonObject notices(Req req) {
        boolean read = req.need("type").equals("2");
        JsonArray readIds = req.user.getAsJsonArray("read_notices");
        List<JsonObject> list = Store.filter(sortedNotices(), notice -> readIds.contains(notice.get("id")) == read);
        return ok(Store.page(list, req.page(), UserRoutes::noticeRow));
    }

    private JsonObject notice(Req req) {
        JsonObject notice = store.find("notices", req.need("id"));
        if (notice == null) throw new Fail(404, "通知不存在");
        JsonArray read = req.user.getAsJsonArray("read_notices");
        if (!read.contains(notice.get("id"))) read.add(notice.get("id"));
        JsonObject data = new JsonObject();
        for (String key : new String[]{"title", "publish_time", "content"}) data.add(key, notice.get(key));
        return ok(data);
    }

    private JsonObject feedback(Req req) {
        JsonObject entry = new JsonObject();
        entry.addProperty("content", req.need("content"));
        entry.addProperty("time", Store.now());
        req.user.getAsJsonArray("feedback").add(entry);
        return ok(null, "感谢您的反馈");
    }

    // ---- statistics, computed from the finished orders

    /** Finished orders per finish date; "type" narrows the category (999 or -1 = all). */
    private JsonObject settlement(Req req) {
        Map<String, List<JsonObject>> byDate = new LinkedHashMap<>();
        for (JsonObject w : store.finished(req.user, req, req.get("type")))
            byDate.computeIfAbsent(s(w, "finish_time").substring(0, 10), d -> new ArrayList<>()).add(w);
        List<JsonObject> rows = new ArrayList<>();
        List<JsonObject> all = new ArrayList<>();
        for (Map.Entry<String, List<JsonObject>> e : byDate.entrySet()) {
            JsonObject row = totals(e.getValue());
            row.add("counts", row.remove("count"));
            row.addProperty("finish_date", e.getKey());
            rows.add(row);
            all.addAll(e.getValue());
        }
        JsonObject data = Store.page(rows, req.page(), row -> row);
        data.add("stats", totals(all));
        return ok(data);
    }

    /** Finished orders per master (attached or part-time) in st_time..ed_time. */
    private JsonObject wages(Req req) {
        Map<String, List<JsonObject>> byMaster = new LinkedHashMap<>();
        for (JsonObject w : store.finished(req.user, req, ""))
            if (n(w, "assign_type") == 2 || n(w, "assign_type") == 3)
                byMaster.computeIfAbsent(s(w, "master_id"), id -> new ArrayList<>()).add(w);
        List<JsonObject> rows = new ArrayList<>();
        int total = 0;
        for (Map.Entry<String, List<JsonObject>> e : byMaster.entrySet()) {
            JsonObject master = store.person(e.getKey());
            JsonObject row = new JsonObject();
            row.addProperty("_id", e.getKey());
            row.addProperty("master_name", master == null ? "" : s(master, "real_name"));
            row.addProperty("task_count", e.getValue().size());
            row.addProperty("master_price", String.valueOf(sum(e.getValue(), "master_price")));
            total += sum(e.getValue(), "master_price");
            rows.add(row);
        }
        JsonObject stats = new JsonObject();
        stats.addProperty("master_price", total);
        stats.addProperty("master_count", rows.size());
        JsonObject data = Store.page(rows, req.page(), row -> row);
        data.add("stats", stats);
        return ok(data);
    }

    /** Rates of the attached masters ("rates": begin_time, complain, finish in percent), averaged. */
    private JsonObject quality(Req req) {
        List<JsonObject> masters = store.list("masters");
        JsonObject master = new JsonObject();
        for (String rate : new String[]{"begin_time", "complain", "finish"}) {
            int total = 0;
            for (JsonObject m : masters) total += n(m.getAsJsonObject("rates"), rate);
            master.addProperty("rate_" + rate, (masters.isEmpty() ? 0 : total / masters.size()) + "%");
        }
        List<JsonObject> assigned = Store.filter(store.list("works"), w -> Store.mine(w, req.user) && Store.assigned(w));
        int timely = Store.filter(assigned, w -> n(w, "is_timeout_assign") == 0).size();
        JsonObject data = new JsonObject();
        data.addProperty("timely_assign", assigned.isEmpty() ? 100 : timely * 100 / assigned.size());
        data.add("master", master);
        return ok(data);
    }

    /** Masters ranked by one rate: type 1 on time, 2 complaints, 3 completion; sort 1 ascending, -1 descending. */
    private JsonObject ranking(Req req) {
        int type = req.needInt("type");
        if (type < 1 || type > 3) throw new Fail(400, "排行类型不正确");
        String rate = new String[]{"begin_time", "complain", "finish"}[type - 1];
        int sign = "1".equals(req.get("sort")) ? 1 : -1;
        List<JsonObject> masters = store.list("masters");
        masters.sort((a, b) -> sign * Integer.compare(n(a.getAsJsonObject("rates"), rate), n(b.getAsJsonObject("rates"), rate)));
        JsonArray rows = new JsonArray();
        for (JsonObject m : masters) {
            JsonObject row = new JsonObject();
            row.addProperty("master_name", s(m, "real_name"));
            row.addProperty("rate", n(m.getAsJsonObject("rates"), rate) + "%");
            rows.add(row);
        }
        return ok(rows);
    }

    /** The six fields of the user's card, empty until one is set. */
    private JsonObject bank(Req req) {
        JsonElement card = req.user.get("bank");
        JsonObject bank = new JsonObject();
        for (String key : BANK_KEYS)
            bank.addProperty(key, card == null || card.isJsonNull() ? "" : s(card.getAsJsonObject(), key));
        return ok(bank);
    }

    private JsonObject setBank(Req req) {
        JsonObject bank = new JsonObject();
        for (String key : BANK_KEYS)
            bank.addProperty(key, req.need(key));
        if (!req.get("card_no").matches("\\d{12,19}")) throw new Fail(400, "银行卡号格式不正确");
        req.user.add("bank", bank);
        return ok(null, "保存成功");
    }

    private JsonObject study(Req req) {
        JsonArray items = new JsonArray();
        for (JsonObject item : store.list("study")) {
            JsonObject row = new JsonObject();
            row.addProperty("title", s(item, "title"));
            row.addProperty("icon", server.absolute(s(item, "icon")));
            row.addProperty("url", server.absolute(s(item, "url")));
            items.add(row);
        }
        return ok(items);
    }
}
