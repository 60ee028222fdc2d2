/*
 * Stand-in for the Tencent COS Android SDK's CosXmlSimpleService (not served here).
 * Builds the HTTP calls of the upload tasks: PUT <endpoint><bucket>/<key> with the header
 * "Authorization: <secretId>", sent with OkHttp to the stand-in server's object store.
 */
package com.tencent.cos.xml;

import android.content.Context;

import com.tencent.qcloud.core.auth.QCloudCredentialProvider;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class CosXmlSimpleService {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final CosXmlServiceConfig config;
    private final QCloudCredentialProvider credentialProvider;

    public CosXmlSimpleService(Context context, CosXmlServiceConfig config, QCloudCredentialProvider credentialProvider) {
        this.config = config;
        this.credentialProvider = credentialProvider;
    }

    public String getObjectUrl(String bucket, String key) {
        return config.getHost() + bucket + "/" + key;
    }

    /** Throws IllegalArgumentException when the URL is not a valid http(s) URL. */
    public Call newPutCall(String url, RequestBody body) {
        Request.Builder request = new Request.Builder().url(url).put(body);
        String secretId = credentialProvider == null ? null : credentialProvider.getSecretId();
        if (secretId != null) {
            request.header("Authorization", secretId);
        }
        return CLIENT.newCall(request.build());
    }
}
