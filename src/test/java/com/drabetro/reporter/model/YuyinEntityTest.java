/*
 * Checks that Gson-parsed speech results build their content by joining, in order, the first
 * listed candidate word of each segment, so a segment with no candidates adds nothing and an empty
 * object gives an empty string.
 */
package com.drabetro.reporter.model;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import org.junit.Test;

public class YuyinEntityTest {

    @Test
    public void contentIsTheBestCandidateOfEachWord() {
        String json = "{\"sn\":1,\"ls\":true,\"ws\":[{\"cw\":[{\"w\":\"今天\",\"sc\":0},{\"w\":\"金天\"}]},"
                + "{\"cw\":[{\"w\":\"下雨\"}]},{\"cw\":[]}]}";
        assertEquals("今天下雨", new Gson().fromJson(json, YuyinEntity.class).getContent());
        assertEquals("", new Gson().fromJson("{}", YuyinEntity.class).getContent());
    }
}
