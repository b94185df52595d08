// Stands in for the app's backend: the user's attached masters, part-time masters and servicers,
// the skill and service-district catalogs, and adding or editing a master.
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.util.List;
import java.util.Map;

import static stubs.backend.BackendServer.ok;
import static stubs.backend.Store.s;

final class MasterRoutes {

    private final Store store;

    MasterRoutes(Store store) {
        this.store = store;
    }

    void register(Map<String, BackendServer.Route> routes) {
        routes.put("/v1/partner-osp/list", req -> ok(Store.page(own(req, "servicers"), req.page(), this::servicer)));
        routes.put("/v1/partner-osp/detail", req -> ok(servicer(person(req, "servicers"))));
        routes.put("/v1/master/list", req -> ok(Store.page(Store.filter(own(req, "masters"),
                m -> req.get("role").isEmpty() || s(m, "role").equals(req.get("role"))), req.page(), this::master)));
        routes.put("/v1/partner-master/list", req -> ok(Store.page(own(req, "part_time_masters"), req.page(), this::master)));
        routes.put("/v1/master/detail", req -> ok(detail(person(req, "masters"))));
        routes.put("/v1/partner-master/detail", req -> ok(detail(person(req, "part_time_masters"))));
        routes.put("/v1/master/info-detail", req -> ok(info(person(req, "masters"))));
        routes.put("/v1/partner-master/info-detail", req -> ok(info(person(req, "part_time_masters"))));
        routes.put("/v1/master/bgt-skill", req -> ok(offered(store.skills(null), req, "skills")));
        routes.put("/v1/partner-master/skill", req -> ok(offered(store.skills(null), req, "skills")));
        routes.put("/v1/master/bgt-service-district", req -> ok(offered(store.districts(null), req, "districts")));
        routes.put("/v1/partner-master/service-district", req -> ok(offered(store.districts(null), req, "districts")));
        routes.put("/v1/master/add-or-update", req -> save(req, "masters", "M"));
        routes.put("/v1/partner-master/add-or-update", req -> save(req, "part_time_masters", "P"));
    }

    /** The user's own records: they carry the owner's id, and seed records without one are the first user's. */
    private List<JsonObject> own(Req req, String list) {
        String first = s(store.list("users").get(0), "id");
        return Store.filter(store.list(list), p -> (s(p, "owner").isEmpty() ? first : s(p, "owner")).equals(s(req.user, "id")));
    }

    /** The catalog groups the user's account offers: those its list under key names, or all when it has none. */
    private static JsonArray offered(JsonArray catalog, Req req, String key) {
        if (!req.user.has(key)) return catalog;
        JsonArray result = new JsonArray();
        for (JsonObject group : Store.objects(catalog))
            if (req.user.getAsJsonArray(key).contains(group.get("id"))) result.add(group);
        return result;
    }

    private JsonObject person(Req req, String list) {
        JsonObject person = store.find(list, req.need("id"));
        if (person == null) throw new Fail(404, "师傅不存在");
        return person;
    }

    private static String sex(JsonObject person) {
        return "1".equals(s(person, "sex")) ? "男" : "女";
    }

    private JsonObject basics(JsonObject p) {
        JsonObject o = new JsonObject();
        for (String key : new String[]{"id", "real_name", "mobile", "id_no", "recent_photo"}) o.addProperty(key, s(p, key));
        o.addProperty("finish_ordernum", store.finishCount(s(p, "id")));
        o.addProperty("sex", sex(p));
        return o;
    }

    /** A servicer row or detail: service_district is [{"name": city, "data": [{"name": area}]}]. */
    private JsonObject servicer(JsonObject p) {
        JsonObject o = basics(p);
        o.addProperty("categorys", store.skillText(p));
        o.add("service_district", Store.chosenOnly(store.districts(p), "data"));
        return o;
    }

    /** A master or part-time master row: service_district is text. */
    private JsonObject master(JsonObject p) {
        JsonObject o = basics(p);
        o.addProperty("categorys", store.skillText(p));
        o.addProperty("service_district", store.districtText(p));
        return o;
    }

    private JsonObject detail(JsonObject p) {
        JsonObject o = master(p);
        o.add("categorys", store.skills(p));
        return o;
    }

    /** What the edit form is filled from. */
    private JsonObject info(JsonObject p) {
        JsonObject o = detail(p);
        o.addProperty("id_card_front", s(p, "id_card_front"));
        o.addProperty("id_card_back", s(p, "id_card_back"));
        o.add("ser_districts", store.districts(p));
        return o;
    }

    private static JsonElement parse(Req req, String key) {
        try {
            return new JsonParser().parse(req.get(key));
        } catch (JsonParseException e) {
            throw new Fail(400, key + " 格式不正确");
        }
    }

    /** True when every value is an array of ids ({"groupId": [childId, ...]}). */
    private static boolean idLists(JsonObject choice) {
        for (Map.Entry<String, JsonElement> e : choice.entrySet()) {
            if (!e.getValue().isJsonArray()) return false;
            for (JsonElement id : e.getValue().getAsJsonArray())
                if (!id.isJsonPrimitive()) return false;
        }
        return true;
    }

    /** Adds a master (no id) or edits one; categorys and ser_districts are kept as the app sends them. */
    private JsonObject save(Req req, String list, String idPrefix) {
        String mobile = req.need("mobile");
        if (!mobile.matches("1\\d{10}")) throw new Fail(400, "手机号格式不正确");
        String sex = req.need("sex");
        if (!sex.equals("1") && !sex.equals("2")) throw new Fail(400, "性别不正确");
        String id = req.get("id");
        JsonObject person = id.isEmpty() ? new JsonObject() : person(req, list);
        List<JsonObject> all = store.list(list);
        for (JsonObject other : all)
            if (s(other, "mobile").equals(mobile) && other != person) throw new Fail(400, "该手机号已被其他师傅使用");
        JsonArray skills = person.has("categorys") ? person.getAsJsonArray("categorys") : new JsonArray();
        if (!req.get("categorys").isEmpty()) {
            JsonElement parsed = parse(req, "categorys");
            if (!parsed.isJsonArray()) throw new Fail(400, "categorys 格式不正确");
            for (JsonElement choice : parsed.getAsJsonArray())
                if (!choice.isJsonObject() || !idLists(choice.getAsJsonObject())) throw new Fail(400, "categorys 格式不正确");
            skills = parsed.getAsJsonArray();
        }
        JsonObject districts = person.has("ser_districts") ? person.getAsJsonObject("ser_districts") : new JsonObject();
        if (!req.get("ser_districts").isEmpty()) {
            JsonElement parsed = parse(req, "ser_districts");
            if (!parsed.isJsonObject() || !idLists(parsed.getAsJsonObject())) throw new Fail(400, "ser_districts 格式不正确");
            districts = parsed.getAsJsonObject();
        }
        person.addProperty("mobile", mobile);
        person.addProperty("real_name", req.need("real_name"));
        person.addProperty("sex", sex);
        person.addProperty("id_no", req.need("id_no"));
        person.addProperty("recent_photo", req.get("company_license"));
        person.addProperty("id_card_front", req.get("idcard_front"));
        person.addProperty("id_card_back", req.get("idcard_back"));
        person.add("categorys", skills);
        person.add("ser_districts", districts);
        if (id.isEmpty()) {
            int next = all.size() + 1;
            while (store.find(list, idPrefix + next) != null) next++;
            person.addProperty("id", idPrefix + next);
            person.addProperty("owner", s(req.user, "id"));
            if (list.equals("masters")) person.addProperty("role", String.valueOf(Store.mainRole(req.user)));
            JsonObject rates = new JsonObject();
            for (String rate : new String[]{"begin_time", "complain", "finish"}) rates.addProperty(rate, 0);
            person.add("rates", rates);
            store.seed.getAsJsonArray(list).add(person);
        }
        return ok(null, id.isEmpty() ? "添加成功" : "修改成功");
    }
}
