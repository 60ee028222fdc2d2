/*
 * Stand-in for the Tencent COS Android SDK's CosXmlClientException (not served here):
 * an upload that failed on this side (bad endpoint, unreadable file, no connection).
 */
package com.tencent.cos.xml.exception;

public class CosXmlClientException extends Exception {
    public final int errorCode;

    public CosXmlClientException(int errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }
}
