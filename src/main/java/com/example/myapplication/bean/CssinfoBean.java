/*
 * Gson maps the server's upper-case COS_ keys onto the ConfigDTO fields through @SerializedName.
 * Callers reach them through getConfig or the public config field.
 */
package com.example.myapplication.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Object store settings. Kotlin callers read config.cOS_BUCKET (the public field), Java callers
 * getConfig().getcOS_BUCKET().
 */
public class CssinfoBean {

    public ConfigDTO config;

    public ConfigDTO getConfig() {
        return config;
    }

    public static class ConfigDTO {
        @SerializedName("COS_BUCKET")
        public String cOS_BUCKET;
        @SerializedName("COS_REGION")
        public String cOS_REGION;
        @SerializedName("COS_SECRET_ID")
        public String cOS_SECRET_ID;
        @SerializedName("COS_SECRET_KEY")
        public String cOS_SECRET_KEY;

        public String getcOS_BUCKET() {
            return cOS_BUCKET;
        }

        public String getcOS_REGION() {
            return cOS_REGION;
        }

        public String getcOS_SECRET_ID() {
            return cOS_SECRET_ID;
        }

        public String getcOS_SECRET_KEY() {
            return cOS_SECRET_KEY;
        }
    }
}
