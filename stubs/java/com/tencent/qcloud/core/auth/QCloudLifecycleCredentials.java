// Stands in for Tencent Cloud's QCloud core (com.tencent.qcloud.core.auth.QCloudLifecycleCredentials),
// which no registry serves: temporary credentials that are valid for a span of time.
package com.tencent.qcloud.core.auth;

public interface QCloudLifecycleCredentials {

    /** The session token the upload presents to the storage server. */
    String getToken();

    /** False once the end of the credentials' span (seconds since the epoch) has passed. */
    boolean isValid();
}
