package com.cytero.librarys.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * The app's one string helper: emptiness checks, equality, URL checks and query strings.
 */
public class StringUtils2 {

    private static final Pattern URL_PATTERN = Pattern.compile("^(https?|ftp)://[^\\s/$.?#][^\\s]*$", Pattern.CASE_INSENSITIVE);

    /** True for null, "" and text of only whitespace. */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * Null-safe equality: two nulls are equal, a null and a string are not.
     */
    public static boolean compare(String first, String second) {
        if (first == null) {
            return second == null;
        }
        return first.equals(second);
    }

    /** An http, https or ftp address with a host part and no spaces. */
    public static boolean isValidUrl(String url) {
        return !isEmpty(url) && URL_PATTERN.matcher(url.trim()).matches();
    }

    /**
     * Appends the parameters to url as an encoded query string, after "?" or, if url already has
     * a query, after "&". Keys and values are UTF-8 URL-encoded; null values go out as "".
     * Example: ("http://h/a", {id=5, q=a b}) gives "http://h/a?id=5&q=a+b".
     */
    public static String getUrlWithQueryString(String url, Map<String, ?> params) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder builder = new StringBuilder(url);
        boolean first = url.indexOf('?') < 0;
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            if (entry.getKey() == null) {
                continue;
            }
            builder.append(first ? '?' : '&');
            first = false;
            Object value = entry.getValue();
            builder.append(encode(entry.getKey())).append('=').append(encode(value == null ? "" : value.toString()));
        }
        return builder.toString();
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported.
            throw new IllegalStateException(e);
        }
    }
}
