package com.drabetro.ctmediacloud.util;

import static org.junit.Assert.assertEquals;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

public class SignUtilTest {

    /** The backend recomputes this: sorted "name=value" pairs, then secret, then time, MD5 hex. */
    @Test
    public void signsSortedFieldsThenSecretThenTime() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("b", "2");
        params.put("a", "1");
        assertEquals("f1e3b0aa259f51d487546f7c748edc3b", SignUtil.getSignStr(params, "s", "10"));
    }
}
