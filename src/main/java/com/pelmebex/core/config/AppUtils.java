package com.pelmebex.core.config;

import android.content.SharedPreferences;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.HashMap;

/**
 * Small helpers shared by the app: request parameters, the request signature hash, timed
 * refresh marks.
 */
public class AppUtils {

    public static HashMap toParams(String... keyValues) {
        HashMap params = new HashMap();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        return params;
    }

    /** Lowercase hex MD5 of the text's UTF-8 bytes. */
    public static String encode(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The URL with the id, URL-encoded, as its last path part. */
    public static String encode(String url, String id) {
        try {
            return url + "/" + URLEncoder.encode(id, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** True when no time is saved under key, or interval ms have passed since it. */
    public static boolean isDue(SharedPreferences sp, String key, long interval) {
        long last = sp.getLong(key, 0);
        return last == 0 || System.currentTimeMillis() - last >= interval;
    }

    public static void markDone(SharedPreferences sp, String key) {
        sp.edit().putLong(key, System.currentTimeMillis()).apply();
    }

    /** The static fields of a class, one "name = value" a line. */
    public static String dumpStatic(Class clazz) {
        return dumpFields(clazz, null);
    }

    /** The instance fields of an object, one "name = value" a line. */
    public static String dump(Object object) {
        return dumpFields(object.getClass(), object);
    }

    private static String dumpFields(Class clazz, Object object) {
        StringBuilder sb = new StringBuilder();
        for (Field field : clazz.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) != (object == null)) {
                continue;
            }
            try {
                field.setAccessible(true);
                sb.append(field.getName()).append(" = ").append(field.get(object)).append('\n');
            } catch (Exception e) {
                sb.append(field.getName()).append(" = ?\n");
            }
        }
        return sb.toString();
    }
}
