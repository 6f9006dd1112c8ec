/*
 * Holds the request settings of one placement and can only be built through Builder, because the
 * constructor is private; unset values stay at one ad, a zero size and a zero interval.
 */
package com.meizu.ads;

/**
 * 广告位请求参数：我方广告位 id、数量、模板尺寸和刷新间隔（毫秒）。
 */
public class AdSlot {
    private String blockId;
    private int adCount = 1;
    private float expressViewAcceptedWidth;
    private float expressViewAcceptedHeight;
    private int interval;

    private AdSlot() {
    }

    public String getBlockId() {
        return blockId;
    }

    public int getAdCount() {
        return adCount;
    }

    public float getExpressViewAcceptedWidth() {
        return expressViewAcceptedWidth;
    }

    public float getExpressViewAcceptedHeight() {
        return expressViewAcceptedHeight;
    }

    /**
     * Refresh interval in milliseconds.
     */
    public int getInterval() {
        return interval;
    }

    public static class Builder {
        /**
         * One slot per builder: build returns this same object, so setters called after build
         * still change the slot already handed out.
         */
        private final AdSlot slot = new AdSlot();

        public Builder setBlockId(String blockId) {
            slot.blockId = blockId;
            return this;
        }

        public Builder setAdCount(int adCount) {
            slot.adCount = adCount;
            return this;
        }

        /**
         * Width and height are set together; there is no setter for only one of them.
         */
        public Builder setExpressViewAcceptedSize(float width, float height) {
            slot.expressViewAcceptedWidth = width;
            slot.expressViewAcceptedHeight = height;
            return this;
        }

        public Builder setInterval(int interval) {
            slot.interval = interval;
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
