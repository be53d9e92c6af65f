// Stands in for Tencent COS (com.tencent.cos.xml.exception.CosXmlServiceException), which no registry
// serves: the storage server refused the upload.
package com.tencent.cos.xml.exception;

public class CosXmlServiceException extends Exception {

    public CosXmlServiceException(String message) {
        super(message);
    }
}
