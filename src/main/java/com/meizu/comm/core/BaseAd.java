/*
 * Shared base for ad wrappers, which subclasses complete with load, show, a platform name and an
 * SDK version. setConfig must run first, because it copies the app key, slot ids and SDK id that
 * getId, reportAd and getAdType read. Every status change flows through reportStatus to
 * BannerEventManager, keyed by the bind owner and getId. reportAd sends tracking events to
 * EventReporter. bind and unbind guard which owner holds the instance.
 */
package com.meizu.comm.core;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

public abstract class BaseAd implements AdInstance, AdLifecycle
{
    public static final String TAG = Constants.PREFIX + BaseAd.class.getSimpleName();
    public int timeoutMillis;
    public volatile int status;
    public int priority;
    public String bindOwner = "";
    public String appKey;
    public String thirdBlockId;
    public String blockId;
    public String sdkId;
    public boolean loaded;
    public boolean expanded;
    public boolean bound = false;
    public BannerAdParams listener;
    public PlatformConfig params;

    /**
     * 绑定参数
     */
    @Override
    public void setConfig(PlatformConfig params)
    {
        this.params = params;
        // config中参数来自配置
        appKey = params.getAppKey();
        thirdBlockId = params.getThirdBlockId();
        blockId = params.getBlockId();
        sdkId = params.getSdkId();
        PlatformIdParser idParser = new PlatformIdParser(sdkId);
        // Only the parsed platform id is checked. When it ends with "_V", sdkId becomes that id
        // minus its last two characters, so "ABC_V" gives "ABC"; otherwise sdkId keeps the raw
        // config value.
        if (idParser.getPlatformId().endsWith("_V"))
        {
            // 去掉结尾的 "_V"
            String platformId = idParser.getPlatformId();
            sdkId = platformId.substring(0, platformId.length() - 2);
        }
    }

    public abstract void load(@NonNull Activity activity);

    public abstract void show(@NonNull ViewGroup viewGroup, @NonNull Activity activity);

    @Override
    public boolean isSupported()
    {
        return true;
    }

    public void setListener(BannerAdParams listener)
    {
        this.listener = listener;
    }

    public synchronized void bind(String bindOwner)
    {
        // The first owner wins: a later bind, even by another owner, only logs and keeps the
        // current owner.
        if (bound)
        {
            Logger.debug(TAG, getClass().getName() + " have already been bind by " + this.bindOwner);
            return;
        }
        this.bindOwner = bindOwner;
        bound = true;
    }

    public synchronized void unbind()
    {
        // Only the flag is cleared. bindOwner keeps its old value, so isBoundBy still matches that
        // owner until the next bind.
        bound = false;
    }

    @Override
    public void onDestroy()
    {
    }

    @Override
    public void setShown(boolean expanded)
    {
        this.expanded = expanded;
    }

    @Override
    public void setPreloaded(boolean loaded)
    {
        this.loaded = loaded;
    }

    public boolean isUnbound()
    {
        return !bound;
    }

    public boolean isBoundBy(String owner)
    {
        return bindOwner.equals(owner);
    }

    public abstract String getPlatformName();

    public void reportDisplay()
    {
        // Sends status 15 through notifyStatus, the same path reportStatus takes when there is no
        // error text.
        BannerEventManager.getInstance().notifyStatus(getBindOwner(), getId(), 15);
    }

    public static String buildId(String name, String appKey, String posId)
    {
        return AdKeyBuilder.build(name, appKey, posId);
    }

    public String getBlockId()
    {
        return blockId;
    }

    public void setTimeoutMillis(int timeoutMillis)
    {
        this.timeoutMillis = timeoutMillis;
    }

    public void setPriority(int priority)
    {
        this.priority = priority;
    }

    public String getBindOwner()
    {
        return bindOwner;
    }

    public BannerAdParams getListener()
    {
        return listener;
    }

    @Override
    public String getId()
    {
        // Built from the platform name, app key and third-party slot id, so two instances with the
        // same three values share an id.
        return buildId(getPlatformName(), appKey, thirdBlockId);
    }

    public int getTimeoutMillis()
    {
        return timeoutMillis;
    }

    public int getValidTimeout()
    {
        int timeout = getTimeoutMillis();
        // Clamps to 5000..120000 ms: an unset value of 0 becomes 5000, 200000 becomes 120000, and
        // 30000 is kept.
        if (timeout < 5000)
            timeout = 5000;
        else if (timeout > 120000) timeout = 120000;

        return timeout;
    }

    public void reportAd(String status)
    {
        String sdkVersion;

        if (getSdkVersion() == null)
        {
            sdkVersion = "";
        }
        else
        {
            sdkVersion = getSdkVersion();
        }

        // The ad type is sent as the SDK id, the third-party slot id as the platform field, and
        // the bind owner as the block id.
        EventReporter.ReportBuilder builder = new EventReporter.ReportBuilder().setStatus(status)
                                                                .setSdkId(getAdType())
                                                                .setSdkVersion(sdkVersion)
                                                                .setPlatform(getThirdBlockId())
                                                                .setBlockId(getBindOwner());

        EventReporter.getInstance().record(builder);
    }

    public void setStatus(int status)
    {
        // Routing through reportStatus means every status change also notifies BannerEventManager.
        reportStatus(status, null);
    }

    public int getStatus()
    {
        return status;
    }

    public String getAppKey()
    {
        return appKey;
    }

    public String getThirdBlockId()
    {
        return thirdBlockId;
    }

    public String getAdType()
    {
        if (params != null)
        {
            return params.getAdType();
        }
        // Returned when setConfig has not run yet.
        return "-1";
    }

    public void reportStatus(int status, String errorInfo)
    {
        // The field is written before dispatching, so a handler that calls getStatus sees the new
        // value.
        this.status = status;
        if (errorInfo != null)
        {
            BannerEventManager.getInstance()
                                 .dispatchEvent(getBindOwner(), getId(), this.status, errorInfo);
        }
        else
        {
            BannerEventManager.getInstance().notifyStatus(getBindOwner(), getId(), this.status);
        }
    }

    public abstract String getSdkVersion();
}
