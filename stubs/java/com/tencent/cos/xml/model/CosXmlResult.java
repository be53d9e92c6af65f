// Stands in for Tencent COS (com.tencent.cos.xml.model.CosXmlResult), which no registry serves:
// what a finished upload answers.
package com.tencent.cos.xml.model;

public class CosXmlResult {

    /** Where the stored object can be fetched. */
    public String accessUrl;
}
