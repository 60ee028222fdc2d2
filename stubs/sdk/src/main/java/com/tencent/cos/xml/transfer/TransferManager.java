/*
 * Stand-in for the Tencent COS Android SDK's TransferManager (not served here).
 * upload() starts sending the file at once and returns the task, on which the caller then sets
 * its listeners (a result that comes first is kept for the listener set later).
 */
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.CosXmlSimpleService;
import com.tencent.cos.xml.model.CosXmlRequest;

public class TransferManager {
    private final CosXmlSimpleService service;

    public TransferManager(CosXmlSimpleService service, TransferConfig config) {
        this.service = service;
    }

    /** uploadId resumes a multipart upload in the real SDK; the stand-in sends one PUT and ignores it. */
    public COSXMLUploadTask upload(String bucket, String cosPath, String srcPath, String uploadId) {
        COSXMLUploadTask task = new COSXMLUploadTask(service, new CosXmlRequest(bucket, cosPath, srcPath));
        task.start();
        return task;
    }
}
