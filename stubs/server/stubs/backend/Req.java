// Stands in for the app's backend: one request as the route handlers see it, its params merged
// from the query string and the form body, and the user its token belongs to.
package stubs.backend;

import com.google.gson.JsonObject;

import java.util.Map;

final class Req {

    final Map<String, String> params;
    final JsonObject user;

    Req(Map<String, String> params, JsonObject user) {
        this.params = params;
        this.user = user;
    }

    /** The param, or "" when absent (a "null" the client wrote for a missing value counts as absent). */
    String get(String key) {
        String value = params.get(key);
        return value == null || value.equals("null") ? "" : value.trim();
    }

    String need(String key) {
        String value = get(key);
        if (value.isEmpty()) throw new Fail(400, "缺少参数 " + key);
        return value;
    }

    int needInt(String key) {
        try {
            return Integer.parseInt(need(key));
        } catch (NumberFormatException e) {
            throw new Fail(400, "参数 " + key + " 须为整数");
        }
    }

    /** The 1-based page asked for; absent or below 1 means 1. */
    int page() {
        try {
            return Math.max(1, Integer.parseInt(get("page")));
        } catch (NumberFormatException e) {
            return 1;
        }
    }
}
