// Stand-in for the Mintegral SDK (not vendor code): only the members the project calls.
package com.mintegral.msdk.out;

public interface InterstitialListener {
    void onInterstitialShowSuccess();

    void onInterstitialShowFail(String msg);

    void onInterstitialLoadSuccess();

    void onInterstitialLoadFail(String msg);

    void onInterstitialAdClick();

    void onInterstitialClosed();
}
