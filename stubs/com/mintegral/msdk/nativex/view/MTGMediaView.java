// Stand-in for the Mintegral SDK (not vendor code): only the members the project calls.
package com.mintegral.msdk.nativex.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.mintegral.msdk.out.Campaign;

/** The ad's media: setNativeAd puts one plain view into it. */
public class MTGMediaView extends FrameLayout {

    public MTGMediaView(Context context) {
        super(context);
    }

    /**
     * Playback settings have no effect in this stub, which plays no video.
     */
    public void setAllowLoopPlay(boolean allow) {
    }

    public void setIsAllowFullScreen(boolean allow) {
    }

    public void setVideoSoundOnOff(boolean on) {
    }

    public void setProgressVisibility(boolean visible) {
    }

    public void setNativeAd(Campaign campaign) {
        removeAllViews();
        View media = new View(getContext());
        media.setContentDescription("stand-in media");
        addView(media, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void destory() {
        removeAllViews();
    }
}
