// Stands in for Tencent COS (com.tencent.cos.xml.transfer.TransferManager), which no registry
// serves: starts uploads through a CosXmlService.
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.CosXmlService;

public class TransferManager {

    private final CosXmlService service;

    public TransferManager(CosXmlService service, TransferConfig config) {
        this.service = service;
    }

    /**
     * Starts uploading the file at srcPath as object cosPath of the bucket, on a thread of its
     * own. uploadId resumes a multipart upload in the real SDK; the stand-in sends each file in one
     * request and ignores it.
     */
    public COSXMLUploadTask upload(String bucket, String cosPath, String srcPath, String uploadId) {
        COSXMLUploadTask task = new COSXMLUploadTask(service, bucket, cosPath, srcPath);
        task.start();
        return task;
    }
}
