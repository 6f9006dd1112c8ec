/*
 * Puts an icon image loaded by the Mintegral SDK into the owning native view's icon view; load
 * errors are ignored.
 */
package com.meizu.comm.core;

import android.graphics.drawable.Drawable;

import com.mintegral.msdk.out.OnImageLoadListener;

public class ImageLoadListener implements OnImageLoadListener {
    public final MintegralTemplate2NativeView owner;

    public ImageLoadListener(MintegralTemplate2NativeView owner) {
        this.owner = owner;
    }

    @Override
    public void loadSuccess(Drawable drawable, int type) {
        owner.iconView.setImageDrawable(drawable);
    }

    @Override
    public void loadError(String error) {

    }
}
