package com.meizu.comm.core;

/**
 * What an interstitial adapter (AbstractAdAdapter) reports to the agency for one of our block ids.
 */
public interface InterstitialAdapterListener {
    /**
     * Called when the adapter's ad for this block is loaded and can be shown.
     */
    void onCacheReady(String blockId);

    /** Code 1002 is a show failure; any other code is a load failure. */
    void onAdFailed(String blockId, int errCode, String errMsg);

    /**
     * platformName is the network's name, such as "Toutiao" or "Mintegral".
     */
    void onAdShow(String blockId, String platformName);

    void onAdClick(String blockId);

    void onAdClose(String blockId);
}
