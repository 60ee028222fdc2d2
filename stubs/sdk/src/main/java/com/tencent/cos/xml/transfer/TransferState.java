/* Stand-in for the Tencent COS Android SDK's TransferState (not served here): the states an upload passes through. */
package com.tencent.cos.xml.transfer;

public enum TransferState {
    WAITING, IN_PROGRESS, COMPLETED, FAILED
}
