// Stand-in for the Mintegral SDK (not vendor code): only the members the project calls.
package com.mintegral.msdk.out;

public interface BannerAdListener {
    void onLoadFailed(String message);

    void onLoadSuccess();

    void onLogImpression();

    void onClick();

    void onCloseBanner();
}
