package com.cytero.librarys.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

public class StringUtils2Test {

    /** KitchenRequest puts the signed fields of every POST into the URL this way. */
    @Test
    public void queryStringIsEncodedAndJoinsAnExistingQuery() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("siteid", "3");
        params.put("q", "a b&c");
        assertEquals("http://h/media/delete?siteid=3&q=a+b%26c",
                StringUtils2.getUrlWithQueryString("http://h/media/delete", params));
        assertEquals("http://h/x?page=1&siteid=3&q=a+b%26c",
                StringUtils2.getUrlWithQueryString("http://h/x?page=1", params));
    }

    @Test
    public void blankCountsAsEmpty() {
        assertTrue(StringUtils2.isEmpty(null));
        assertTrue(StringUtils2.isEmpty("  "));
        assertFalse(StringUtils2.isEmpty(" a "));
    }
}
