// Stands in for Tencent Cloud's QCloud core (com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider),
// which no registry serves: hands out credentials, fetching new ones when there are none or they ran out.
package com.tencent.qcloud.core.auth;

import com.tencent.qcloud.core.common.QCloudClientException;

public abstract class BasicLifecycleCredentialProvider {

    private QCloudLifecycleCredentials credentials;

    /**
     * The current credentials; fetchNewCredentials runs when there are none yet or they are no
     * longer valid, and what it returns is used as it is (the storage server judges it).
     */
    public synchronized QCloudLifecycleCredentials getCredentials() throws QCloudClientException {
        if (credentials == null || !credentials.isValid()) {
            credentials = fetchNewCredentials();
        }
        if (credentials == null) {
            throw new QCloudClientException("no credentials");
        }
        return credentials;
    }

    protected abstract QCloudLifecycleCredentials fetchNewCredentials() throws QCloudClientException;
}
