// Stand-in for the GDT SDK (not vendor code): only the members the project calls.
package com.qq.e.ads.cfg;

public class VideoOption {
    public final int autoPlayPolicy;
    public final boolean autoPlayMuted;
    public final boolean enableDetailPage;
    public final boolean enableUserControl;

    /**
     * In this stub the cover image and progress bar choices set on the Builder are never copied
     * into the built option, so they have no effect.
     */
    VideoOption(Builder b) {
        this.autoPlayPolicy = b.autoPlayPolicy;
        this.autoPlayMuted = b.autoPlayMuted;
        this.enableDetailPage = b.enableDetailPage;
        this.enableUserControl = b.enableUserControl;
    }

    /** Auto-play policies. */
    public static class AutoPlayPolicy {
        public static final int WIFI = 0;
    }

    public static class Builder {
        int autoPlayPolicy;
        boolean needCoverImage;
        boolean needProgressBar;

        public Builder setNeedCoverImage(boolean need) {
            this.needCoverImage = need;
            return this;
        }

        public Builder setNeedProgressBar(boolean need) {
            this.needProgressBar = need;
            return this;
        }

        boolean autoPlayMuted;
        boolean enableDetailPage;
        boolean enableUserControl;

        public Builder setAutoPlayPolicy(int policy) {
            this.autoPlayPolicy = policy;
            return this;
        }

        public Builder setAutoPlayMuted(boolean muted) {
            this.autoPlayMuted = muted;
            return this;
        }

        public Builder setEnableDetailPage(boolean enable) {
            this.enableDetailPage = enable;
            return this;
        }

        public Builder setEnableUserControl(boolean enable) {
            this.enableUserControl = enable;
            return this;
        }

        public VideoOption build() {
            return new VideoOption(this);
        }
    }
}
