// Stand-in for the Mintegral SDK (not vendor code): only the members the project calls.
package com.mintegral.msdk.out;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

/** One native ad's data. Its icon is a plain coloured drawable, handed out on the main looper. */
public class Campaign {
    private String id;
    private int type;
    private String appName;
    private String appDesc;

    public Campaign() {
    }

    public Campaign(String id, int type, String appName, String appDesc) {
        this.id = id;
        this.type = type;
        this.appName = appName;
        this.appDesc = appDesc;
    }

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppDesc() {
        return appDesc;
    }

    /** No icon is cached up front; loadIconUrlAsyncWithBlock hands it out. */
    public Drawable getIconDrawable() {
        return null;
    }

    public void loadIconUrlAsyncWithBlock(final OnImageLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.loadSuccess(new ColorDrawable(Color.GRAY), 0);
                }
            }
        });
    }
}
