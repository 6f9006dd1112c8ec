/*
 * Keeps one shared, lazily created CampaignDao for storing, reading, updating and deleting
 * interstitial campaign records by unit ID. The DAO is fetched once, in the constructor, from the
 * SDK context. Each operation catches its own exceptions and prints them, so a failed call has no
 * effect or returns null rather than throwing.
 */
package com.mintegral.msdk.interstitial.cache;

import android.content.Context;
import android.text.TextUtils;

import com.mintegral.msdk.base.controller.SdkController;
import com.mintegral.msdk.base.db.CampaignDao;
import com.mintegral.msdk.base.db.DatabaseHelper;
import com.mintegral.msdk.base.entity.CampaignEx;
import com.meizu.comm.core.Logger;

import java.util.ArrayList;
import java.util.List;

public class InterstitialCampaignCache {

	public CampaignDao cache;
	public static volatile InterstitialCampaignCache instance;
	public static final String TAG = "com.mintegral.msdk.interstitial.b.a";

	/**
	 * Double-checked locking on the volatile field means threads racing here still create only one
	 * instance.
	 */
	public static InterstitialCampaignCache getInstance() {
		if (instance == null) {
			try {
				synchronized (InterstitialCampaignCache.class) {
					if (instance == null) {
						instance = new InterstitialCampaignCache();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return instance;
	}

	public InterstitialCampaignCache() {
		try {
			Context context = SdkController.getInstance().getContext();
			if (context != null) {
				// cache is set only when a context exists; otherwise it stays null and the methods
				// that check it do nothing.
				cache = CampaignDao.getInstance(DatabaseHelper.getInstance(context));
			} else {
				Logger.d(TAG, "InterstitialCamapignCache get Context is null");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 按照广告位ID查找广告源
	 */
	public final List<CampaignEx> getCampaigns(String unitId, int isExpired) {
		List<CampaignEx> result = null;
		try {
			if (!TextUtils.isEmpty(unitId)) {
				List<CampaignEx> list = cache.queryCampaigns(unitId, isExpired, 0, 1);
				if (list != null) {
					// The DAO's list is copied into a new list. The result is null for an empty
					// unitId, a null DAO result or any exception, and an empty list when nothing
					// matches.
					result = new ArrayList<CampaignEx>();
					for (CampaignEx campaignEx : list) {
						result.add(campaignEx);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 更新广告源记录
	 */
	public final synchronized void updateRecord(long campaignId, String unitId) {
		try {
			// A campaignId of 0 or an empty unitId skips the update.
			if (cache != null && campaignId != 0 && !TextUtils.isEmpty(unitId))
				cache.updateCampaign(campaignId, unitId);
		} catch (Exception e) {
			e.printStackTrace();
            Logger.d(TAG, e.getMessage());
		}
	}

	/**
	 * 按照广告源删除广告源
	 */
	public final void deleteCampaign(CampaignEx campaignEx, String unitId) {
		try {
			if (campaignEx != null && !TextUtils.isEmpty(unitId)) {
				cache.deleteCampaign(campaignEx.getId(), unitId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void deleteCampaigns(List<CampaignEx> list, String unitId) {
		if (list != null && list.size() > 0 && !TextUtils.isEmpty(unitId)) {
			// Each campaign is deleted on its own, and deleteCampaign catches its own exceptions,
			// so one failure does not stop the rest.
			for (CampaignEx cam : list) {
				deleteCampaign(cam, unitId);
			}
		}
	}

	/**
	 * 加载广告源到数据库
	 */
	public final void saveCampaign(CampaignEx campaign, String unitId) {
		try {
			if (cache != null && campaign != null
					&& !TextUtils.isEmpty(unitId)) {
				cache.insertCampaign(campaign, unitId, 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
