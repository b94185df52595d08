// Stands in for the storage of the app's backend: the in-memory state of the stand-in server,
// seeded from stubs/server/seed.json, and the helpers the route groups share.
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Store {

    static final int PAGE_SIZE = 10;
    /** Rows per page: PAGE_SIZE, unless BackendServer.setPageSize lowered it to page through the small seed. */
    static int pageSize;
    static final int UNASSIGN = 10, UNFINISH = 20, FINISHED = 40, CANCELLED = 50;
    private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    /** Seed strings "today", "today+N" or "today-N", optionally followed by " HH:mm". */
    private static final Pattern RELATIVE_DATE = Pattern.compile("today([+-]\\d+)?( .*)?");

    final JsonObject seed;
    /** mobile -> the code login accepts next (dropped once used). */
    final Map<String, String> codes = new HashMap<>();
    /** mobile -> the last code an SMS or call carried, as the phone shows it. */
    final Map<String, String> inbox = new HashMap<>();
    /** Every token ever issued -> its user id. */
    final Map<String, String> tokenUser = new HashMap<>();
    /** user id -> the newest token of that user. */
    final Map<String, String> userToken = new HashMap<>();

    Store(Path seedFile) throws IOException {
        pageSize = PAGE_SIZE;
        String text = new String(Files.readAllBytes(seedFile), StandardCharsets.UTF_8);
        seed = resolveDates(new JsonParser().parse(text)).getAsJsonObject();
        for (JsonObject work : list("works"))
            for (String key : new String[]{"goods", "others", "work_stamp", "process_info", "exceptions"})
                if (!work.has(key)) work.add(key, new JsonArray());
        for (JsonObject user : list("users"))
            for (String key : new String[]{"read_notices", "feedback"})
                if (!user.has(key)) user.add(key, new JsonArray());
    }

    private static JsonElement resolveDates(JsonElement element) {
        if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet())
                entry.setValue(resolveDates(entry.getValue()));
        } else if (element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            for (int i = 0; i < array.size(); i++)
                array.set(i, resolveDates(array.get(i)));
        } else if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()) {
            Matcher m = RELATIVE_DATE.matcher(element.getAsString());
            if (m.matches()) {
                LocalDate day = LocalDate.now().plusDays(m.group(1) == null ? 0 : Integer.parseInt(m.group(1)));
                return new JsonPrimitive(day + (m.group(2) == null ? "" : m.group(2)));
            }
        }
        return element;
    }

    // ---- reading JSON records

    static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int n(JsonObject o, String key) {
        String v = s(o, key);
        return v.isEmpty() ? 0 : (int) Double.parseDouble(v);
    }

    static List<JsonObject> objects(JsonArray array) {
        List<JsonObject> list = new ArrayList<>();
        if (array != null)
            for (JsonElement e : array) list.add(e.getAsJsonObject());
        return list;
    }

    List<JsonObject> list(String name) {
        return objects(seed.getAsJsonArray(name));
    }

    JsonObject find(String list, String id) {
        for (JsonObject o : list(list))
            if (s(o, "id").equals(id)) return o;
        return null;
    }

    static String now() {
        return LocalDateTime.now().format(MINUTE);
    }

    static LocalDate day(String text, String param) {
        try {
            return LocalDate.parse(text);
        } catch (DateTimeParseException e) {
            throw new Fail(400, "日期格式不正确: " + param);
        }
    }

    /** One page of the given rows: {"list": [...], "page": {"page", "pageCount"}}. */
    static JsonObject page(List<JsonObject> all, int page, Function<JsonObject, JsonElement> row) {
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * pageSize; i < Math.min(all.size(), page * pageSize); i++)
            list.add(row.apply(all.get(i)));
        JsonObject pageInfo = new JsonObject();
        pageInfo.addProperty("page", page);
        pageInfo.addProperty("pageCount", Math.max(1, (all.size() + pageSize - 1) / pageSize));
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.add("page", pageInfo);
        return data;
    }

    static <T> List<T> filter(List<T> all, Predicate<T> keep) {
        List<T> list = new ArrayList<>();
        for (T t : all) if (keep.test(t)) list.add(t);
        return list;
    }

    // ---- users

    /** The role the app settles on from the role list: 2 wins, then 3, then 1. */
    static int mainRole(JsonObject user) {
        int role = 1;
        for (JsonObject r : objects(user.getAsJsonArray("roles"))) {
            if (n(r, "id") == 2) return 2;
            if (n(r, "id") == 3) role = 3;
        }
        return role;
    }

    static int isPartner(JsonObject user) {
        for (JsonObject r : objects(user.getAsJsonArray("roles")))
            if (n(r, "id") == 1) return 1;
        return 0;
    }

    // ---- orders (v1) and works (v2) share one record list, "works"

    JsonObject work(String id) {
        for (JsonObject w : list("works"))
            if (s(w, "work_id").equals(id) || s(w, "order_id").equals(id)) return w;
        throw new Fail(404, "订单不存在");
    }

    /** A record the user may see in lists: not an open or refused grab task, and not taken by someone else. */
    static boolean mine(JsonObject work, JsonObject user) {
        return n(work, "grab_status") != 1 && !work.has("refused")
                && (s(work, "owner").isEmpty() || s(work, "owner").equals(s(user, "id")));
    }

    static boolean assigned(JsonObject work) {
        return !s(work, "master_id").isEmpty();
    }

    static int earn(JsonObject work) {
        return assigned(work) ? n(work, "bgt_price") - n(work, "master_price") : 0;
    }

    /** The master, part-time master or servicer with this id, or null. */
    JsonObject person(String id) {
        for (String list : new String[]{"masters", "part_time_masters", "servicers"}) {
            JsonObject p = find(list, id);
            if (p != null) return p;
        }
        return null;
    }

    /** Records of one role (1 partner, 2 servicer, 3 repair) the user sees, cancelled ones left out. */
    List<JsonObject> scope(JsonObject user, int role) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject w : list("works"))
            if (n(w, "role") == role && mine(w, user) && n(w, "status") != CANCELLED) list.add(w);
        return list;
    }

    List<JsonObject> openGrabTasks() {
        return filter(list("works"), w -> n(w, "grab_status") == 1);
    }

    /** Counts for the tabs of one role's order screen; open grab tasks count for role 2 only. */
    JsonObject counts(JsonObject user, int role) {
        JsonObject count = new JsonObject();
        count.addProperty("unassign", filter(scope(user, role), w -> n(w, "status") == UNASSIGN).size());
        count.addProperty("unfinish", filter(scope(user, role), w -> n(w, "status") == UNFINISH).size());
        // finished counts every finished record of the kind (install for roles 1 and 2, repair
        // for 3), as the finished lists show them whatever role took the order
        String category = role == 3 ? "10" : "3";
        count.addProperty("finished", filter(list("works"),
                w -> mine(w, user) && n(w, "status") == FINISHED && s(w, "category").equals(category)).size());
        count.addProperty("grab_task_count", role == 2 ? openGrabTasks().size() : 0);
        return count;
    }

    /**
     * Finished records of the user, newest first, narrowed by category (empty, -1 and 999 mean
     * all) and the optional params date, st_time, ed_time (yyyy-MM-dd, inclusive) and master_id.
     */
    List<JsonObject> finished(JsonObject user, Req req, String category) {
        boolean anyCategory = category.isEmpty() || category.equals("-1") || category.equals("999");
        String date = req.get("date");
        LocalDate from = req.get("st_time").isEmpty() ? null : day(req.get("st_time"), "st_time");
        LocalDate to = req.get("ed_time").isEmpty() ? null : day(req.get("ed_time"), "ed_time");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject w : list("works")) {
            if (!mine(w, user) || n(w, "status") != FINISHED) continue;
            String finishDate = s(w, "finish_time").substring(0, 10);
            LocalDate finishDay = LocalDate.parse(finishDate);
            if ((anyCategory || s(w, "category").equals(category))
                    && (date.isEmpty() || date.equals(finishDate))
                    && (from == null || !finishDay.isBefore(from))
                    && (to == null || !finishDay.isAfter(to))
                    && (req.get("master_id").isEmpty() || req.get("master_id").equals(s(w, "master_id"))))
                list.add(w);
        }
        list.sort((a, b) -> s(b, "finish_time").compareTo(s(a, "finish_time")));
        return list;
    }

    /** Adds a step to the record's timeline, shown as "date&info". */
    static void step(JsonObject work, String status, String info) {
        JsonObject step = new JsonObject();
        step.addProperty("status", status);
        JsonArray lines = new JsonArray();
        lines.add(now() + "&" + info);
        step.add("list", lines);
        if (!work.has("process_info")) work.add("process_info", new JsonArray());
        work.getAsJsonArray("process_info").add(step);
    }

    // ---- masters: skills and districts are stored as the app sends them

    /** The skill catalog with the person's choices checked ({"skillId": [categoryId, ...]} items). */
    JsonArray skills(JsonObject person) {
        Map<String, List<String>> chosen = new HashMap<>();
        for (JsonObject choice : objects(person == null ? null : person.getAsJsonArray("categorys")))
            for (Map.Entry<String, JsonElement> e : choice.entrySet())
                chosen.put(e.getKey(), texts(e.getValue().getAsJsonArray()));
        return checked(seed.getAsJsonArray("skills"), "category", chosen);
    }

    /** The district catalog with the person's areas checked ({"cityId": [areaId, ...]}). */
    JsonArray districts(JsonObject person) {
        Map<String, List<String>> chosen = new HashMap<>();
        JsonObject choice = person == null ? null : person.getAsJsonObject("ser_districts");
        if (choice != null)
            for (Map.Entry<String, JsonElement> e : choice.entrySet())
                chosen.put(e.getKey(), texts(e.getValue().getAsJsonArray()));
        return checked(seed.getAsJsonArray("districts"), "data", chosen);
    }

    private static JsonArray checked(JsonArray catalog, String childKey, Map<String, List<String>> chosen) {
        JsonArray result = catalog.deepCopy();
        for (JsonObject group : objects(result)) {
            List<String> ids = chosen.get(s(group, "id"));
            group.addProperty("checked", ids != null);
            for (JsonObject child : objects(group.getAsJsonArray(childKey)))
                child.addProperty("checked", ids != null && ids.contains(s(child, "id")));
        }
        return result;
    }

    private static List<String> texts(JsonArray array) {
        List<String> list = new ArrayList<>();
        for (JsonElement e : array) list.add(e.getAsString());
        return list;
    }

    /** Checked groups only, each with its checked children: [{"name", <childKey>: [{"name"}]}]. */
    static JsonArray chosenOnly(JsonArray catalog, String childKey) {
        JsonArray result = new JsonArray();
        for (JsonObject group : objects(catalog)) {
            if (!group.get("checked").getAsBoolean()) continue;
            JsonArray children = new JsonArray();
            for (JsonObject child : objects(group.getAsJsonArray(childKey)))
                if (child.get("checked").getAsBoolean()) children.add(named(s(child, "name")));
            JsonObject g = named(s(group, "name"));
            g.add(childKey, children);
            result.add(g);
        }
        return result;
    }

    static JsonObject named(String name) {
        JsonObject o = new JsonObject();
        o.addProperty("name", name);
        return o;
    }

    /** "Skill(category、category);Skill" for the person's skills. */
    String skillText(JsonObject person) {
        StringBuilder text = new StringBuilder();
        for (JsonObject skill : objects(chosenOnly(skills(person), "category"))) {
            if (text.length() > 0) text.append(';');
            text.append(s(skill, "name"));
            List<String> names = new ArrayList<>();
            for (JsonObject c : objects(skill.getAsJsonArray("category"))) names.add(s(c, "name"));
            if (!names.isEmpty()) text.append('(').append(String.join("、", names)).append(')');
        }
        return text.toString();
    }

    /** The person's chosen area names joined by "、". */
    String districtText(JsonObject person) {
        List<String> names = new ArrayList<>();
        for (JsonObject city : objects(chosenOnly(districts(person), "data")))
            for (JsonObject area : objects(city.getAsJsonArray("data"))) names.add(s(area, "name"));
        return String.join("、", names);
    }

    int finishCount(String personId) {
        return filter(list("works"), w -> n(w, "status") == FINISHED && s(w, "master_id").equals(personId)).size();
    }
}
