// Stands in for MRichEditor's helpers (com.even.mricheditor; a GitHub library no registry serves).
package com.even.mricheditor;

import java.util.Locale;

public final class Utils {

    private Utils() {
    }

    /** "12", "34", "56" gives "#0C2238"; each part is a decimal 0-255. */
    public static String rgbToHex(String r, String g, String b) {
        return String.format(Locale.US, "#%02X%02X%02X", Integer.parseInt(r), Integer.parseInt(g), Integer.parseInt(b));
    }
}
