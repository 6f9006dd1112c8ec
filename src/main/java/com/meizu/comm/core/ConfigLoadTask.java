/*
 * Loads the banner config for blockId through AdConfigLoader and stores it on the
 * BannerConfigProcessor. It sets the processor's load state to 2 for a valid config and to 3
 * otherwise. Each branch of run calls exactly one of onSuccess or onError, and always after the
 * state is set, so the callback sees the updated state.
 */
package com.meizu.comm.core;

public class ConfigLoadTask implements Runnable {
    public final BannerConfigProcessor loader;
    public final String blockId;
    public final BannerConfigProcessor.ConfigCallback callback;
    public ConfigLoadTask(BannerConfigProcessor loader,
                          String blockId,
                          BannerConfigProcessor.ConfigCallback callback) {
        this.loader = loader;
        this.blockId = blockId;
        this.callback = callback;
    }

    @Override
    public void run() {
        AdConfigContainer container = AdConfigLoader.load(blockId);
        // A null container means no config came back and is reported with code -1; a config that
        // arrived but fails isValid uses code 500105.
        if (container != null) {
            BannerConfigProcessor.setConfig(loader, container);
            if (BannerConfigProcessor.getConfig(loader).isValid()) {
                BannerConfigProcessor.setLoadState(loader, 2);
                callback.onSuccess();
            } else {
                String errMsg = "Banner AD config has been returned, but it is invalid.";
                Logger.e(BannerConfigProcessor.getTag(), "Banner AD config has be returned, but it is invalid.");
                BannerConfigProcessor.setLoadState(loader, 3);
                callback.onError(500105, errMsg);
            }
        } else {
            String errMsg = "No Config!";
            Logger.e(BannerConfigProcessor.getTag(), "Failed to loadAd banner AD configuration. [errorCode=-1, errorMsg=" + errMsg + "]");
            BannerConfigProcessor.setLoadState(loader, 3);
            callback.onError(-1, errMsg);
        }
    }
}
