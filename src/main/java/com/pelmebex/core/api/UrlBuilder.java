package com.pelmebex.core.api;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the URLs of the app's server: http://host/api/ followed by the path parts joined with
 * "/", and the parameters, if any, as a query.
 */
public class UrlBuilder {

    private static final UrlBuilder instance = new UrlBuilder();

    /** The lottery-school pages under the static base URL, in the order of their titles. */
    public static String[] schoolPaths = {"school/rookie.html", "school/shuangseqiu.html",
            "school/daletou.html", "school/fucai3d.html", "school/prize.html"};

    /** The static pages' base, where "forgot password" leads. */
    public static String getBaseUrl() {
        return AppConfig.getInstance().baseUrl;
    }

    public static UrlBuilder getInstance() {
        return instance;
    }

    public static String buildPath(String path) {
        return instance.build(path);
    }

    public String build(String... parts) {
        return build(null, parts);
    }

    public String build(HashMap params, String... parts) {
        StringBuilder sb = new StringBuilder("http://").append(AppConfig.getInstance().host).append("/api");
        for (String part : parts) {
            if (part == null || part.length() == 0) {
                continue;
            }
            if (!part.startsWith("/") && sb.charAt(sb.length() - 1) != '/') {
                sb.append('/');
            }
            sb.append(part.startsWith("/") && sb.charAt(sb.length() - 1) == '/' ? part.substring(1) : part);
        }
        if (params != null && params.size() > 0) {
            char separator = sb.indexOf("?") < 0 ? '?' : '&';
            for (Map.Entry param : (Iterable<Map.Entry>) params.entrySet()) {
                sb.append(separator).append(param.getKey()).append('=').append(param.getValue());
                separator = '&';
            }
        }
        return sb.toString();
    }
}
