package com.example.myapplication.httpunits.service;

/**
 * The app versions the server offers; the rider app reads the android one.
 */
public class VersionBean {
    private AndroisBean android;

    public AndroisBean getAndroid() {
        return android;
    }

    public static class AndroisBean {
        public String versionCode;
        public String versionName;
        public String versionInfo;
        public String downloadUrl;
        public int updateType;
    }
}
