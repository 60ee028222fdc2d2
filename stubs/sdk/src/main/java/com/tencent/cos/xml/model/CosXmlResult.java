/*
 * Stand-in for the Tencent COS Android SDK's CosXmlResult (not served here). The app casts it to
 * COSXMLUploadTask.COSXMLUploadTaskResult, which carries the stored object's URL.
 */
package com.tencent.cos.xml.model;

public class CosXmlResult {
}
