// Stand-in for Pangle's ad request description; only the ad count and express size are kept.
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    private final int adCount;
    private final float expressWidth;
    private final float expressHeight;

    private AdSlot(Builder builder) {
        this.adCount = builder.adCount;
        this.expressWidth = builder.expressWidth;
        this.expressHeight = builder.expressHeight;
    }

    int adCount() {
        return adCount;
    }

    float expressWidth() {
        return expressWidth;
    }

    float expressHeight() {
        return expressHeight;
    }

    public static class Builder {
        private int adCount = 1;
        private float expressWidth;
        private float expressHeight;

        /**
         * The code id is dropped here, while the real builder keeps it; download type, deep link
         * and orientation are ignored too.
         */
        public Builder setCodeId(String codeId) {
            return this;
        }

        public Builder setDownloadType(int downloadType) {
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            this.expressWidth = width;
            this.expressHeight = height;
            return this;
        }

        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public Builder setAdCount(int count) {
            this.adCount = count;
            return this;
        }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
