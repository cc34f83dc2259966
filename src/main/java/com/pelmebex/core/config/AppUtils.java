package com.pelmebex.core.config;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmebex.common.lottery.WebViewFragment;
import com.pelmebex.core.api.ApiException;
import com.pelmebex.core.domain.User;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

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

    public static void setClickListener(View root, int id, View.OnClickListener listener) {
        setClickListener(root.findViewById(id), listener);
    }

    public static void setClickListener(View root, View.OnClickListener listener, int[] ids) {
        for (int id : ids) {
            setClickListener(root, id, listener);
        }
    }

    public static void setText(View view, CharSequence text) {
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }

    public static void showNetworkError(Context context) {
        showToast("网络不可用，请检查网络后重试", context);
    }

    /** Copies the text as plain text; false, copying nothing, for an empty text. */
    public static boolean copyToClipboard(String text, Context context) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(text, text));
        return true;
    }

    /** This device's first non-loopback address (IPv4 unless ipv6), "" when there is none. */
    public static String getClientInfo(Context context, boolean ipv6) {
        try {
            for (NetworkInterface nic : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nic.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && (address.getAddress().length == 16) == ipv6) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            Logger.log("net", "No address: " + e);
        }
        return "";
    }

    /** A post's text: its title, if any, in bold before the content (content is HTML already). */
    public static CharSequence buildContentText(String content, String title) {
        String html = TextUtils.isEmpty(title) ? content : "<b>【" + TextUtils.htmlEncode(title) + "】</b>" + content;
        return Html.fromHtml(html);
    }

    public static void setKeyboardHidden(View input, boolean hidden) {
        InputMethodManager manager = (InputMethodManager) input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (hidden) {
            manager.hideSoftInputFromWindow(input.getWindowToken(), 0);
        } else {
            manager.showSoftInput(input, 0);
        }
    }

    /** The tips, one a line. */
    public static View createTipsView(Context context, List<String> tips) {
        TextView view = new TextView(context);
        view.setText(TextUtils.join("\n", tips));
        return view;
    }

    /** Vibrates 100 ms and/or plays the default notification sound. */
    public static void alert(Context context, boolean shake, boolean ring) {
        if (shake) {
            ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(100);
        }
        android.media.Ringtone ringtone = ring ? RingtoneManager.getRingtone(context,
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)) : null;
        if (ringtone != null) {
            ringtone.play();
        }
    }

    public static String getString(Bundle bundle, String key, String defValue) {
        String value = bundle != null ? bundle.getString(key) : null;
        return value != null ? value : defValue;
    }

    public static boolean getBoolean(Bundle bundle, String key, boolean defValue) {
        return bundle != null ? bundle.getBoolean(key, defValue) : defValue;
    }

    /** The items without nulls, in an array of the same type. */
    public static Object[] filterArray(Object[] items) {
        int n = 0;
        Object[] result = items.clone();
        for (Object item : items) {
            if (item != null) {
                result[n++] = item;
            }
        }
        return Arrays.copyOf(result, n);
    }

    /** What the contact and share links get appended: the logged-in user's id, "" when logged out. */
    public static String getContactParam(Context context) {
        return User.isLoggedIn() ? User.getCurrent().userId : "";
    }

    public static String getShareParam(Context context) {
        return getContactParam(context);
    }

    /** Opens link + param: a web page in the app's browser, another scheme in the app that handles it. */
    public static void openLink(String link, String param, Context context) {
        String url = link + param;
        if (url.startsWith("http")) {
            WebViewFragment.launch("", url, context);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }
}
