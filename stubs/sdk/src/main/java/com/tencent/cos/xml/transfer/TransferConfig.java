/*
 * Stand-in for the Tencent COS Android SDK's TransferConfig (not served here). The app uses the
 * defaults only; the stand-in always sends a file in one PUT, so there is nothing to configure.
 */
package com.tencent.cos.xml.transfer;

public class TransferConfig {
    public static class Builder {
        public TransferConfig build() {
            return new TransferConfig();
        }
    }
}
