package com.example.myapplication;

import android.app.Application;
import android.content.Context;

import com.example.myapplication.bean.CssinfoBean;
import com.example.myapplication.bean.VoiceBean;
import com.example.myapplication.utils.SharedPreferencesUtils;
import com.tencent.map.geolocation.TencentLocationManager;

import update.UpdateAppUtils;

/**
 * Holds the app-wide state: the last location fix, the object store settings and the cached
 * sounds.
 */
public class ZgwApplication extends Application {
    private static Context context;
    public static double mLatitude;
    public static double mLongitude;
    public static String mCityName;
    public static CssinfoBean cssinfoBean;
    public static VoiceBean rider_received;
    public static VoiceBean rider_finish_order;
    public static VoiceBean rider_breast;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        UpdateAppUtils.init(this);
        // A process restored straight into a later screen skips LoginActivity, which otherwise
        // starts the SDKs once the privacy dialog has been accepted.
        if ((Integer) SharedPreferencesUtils.getInstance().getData("isfirst", 0) == 1) {
            initSdk();
        }
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Starts what the SDKs need. Called only after the user has accepted the privacy policy.
     */
    public static void initSdk() {
        TencentLocationManager.setUserAgreePrivacy(true);
    }
}
