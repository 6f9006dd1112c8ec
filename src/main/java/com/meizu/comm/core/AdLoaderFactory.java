package com.meizu.comm.core;

import android.content.Context;

public class AdLoaderFactory {
    /**
     * 创建 AdLoader 对象
     * @return AdLoader 加载器
     */
    public static AdLoader create(Context context) {
        // A null listener is passed on so the overload below replaces it with a no-op listener.
        return create(context,(AdLoadListener) null);
    }

    public static AdLoader create(Context context, AdLoaderOptions options) {
        // Only the application context is kept, so the loader does not hold the caller's Activity.
        final Context appContext = context.getApplicationContext();
        final AdContextHolder contextHolder = new AdContextHolder(appContext);
        AdRequestFactory requestFactory = new AdRequestFactory(contextHolder);
        final AdLoader loader = new AdLoader(requestFactory,options);
        // The loader is started before it is returned.
        loader.start();
        return loader;
    }

    public static AdLoader create(Context context, AdLoadListener listener) {
        // 为NULL时，自动切换为 NoOpAdLoadListener
        SafeAdLoadListener safeListener = listener == null ? new SafeAdLoadListener(new NoOpAdLoadListener()) : new SafeAdLoadListener(listener);
        return create(context,safeListener);
    }

}
