/*
 * Static Gson helpers sharing one Gson instance; fromJson goes through the JSONObject's text form
 * before parsing it into the class.
 */
package com.ralrarex.osp.framework.utils;

import com.google.gson.Gson;

import org.json.JSONObject;

public class JsonUtil {
    private static final Gson GSON = new Gson();

    public static <T> T fromJson(JSONObject jsonObject, Class<T> clazz) {
        return GSON.fromJson(jsonObject.toString(), clazz);
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
