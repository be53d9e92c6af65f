// Stands in for Tencent COS (com.tencent.cos.xml.exception.CosXmlClientException), which no registry
// serves: the upload failed on this side (file unreadable, server unreachable, cancelled).
package com.tencent.cos.xml.exception;

import com.tencent.qcloud.core.common.QCloudClientException;

public class CosXmlClientException extends QCloudClientException {

    public CosXmlClientException(String message) {
        super(message);
    }

    public CosXmlClientException(Throwable cause) {
        super(cause);
    }
}
