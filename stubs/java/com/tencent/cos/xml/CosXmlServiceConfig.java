// Stands in for Tencent COS (com.tencent.cos.xml.CosXmlServiceConfig), which no registry serves:
// the region a service stores in.
package com.tencent.cos.xml;

/**
 * Only the region reaches the stand-in's server. The https and debug flags are kept for the shape
 * of the builder: the stand-in talks to the backend replacement with the scheme of its address.
 */
public class CosXmlServiceConfig {

    private final String region;

    private CosXmlServiceConfig(Builder builder) {
        this.region = builder.region;
    }

    public String getRegion() {
        return region;
    }

    public static class Builder {
        private String region;

        public Builder setRegion(String region) {
            this.region = region;
            return this;
        }

        public Builder setDebuggable(boolean debuggable) {
            return this;
        }

        public Builder isHttps(boolean https) {
            return this;
        }

        public CosXmlServiceConfig builder() {
            return new CosXmlServiceConfig(this);
        }
    }
}
