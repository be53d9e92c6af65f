package com.drabetro.ctmediacloud.base;

/**
 * Posted on the default EventBus when a response carries a new Authorization token.
 */
public class TokenEntity {

    private final String token;

    public TokenEntity(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
