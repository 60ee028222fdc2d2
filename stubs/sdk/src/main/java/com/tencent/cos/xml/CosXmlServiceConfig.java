/*
 * Stand-in for the Tencent COS Android SDK's CosXmlServiceConfig (not served here).
 * Holds where objects are stored: the host is the full endpoint URL (e.g. base_url + "cos/"),
 * and an object lives at <host><bucket>/<key>. The region is kept as given; the stand-in needs none.
 */
package com.tencent.cos.xml;

public class CosXmlServiceConfig {
    private String region;
    private String host;

    public String getHost() {
        return host;
    }

    public static class Builder {
        private final CosXmlServiceConfig config = new CosXmlServiceConfig();

        public Builder setRegion(String region) {
            config.region = region;
            return this;
        }

        public Builder setHost(String host) {
            config.host = host;
            return this;
        }

        public CosXmlServiceConfig builder() {
            return config;
        }
    }
}
