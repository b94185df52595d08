/*
 * Turns the response body into T by reading T from the subclass's generic superclass at run time
 * and handing the body and that type to one shared Gson.
 */
package com.ralrarex.osp.framework.okhttputils.callback;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Parses the JSON body into the type argument given by the subclass, e.g.
 * new ResultCallback&lt;BaseInfoBean&gt;() {...}. String gets the body as it is, Void gets null.
 */
public abstract class ResultCallback<T> extends Callback<T> {
    private static final Gson GSON = new Gson();

    @Override
    @SuppressWarnings("unchecked")
    public T parseNetworkResponse(String body, int id) throws Exception {
        // The full generic type is kept: for new ResultCallback<List<Foo>>() {...} it is
        // List<Foo>, so Gson builds a list of Foo objects rather than of maps.
        Type type = getResultType();
        if (type == Void.class) {
            return null;
        }
        if (type == String.class) {
            return (T) body;
        }
        return GSON.fromJson(body, type);
    }

    private Type getResultType() {
        Class<?> clazz = getClass();
        // Named subclasses without type arguments of their own are skipped up to the one that
        // gives T.
        while (!(clazz.getGenericSuperclass() instanceof ParameterizedType)) {
            clazz = clazz.getSuperclass();
        }
        // Index 0 is the first type argument of the first parameterized superclass met on the way
        // up.
        return ((ParameterizedType) clazz.getGenericSuperclass()).getActualTypeArguments()[0];
    }
}
