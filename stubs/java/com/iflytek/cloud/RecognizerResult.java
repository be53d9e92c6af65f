// Stands in for iFlytek's speech SDK (com.iflytek.cloud.RecognizerResult; served by no registry):
// one piece of recognised text, as the service's JSON.
package com.iflytek.cloud;

public class RecognizerResult {

    private final String resultString;

    public RecognizerResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
