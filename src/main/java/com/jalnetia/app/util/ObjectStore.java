package com.jalnetia.app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.jalnetia.app.app.MbbAplication;

import java.lang.reflect.Type;

/**
 * Keeps objects across restarts, as JSON in their own preferences file: one object per class, or
 * one per key.
 */
public class ObjectStore {

    private static final Gson gson = new Gson();

    private static SharedPreferences store() {
        return MbbAplication.getInstance().getSharedPreferences("object_store", Context.MODE_PRIVATE);
    }

    public static void saveObject(Object object) {
        saveObject(object.getClass().getName(), object);
    }

    public static void saveObject(String key, Object object) {
        store().edit().putString(key, gson.toJson(object)).commit();
    }

    public static <T> T loadObject(Class<T> cls) {
        return loadObject(cls.getName(), cls);
    }

    /**
     * Null when nothing is stored under the key.
     */
    public static <T> T loadObject(String key, Class<T> cls) {
        return loadObject(key, (Type) cls);
    }

    public static <T> T loadObject(String key, Type type) {
        String json = store().getString(key, null);
        return json == null ? null : gson.<T>fromJson(json, type);
    }

    public static void deleteObject(Class<?> cls) {
        store().edit().remove(cls.getName()).commit();
    }
}
