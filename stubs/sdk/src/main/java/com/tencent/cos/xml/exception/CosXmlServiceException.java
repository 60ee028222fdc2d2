/*
 * Stand-in for the Tencent COS Android SDK's CosXmlServiceException (not served here):
 * the object store answered with a non-2xx status.
 */
package com.tencent.cos.xml.exception;

public class CosXmlServiceException extends Exception {
    private final String requestId;

    public CosXmlServiceException(int statusCode, String requestId, String body) {
        super("HTTP " + statusCode + ": " + body);
        this.requestId = requestId;
    }

    /** The store's x-cos-request-id header, or "" when it sent none (callers log it, so never null). */
    public String getRequestId() {
        return requestId;
    }
}
