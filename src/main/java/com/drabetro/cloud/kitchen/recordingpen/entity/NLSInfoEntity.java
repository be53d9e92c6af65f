/*
 * Holds the speech service credentials that NlsSpeechManager.fetchToken fetches, checks and stores
 * as JSON, and that AudioRecordingManager reads back to start transcription with the token id and
 * the app key.
 */
package com.drabetro.cloud.kitchen.recordingpen.entity;

import java.io.Serializable;

public class NLSInfoEntity implements Serializable {
    /**
     * fetchToken treats data with a null Token or an empty token Id as a failure and stores
     * nothing.
     */
    private TokenBean Token;
    private String Appkey;
    private String RequestId;
    private String NlsRequestId;

    public TokenBean getToken() {
        return Token;
    }

    public void setToken(TokenBean Token) {
        this.Token = Token;
    }

    public String getAppkey() {
        return Appkey;
    }

    public void setAppkey(String Appkey) {
        this.Appkey = Appkey;
    }

    public String getRequestId() {
        return RequestId;
    }

    public void setRequestId(String RequestId) {
        this.RequestId = RequestId;
    }

    public String getNlsRequestId() {
        return NlsRequestId;
    }

    public void setNlsRequestId(String NlsRequestId) {
        this.NlsRequestId = NlsRequestId;
    }

    /**
     * Only Id is passed on to the transcriber; ExpireTime is stored, but nothing here compares it
     * with the clock.
     */
    public static class TokenBean {
        private String UserId;
        private long ExpireTime;
        private String Id;

        public String getUserId() {
            return UserId;
        }

        public void setUserId(String UserId) {
            this.UserId = UserId;
        }

        public long getExpireTime() {
            return ExpireTime;
        }

        public void setExpireTime(long ExpireTime) {
            this.ExpireTime = ExpireTime;
        }

        public String getId() {
            return Id;
        }

        public void setId(String Id) {
            this.Id = Id;
        }
    }
}
