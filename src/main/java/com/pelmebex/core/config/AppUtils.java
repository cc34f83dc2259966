package com.pelmebex.core.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.pelmebex.core.api.ApiException;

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

    public static void showToast(String text, Context context) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /** The failure of a request: the server's own message, else a general one. */
    public static void showError(Context context, Object error) {
        String message = error instanceof ApiException ? ((ApiException) error).getMessage() : null;
        showToast(message != null ? message : "网络错误，请稍后重试", context);
    }

    /** An 11-digit mainland mobile number. */
    public static boolean isValidPhone(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    /** The password as the server stores it: its one-way hash. */
    public static String encryptPassword(String password) {
        return encode(password);
    }

    public static void setInputLocked(EditText edit, boolean locked) {
        edit.setEnabled(!locked);
    }

    /** Whether the app with this package is installed. */
    public static boolean isAvailable(String packageName, Context context) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void setClickListener(View view, View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    public static void setVisibility(int visibility, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setVisibility(visibility);
            }
        }
    }

    /** Sets the visibility of the parent's child with this id, if there is one. */
    public static void setChildVisibility(View parent, int id, int visibility) {
        setVisibility(visibility, parent.findViewById(id));
    }

    /** The parts joined with one "/" between each two. */
    public static String joinUrl(String[] parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (sb.length() > 0) {
                boolean slash = sb.charAt(sb.length() - 1) == '/';
                if (slash && part.startsWith("/")) {
                    part = part.substring(1);
                } else if (!slash && !part.startsWith("/")) {
                    sb.append('/');
                }
            }
            sb.append(part);
        }
        return sb.toString();
    }
}
