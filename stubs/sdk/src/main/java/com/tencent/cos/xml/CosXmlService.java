/*
 * Stand-in for the Tencent COS Android SDK's CosXmlService (not served here): the client the
 * app builds and hands to TransferManager. All the work is in CosXmlSimpleService.
 */
package com.tencent.cos.xml;

import android.content.Context;

import com.tencent.qcloud.core.auth.QCloudCredentialProvider;

public class CosXmlService extends CosXmlSimpleService {
    public CosXmlService(Context context, CosXmlServiceConfig config, QCloudCredentialProvider credentialProvider) {
        super(context, config, credentialProvider);
    }
}
