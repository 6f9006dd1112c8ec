package com.meizu.comm.core;

import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;

/**
 * Media listener of a GDT video interstitial (ad pattern type 2); set before showing.
 */
public class GdtInterstitialMediaListener implements UnifiedInterstitialMediaListener {
    public final AbstractAdAdapter owner;

    public GdtInterstitialMediaListener(AbstractAdAdapter owner) {
        this.owner = owner;
        // Logs once for each construction, naming the adapter class this listener serves.
        Logger.logDebug(Constants.TAG_PREFIX + "GdtInterstitialMedia", "video interstitial of " + owner.getClass().getSimpleName());
    }
}
