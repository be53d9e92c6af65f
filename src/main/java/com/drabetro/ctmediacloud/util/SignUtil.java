package com.drabetro.ctmediacloud.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * The request signature that the backend checks. The fields are sorted by name (String order,
 * case-sensitive) and joined as "name=value&name=value" with the values as they are sent, not
 * URL-encoded; the secret and then the time are appended, and the sign is the lower-case hex
 * MD5 of that UTF-8 text. Example: {b=2, a=1}, secret "s", time "10" signs "a=1&b=2s10".
 * A null value, secret or time counts as empty.
 */
public class SignUtil {

    public static String getSignStr(Map<String, String> params, String secret, String time) {
        StringBuilder text = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
                if (text.length() > 0) {
                    text.append('&');
                }
                text.append(entry.getKey()).append('=').append(nullToEmpty(entry.getValue()));
            }
        }
        text.append(nullToEmpty(secret)).append(nullToEmpty(time));
        return md5(text.toString());
    }

    private static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
