/*
 * Stand-in for the Tencent Cloud core SDK's QCloudCredentialProvider (not served here).
 * The stand-in object store checks only the secret id, which each upload sends as its
 * Authorization header; it is asked for at every upload, so a provider may return a changing value.
 */
package com.tencent.qcloud.core.auth;

public interface QCloudCredentialProvider {
    String getSecretId();
}
