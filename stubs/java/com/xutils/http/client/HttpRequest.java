// Stands in for xUtils 2's HTTP module (renamed com.xutils.http in this app): not served by any
// registry. Written from the app's callers; RequestSender does the work on OkHttp.
package com.xutils.http.client;

public class HttpRequest {

    /** The methods RequestSender sends: GET puts every field in the query string. */
    public enum HttpMethod {
        GET, POST
    }
}
