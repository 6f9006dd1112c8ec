// Stand-in for the Baidu SDK (not vendor code): only the members the project calls.
package com.baidu.mobads;

public interface AdViewListener {
    void onAdReady(AdView adView);

    void onAdFailed(String reason);

    void onAdShow();

    void onAdClick();
}
