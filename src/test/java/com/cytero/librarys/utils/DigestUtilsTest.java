package com.cytero.librarys.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DigestUtilsTest {

    /** ReporterApi's signature: lower-case hex MD5 over UTF-8, which the server rebuilds. */
    @Test
    public void digestIsLowerHexMd5OfUtf8() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", DigestUtils.digest("abc"));
        assertEquals("58ef0fd803007e40b40fa6dcc7c35d71", DigestUtils.digest("稿件"));
    }
}
