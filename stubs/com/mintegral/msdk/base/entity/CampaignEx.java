// Stand-in for the bundled Mintegral SDK code (not vendor code): only the members the project calls.
package com.mintegral.msdk.base.entity;

/** One campaign as the campaign cache stores it. */
public class CampaignEx {
    private final long id;
    private final String appName;
    private final String appDesc;
    private final String iconUrl;

    public CampaignEx(long id, String appName, String appDesc, String iconUrl) {
        this.id = id;
        this.appName = appName;
        this.appDesc = appDesc;
        this.iconUrl = iconUrl;
    }

    public long getId() {
        return id;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppDesc() {
        return appDesc;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
