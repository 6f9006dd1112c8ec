/*
 * Declares a template native ad that is rendered, exposes one media view and reports render, show,
 * click and close through a nested listener.
 */
package com.meizu.ads.nativead2;

import android.view.View;

/**
 * 模板信息流广告：先设置交互监听，再 render()，把 getMediaView() 放进页面；不用时 destroy()。
 */
public interface ExpressNativeAd {

    void render();

    void destroy();

    View getMediaView();

    void setInteractionListener(NativeAdInteractionListener listener);

    /**
     * 渲染、展示、点击和关闭的回调。
     */
    interface NativeAdInteractionListener {
        void onRenderSuccess();

        void onRenderFail(int code, String message);

        void onAdShow();

        void onAdClick();

        void onAdClosed();
    }
}
