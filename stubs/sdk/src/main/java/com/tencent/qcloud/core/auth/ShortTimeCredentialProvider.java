/*
 * Stand-in for the Tencent Cloud core SDK's ShortTimeCredentialProvider (not served here).
 * Gives the secret id it was built with. The secret key and lifetime are accepted as the app
 * passes them but not used: the stand-in object store signs nothing and checks only the id.
 */
package com.tencent.qcloud.core.auth;

public class ShortTimeCredentialProvider implements QCloudCredentialProvider {
    private final String secretId;

    public ShortTimeCredentialProvider(String secretId, String secretKey, long keyDurationSeconds) {
        this.secretId = secretId;
    }

    @Override
    public String getSecretId() {
        return secretId;
    }
}
