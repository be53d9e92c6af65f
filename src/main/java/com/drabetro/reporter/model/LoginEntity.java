package com.drabetro.reporter.model;

import java.io.Serializable;

/**
 * The answer of system/login and system/sms_login: the session token and the phone and e-mail
 * the account has bound (empty when not bound). Passed between the login screens as the
 * "LoginEntity" extra.
 */
public class LoginEntity implements Serializable {

    private String token;
    private String mobile;
    private String email;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
