/*
 * Shared mutable statics: a -1 default, a source tag string and a type code.
 */
package com.drabetro.reporter.utils;

public class ReporterConstants {
    public static int defaultValue = -1;

    public static String sourceTag = "sucaihuichuan";
    public static int typeCode = 3;

}
