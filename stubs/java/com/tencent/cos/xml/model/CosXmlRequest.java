// Stands in for Tencent COS (com.tencent.cos.xml.model.CosXmlRequest), which no registry serves:
// the request an upload made (its bucket and object key).
package com.tencent.cos.xml.model;

public class CosXmlRequest {

    public final String bucket;
    public final String cosPath;

    public CosXmlRequest(String bucket, String cosPath) {
        this.bucket = bucket;
        this.cosPath = cosPath;
    }
}
