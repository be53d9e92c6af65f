package com.drabetro.cloud.kitchen.rtc.model;

/**
 * Who we are in the RTC room and which room we are in: uid is the user id the room was joined with
 * (replaced by the one the engine confirms), channel the room joined, null when in none.
 */
public class RtcSession {
    public int uid;
    public String channel;
}
