// Stand-in for the GDT SDK (not vendor code): only the members the project calls.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.meizu.stubs.StandInExpressView;
import com.qq.e.comm.DownloadConfirmListener;

/**
 * One express ad. render() puts one plain view into it and reports render success; on the window
 * that view reports exposure, a tap on it a click, and a tap on its close view the close.
 * After destroy() nothing more is reported.
 */
public class NativeExpressADView extends FrameLayout {
    private NativeExpressAD.NativeExpressADListener listener;
    private boolean rendered;

    NativeExpressADView(Context context, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.listener = listener;
    }

    public void render() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRenderSuccess(NativeExpressADView.this);
                }
                if (!rendered) {
                    rendered = true;
                    addContent();
                }
            }
        });
    }

    private void addContent() {
        StandInExpressView.addTo(this, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onADExposure(NativeExpressADView.this);
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onADClicked(NativeExpressADView.this);
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onADClosed(NativeExpressADView.this);
                }
            }
        });
    }

    public void destroy() {
        listener = null;
    }

    public void setDownloadConfirmListener(DownloadConfirmListener l) {
    }
}
