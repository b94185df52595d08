// Stands in for the app's backend: install works (v2, roles 1 and 2), repair orders (v1, role 3),
// grab tasks, assigning and re-assigning, returns, master prices and exception reports.
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static stubs.backend.BackendServer.ok;
import static stubs.backend.Store.CANCELLED;
import static stubs.backend.Store.FINISHED;
import static stubs.backend.Store.UNASSIGN;
import static stubs.backend.Store.UNFINISH;
import static stubs.backend.Store.n;
import static stubs.backend.Store.s;

final class WorkRoutes {

    private static final String[] ROW_KEYS = {"work_id", "order_id", "book_day", "book_period", "add_time", "sid",
            "sid_type", "order_type", "customer_name", "customer_mobile", "customer_address", "assign_type",
            "bgt_price", "master_price", "work_stamp", "qd_no", "is_timeout_assign", "loc_point"};
    private static final String[] DETAIL_KEYS = {"taskname", "desc", "user_remark", "merchant_remark",
            "show_goods_pics", "assign_status", "grab_status", "is_hide_price", "process_info"};
    /** The v1 detail's item list for each sid_type (1 maintenance, 2 fix, 3 install, 4 household fix, 5 mobile fix). */
    private static final String[] V1_GOODS = {"goods", "goods_maintenance", "goods_fix", "goods_install",
            "goods_householdfix", "goods_mobilefix"};
    /** Person lists by assign_type: 1 servicer, 2 attached master, 3 part-time master. */
    private static final String[] PEOPLE = {"", "servicers", "masters", "part_time_masters"};

    private final Store store;
    /** "user id/work id" -> times of recent exception-list requests, for the "too frequent" answer. */
    private final Map<String, Deque<Long>> exceptionReads = new HashMap<>();

    WorkRoutes(Store store) {
        this.store = store;
    }

    void register(Map<String, BackendServer.Route> routes) {
        routes.put("/v1/order/list", req -> list(req, 3));
        routes.put("/v1/order/master-list", this::masterList);
        routes.put("/v1/order/detail", req -> ok(detail(store.work(req.need("order_id")), true)));
        routes.put("/v1/order/assign-list", req -> assignList(req, store.work(req.need("order_id")), 2));
        routes.put("/v1/order/assign-master", req -> assign(req, store.work(req.need("order_id")), 2, "master_id", false));
        routes.put("/v1/order/exception-list", req -> exceptions(req, "no"));
        routes.put("/v2/work-exception/exception-list", req -> exceptions(req, "work_id"));
        routes.put("/v1/order/exception-add", req -> addException(req, "no"));
        routes.put("/v2/work-exception/exception-add", req -> addException(req, "work_id"));
        routes.put("/v1/partner-order/show-reminder", this::reminder);

        routes.put("/v1/grab-task/list", req -> ok(withCount(Store.page(store.openGrabTasks(), req.page(), this::row), req, 2)));
        routes.put("/v1/grab-task/detail", req -> ok(detail(grabTask(req), false)));
        routes.put("/v1/grab-task/refuse-order", this::refuse);
        routes.put("/v1/task/grab-order", this::grab);

        routes.put("/v2/work/list", req -> list(req, 2));
        routes.put("/v2/partner-work/list", req -> list(req, 1));
        routes.put("/v2/work/search", req -> search(req, 2));
        routes.put("/v2/partner-work/search", req -> search(req, 1));
        routes.put("/v2/work/detail", req -> ok(detail(store.work(req.need("work_id")), false)));
        routes.put("/v2/work/need-set-num", this::needSetNum);
        routes.put("/v2/work/set-master-price", this::setMasterPrice);
        routes.put("/v2/work/apply-for-reform", this::giveBack);
        routes.put("/v2/partner-work/back-work", this::giveBack);
        routes.put("/v2/work/get-rest-price", this::restPrice);
        routes.put("/v2/work/assign-list", req -> assignList(req, store.work(req.need("work_id")), 2));
        routes.put("/v2/work/assign-master", req -> assign(req, store.work(req.need("work_id")), 2, "master_id", false));
        routes.put("/v2/work/re-assign", req -> assign(req, store.work(req.need("work_id")), 2, "master_id", true));
        routes.put("/v2/partner-work/assign-osp-list", req -> assignList(req, store.work(req.need("work_id")), 1));
        routes.put("/v2/partner-work/assign-osp", req -> assign(req, store.work(req.need("work_id")), 1, "osp_id", false));
        routes.put("/v2/partner-work/re-assign-osp", req -> assign(req, store.work(req.need("work_id")), 1, "osp_id", true));
        routes.put("/v2/partner-work/assign-master-list", req -> assignList(req, store.work(req.need("work_id")), 3));
        routes.put("/v2/partner-work/assign-master", req -> assign(req, store.work(req.need("work_id")), 3, "master_id", false));
        routes.put("/v2/partner-work/re-assign-master", req -> assign(req, store.work(req.need("work_id")), 3, "master_id", true));
    }

    // ---- shapes

    private static String stateName(int status) {
        return status == UNASSIGN ? "unassign" : status == UNFINISH ? "unfinish" : status == FINISHED ? "finished" : "cancelled";
    }

    /** A list row; it carries the fields of the v1, v2 and grab-task rows alike. */
    private JsonObject row(JsonObject w) {
        JsonObject row = new JsonObject();
        for (String key : ROW_KEYS) if (w.has(key)) row.add(key, w.get(key));
        row.addProperty("task_name", s(w, "taskname"));
        row.addProperty("task_info", s(w, "taskname"));
        row.addProperty("type", stateName(n(w, "status")));
        row.addProperty("earn_price", Store.earn(w));
        row.addProperty("osp_price", n(w, "bgt_price"));
        row.addProperty("city_partner_price", n(w, "bgt_price"));
        JsonObject person = store.person(s(w, "master_id"));
        for (String prefix : new String[]{"master_", "osp_"}) {
            row.addProperty(prefix + "name", person == null ? "" : s(person, "real_name"));
            row.addProperty(prefix + "mobile", person == null ? "" : s(person, "mobile"));
        }
        return row;
    }

    /** The detail of a v1 order (status 0 open, 1 finished, 2 cancelled) or a v2 work (10/20/40/50). */
    private JsonObject detail(JsonObject w, boolean v1) {
        JsonObject d = row(w);
        for (String key : DETAIL_KEYS) if (w.has(key)) d.add(key, w.get(key));
        // lists show book_day and book_period side by side, details the period alone: with its day
        d.addProperty("book_period", s(w, "book_day") + " " + s(w, "book_period"));
        d.addProperty("is_assign", Store.assigned(w) ? 1 : 0);
        d.addProperty("process_status", n(w, "sub_status"));
        int status = n(w, "status");
        d.addProperty("status", !v1 ? status : status == FINISHED ? 1 : status == CANCELLED ? 2 : 0);
        int sidType = n(w, "sid_type");
        d.add(v1 && sidType >= 1 && sidType <= 5 ? V1_GOODS[sidType] : "goods", w.get("goods"));
        return d;
    }

    private JsonObject withCount(JsonObject data, Req req, int role) {
        data.add("count", store.counts(req.user, role));
        return data;
    }

    // ---- lists

    /** type unassign / unfinish / absent (all open and finished of the role) / finished (all roles, by date). */
    private JsonObject list(Req req, int role) {
        String type = req.get("type");
        List<JsonObject> list;
        if (type.equals("finished")) {
            list = store.finished(req.user, req, role == 3 ? req.get("category") : "3");
        } else if (type.isEmpty() || type.equals("unassign") || type.equals("unfinish")) {
            list = Store.filter(store.scope(req.user, role), w -> type.isEmpty() || stateName(n(w, "status")).equals(type));
            list.sort((a, b) -> s(b, "add_time").compareTo(s(a, "add_time")));
        } else {
            throw new Fail(400, "type 不正确: " + type);
        }
        return ok(withCount(Store.page(list, req.page(), this::row), req, role));
    }

    /** One master's finished orders, narrowed like the finished list. */
    private JsonObject masterList(Req req) {
        req.need("master_id");
        List<JsonObject> list = store.finished(req.user, req, req.get("category"));
        return ok(withCount(Store.page(list, req.page(), this::row), req, 3));
    }

    private JsonObject search(Req req, int role) {
        String keyword = req.need("keyword");
        List<JsonObject> list = Store.filter(store.scope(req.user, role), w -> {
            for (String key : new String[]{"work_id", "order_id", "customer_name", "customer_mobile", "customer_address", "taskname"})
                if (s(w, key).contains(keyword)) return true;
            return false;
        });
        return ok(withCount(Store.page(list, req.page(), this::row), req, role));
    }

    private JsonObject reminder(Req req) {
        int role = "1".equals(req.need("is_partner")) ? 1 : 2;
        boolean late = !Store.filter(store.scope(req.user, role),
                w -> n(w, "status") == UNASSIGN && n(w, "is_timeout_assign") == 1).isEmpty();
        JsonObject data = new JsonObject();
        data.addProperty("is_show", late ? 1 : 0);
        return ok(data);
    }

    // ---- grab tasks: grab_status 1 = open to grab, 0 = closed (grabbed, refused or taken by another)

    private JsonObject grabTask(Req req) {
        JsonObject w = store.work(req.need("work_id"));
        if (!w.has("grab_status")) throw new Fail(404, "抢单任务不存在");
        return w;
    }

    private JsonObject refuse(Req req) {
        JsonObject w = grabTask(req);
        if (n(w, "grab_status") != 1) throw new Fail(400, "该订单已不能拒绝");
        w.addProperty("grab_status", 0);
        w.addProperty("refused", true);
        return ok(null, "已拒绝");
    }

    private JsonObject grab(Req req) {
        JsonObject w = grabTask(req);
        if (n(w, "grab_status") != 1) {
            if (s(w, "owner").equals(s(req.user, "id"))) throw new Fail(400, "您已接过该订单");
            if (w.has("refused")) throw new Fail(400, "您已拒绝该订单");
            throw new Fail(3023, "该订单已被其他服务商抢走");
        }
        w.addProperty("grab_status", 0);
        w.addProperty("owner", s(req.user, "id"));
        w.addProperty("status", UNASSIGN);
        Store.step(w, "已接单", "服务商接单");
        return ok(null, "接单成功");
    }

    // ---- works

    /** A record of the user's that is neither finished nor cancelled. */
    private JsonObject open(Req req, String idKey) {
        JsonObject w = store.work(req.need(idKey));
        if (!Store.mine(w, req.user)) throw new Fail(404, "订单不存在");
        if (n(w, "status") == FINISHED || n(w, "status") == CANCELLED) throw new Fail(400, "订单已结束");
        return w;
    }

    private JsonObject needSetNum(Req req) {
        JsonObject w = store.work(req.need("work_id"));
        JsonObject data = new JsonObject();
        data.addProperty("need_set_num", Store.assigned(w) && n(w, "sub_status") >= 301 ? 1 : 0);
        data.addProperty("old_master_price", n(w, "master_price"));
        data.addProperty("sub_status", n(w, "sub_status"));
        JsonArray goods = new JsonArray();
        for (JsonObject g : Store.objects(w.getAsJsonArray("goods"))) {
            JsonObject item = new JsonObject();
            for (String key : new String[]{"goods_id", "num", "finish_num", "goods_pic", "second_category_name", "goods_name"})
                item.add(key, g.has(key) ? g.get(key) : new JsonPrimitive(""));
            item.add("first_category_name", g.get("category_name"));
            goods.add(item);
        }
        data.add("goods_info", goods);
        return ok(data);
    }

    private static int price(Req req, String key, int limit) {
        int price = req.needInt(key);
        if (price < 0 || price > limit) throw new Fail(400, "结算价须在 0 到 " + limit + " 之间");
        return price;
    }

    private JsonObject setMasterPrice(Req req) {
        JsonObject w = open(req, "work_id");
        if (n(w, "assign_type") != 2 && n(w, "assign_type") != 3) throw new Fail(400, "该订单不能修改师傅结算价");
        w.addProperty("master_price", price(req, "master_price", n(w, "bgt_price")));
        Store.step(w, "修改结算价", "师傅结算价改为 " + n(w, "master_price"));
        return ok(null, "修改成功");
    }

    /** apply-for-reform (servicer) and back-work (partner): an unassigned work goes back. */
    private JsonObject giveBack(Req req) {
        JsonObject w = open(req, "work_id");
        String reason = req.need("reason");
        if (Store.assigned(w)) throw new Fail(400, "订单已指派，不能退单");
        w.addProperty("status", CANCELLED);
        Store.step(w, "已退单", reason);
        return ok(null, "退单成功");
    }

    /** goods_id -> finished count from finish_data ([{"goods_id", "num"}]); empty when absent. */
    private static Map<String, Integer> finishData(Req req, JsonObject w) {
        Map<String, Integer> done = new HashMap<>();
        if (req.get("finish_data").isEmpty()) return done;
        try {
            for (JsonElement e : new JsonParser().parse(req.get("finish_data")).getAsJsonArray()) {
                JsonObject item = e.getAsJsonObject();
                done.put(s(item, "goods_id"), n(item, "num"));
            }
        } catch (JsonParseException | IllegalStateException | NumberFormatException e) {
            throw new Fail(400, "finish_data 格式不正确");
        }
        for (JsonObject g : Store.objects(w.getAsJsonArray("goods"))) {
            Integer count = done.get(s(g, "goods_id"));
            if (count != null && (count < 0 || count > n(g, "num"))) throw new Fail(400, "完成数量不正确");
        }
        return done;
    }

    /** The part of the settlement price for the goods not yet done. */
    private static int rest(JsonObject w, Map<String, Integer> done) {
        int all = 0, left = 0;
        for (JsonObject g : Store.objects(w.getAsJsonArray("goods"))) {
            all += n(g, "num");
            left += n(g, "num") - done.getOrDefault(s(g, "goods_id"), 0);
        }
        return all == 0 ? n(w, "bgt_price") : n(w, "bgt_price") * left / all;
    }

    private JsonObject restPrice(Req req) {
        JsonObject w = open(req, "work_id");
        req.need("finish_data");
        Map<String, Integer> done = finishData(req, w);
        JsonArray goods = new JsonArray();
        for (JsonObject g : Store.objects(w.getAsJsonArray("goods"))) {
            int left = n(g, "num") - done.getOrDefault(s(g, "goods_id"), 0);
            if (left == 0) continue;
            JsonObject item = new JsonObject();
            for (String key : new String[]{"goods_pic", "second_category_name", "goods_name"}) item.addProperty(key, s(g, key));
            item.addProperty("num", left);
            goods.add(item);
        }
        JsonObject data = new JsonObject();
        data.addProperty("rest_price", rest(w, done));
        data.add("goods", goods);
        data.add("others", w.get("others"));
        return ok(data);
    }

    // ---- assigning

    private JsonObject assignList(Req req, JsonObject w, int type) {
        List<JsonObject> people = store.list(PEOPLE[type]);
        if (type == 2) {
            String role = req.get("role").isEmpty() ? String.valueOf(n(w, "role")) : req.get("role");
            people = Store.filter(people, p -> s(p, "role").equals(role));
        }
        people = Store.filter(people, p -> !s(p, "id").equals(s(w, "master_id")));
        JsonObject data = Store.page(people, req.page(), p -> {
            JsonObject row = new JsonObject();
            row.add("id", p.get("id"));
            row.add("master_id", p.get("id"));
            row.add("name", p.get("real_name"));
            row.add("real_name", p.get("real_name"));
            row.add("mobile", p.get("mobile"));
            return row;
        });
        JsonObject price = new JsonObject();
        price.addProperty("bgt_price", n(w, "bgt_price"));
        price.addProperty("partner_price", n(w, "bgt_price"));
        data.add("price", price);
        return ok(data);
    }

    /**
     * Assigns the work to a servicer (type 1, price = the whole settlement price), an attached
     * master (2) or a part-time master (3). A re-assign with finish_data that marks goods done
     * splits the work: the done part is finished for the old master (at old_master_price) and
     * the rest becomes a new work for the new one, whose id is answered.
     */
    private JsonObject assign(Req req, JsonObject w, int type, String personKey, boolean again) {
        if (!Store.mine(w, req.user)) throw new Fail(404, "订单不存在");
        if (n(w, "status") != (again ? UNFINISH : UNASSIGN) && !(n(w, "role") == 3 && n(w, "status") == UNFINISH))
            throw new Fail(400, again ? "订单未指派，不能改派" : "订单不是待指派状态");
        JsonObject person = store.find(PEOPLE[type], req.need(personKey));
        if (person == null) throw new Fail(404, "师傅不存在");
        if (s(person, "id").equals(s(w, "master_id"))) throw new Fail(400, "请选择其他师傅");
        Map<String, Integer> done = again ? finishData(req, w) : new HashMap<String, Integer>();
        int restPrice = rest(w, done);
        if (restPrice == 0 && n(w, "bgt_price") > 0) throw new Fail(400, "服务已全部完成，无需改派");
        int price = type == 1 ? restPrice : price(req, "master_price", restPrice);
        if (restPrice < n(w, "bgt_price")) w = split(w, done, restPrice, req);
        w.addProperty("master_id", s(person, "id"));
        w.addProperty("assign_type", type);
        w.addProperty("master_price", price);
        w.addProperty("status", UNFINISH);
        w.addProperty("sub_status", 201);
        Store.step(w, again ? "已改派" : "已指派", "指派给 " + s(person, "real_name"));
        JsonObject data = new JsonObject();
        data.add("work_id", w.get("work_id"));
        return ok(data, again ? "改派成功" : "指派成功");
    }

    /** Finishes the done part of w and answers a new work holding the rest. */
    private JsonObject split(JsonObject w, Map<String, Integer> done, int restPrice, Req req) {
        JsonObject rest = w.deepCopy();
        int parts = Store.filter(store.list("works"), o -> s(o, "work_id").startsWith(s(w, "work_id") + "-")).size();
        rest.addProperty("work_id", s(w, "work_id") + "-" + (parts + 1));
        rest.addProperty("order_id", s(w, "order_id") + "-" + (parts + 1));
        rest.addProperty("bgt_price", restPrice);
        rest.add("exceptions", new JsonArray());
        JsonArray doneGoods = new JsonArray(), restGoods = new JsonArray();
        for (JsonObject g : Store.objects(w.getAsJsonArray("goods"))) {
            int count = done.getOrDefault(s(g, "goods_id"), 0);
            JsonObject d = g.deepCopy(), r = g.deepCopy();
            d.addProperty("num", count);
            d.addProperty("finish_num", count);
            r.addProperty("num", n(g, "num") - count);
            r.addProperty("finish_num", 0);
            if (count > 0) doneGoods.add(d);
            if (n(g, "num") > count) restGoods.add(r);
        }
        rest.add("goods", restGoods);
        int bgt = n(w, "bgt_price") - restPrice;
        w.add("goods", doneGoods);
        w.add("others", new JsonArray());
        w.addProperty("bgt_price", bgt);
        w.addProperty("master_price", req.get("old_master_price").isEmpty()
                ? Math.min(n(w, "master_price"), bgt) : price(req, "old_master_price", bgt));
        w.addProperty("status", FINISHED);
        w.addProperty("finish_time", Store.now());
        Store.step(w, "部分完成", "其余服务转入 " + s(rest, "work_id"));
        store.seed.getAsJsonArray("works").add(rest);
        return rest;
    }

    // ---- exception reports

    /** The record's exception reports, oldest first; more than 10 reads of one record in 10 s answer 429. */
    private JsonObject exceptions(Req req, String idKey) {
        JsonObject w = store.work(req.need(idKey));
        Deque<Long> times = exceptionReads.computeIfAbsent(s(req.user, "id") + "/" + s(w, "work_id"), id -> new ArrayDeque<Long>());
        long now = System.currentTimeMillis();
        while (!times.isEmpty() && now - times.peekFirst() > 10000) times.removeFirst();
        if (times.size() >= 10) throw new Fail(429, "操作太频繁，请稍后再试");
        times.addLast(now);
        return ok(w.getAsJsonArray("exceptions"));
    }

    private JsonObject addException(Req req, String idKey) {
        JsonObject w = store.work(req.need(idKey));
        JsonObject report = new JsonObject();
        report.addProperty("type", req.get("type"));
        report.addProperty("desc", req.need("content"));
        report.addProperty("time", Store.now());
        JsonArray images = new JsonArray();
        if (!req.get("img").isEmpty()) {
            try {
                images = new JsonParser().parse(req.get("img")).getAsJsonArray();
            } catch (JsonParseException | IllegalStateException e) {
                throw new Fail(400, "img 格式不正确");
            }
        }
        report.add("img", images);
        report.add("reply", new JsonArray());
        w.getAsJsonArray("exceptions").add(report);
        return ok(null, "提交成功");
    }
}
