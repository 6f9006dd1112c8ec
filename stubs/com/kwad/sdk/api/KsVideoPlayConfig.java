// Stand-in for the Kuaishou SDK (not vendor code): only the members the project calls.
package com.kwad.sdk.api;

public class KsVideoPlayConfig {
    private final boolean landscape;

    KsVideoPlayConfig(boolean landscape) {
        this.landscape = landscape;
    }

    public boolean isShowLandscape() {
        return landscape;
    }

    public static class Builder {
        private boolean landscape;

        public Builder showLandscape(boolean landscape) {
            this.landscape = landscape;
            return this;
        }

        /**
         * Ignored here; the Kuaishou SDK applies it to playback sound.
         */
        public Builder videoSoundEnable(boolean enable) {
            return this;
        }

        public KsVideoPlayConfig build() {
            return new KsVideoPlayConfig(landscape);
        }
    }
}
