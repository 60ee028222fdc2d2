package com.example.myapplication.utils;

import android.content.Context;

import com.example.myapplication.R;
import com.example.myapplication.ZgwApplication;
import com.example.myapplication.bean.CssinfoBean;
import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.CosXmlServiceConfig;

/**
 * Builds the object store client from the cos info in ZgwApplication.cssinfoBean, at the endpoint
 * base_url + "cos/".
 */
public class CosServiceFactory {

    /**
     * isHttps is kept for the callers; the scheme comes from base_url. The secret id is read at
     * each upload, so a client built before the cos info has arrived (PickUpFragment builds one
     * when its view is created) works once MainActivity has stored it.
     */
    public static CosXmlService getCosXmlService(Context context, boolean isHttps) {
        CssinfoBean.ConfigDTO config = config();
        CosXmlServiceConfig serviceConfig = new CosXmlServiceConfig.Builder()
                .setRegion(config == null ? "" : config.getcOS_REGION())
                .setHost(context.getString(R.string.base_url) + "cos/")
                .builder();
        return new CosXmlService(context, serviceConfig, () -> config() == null ? "" : config().getcOS_SECRET_ID());
    }

    private static CssinfoBean.ConfigDTO config() {
        return ZgwApplication.cssinfoBean == null ? null : ZgwApplication.cssinfoBean.getConfig();
    }
}
