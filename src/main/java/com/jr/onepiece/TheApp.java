/*
 * Application that keeps itself in a static field and registers the two gold-bean items under
 * product ids "1" and "2" at startup. It also reads the channel id and version code, falling back
 * to SkypayHelper's static values when the package lookup fails.
 */
package com.jr.onepiece;

import android.app.Application;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;

import com.soomla.store.data.StoreInfo;
import com.soomla.store.domain.PurchasableVirtualItem;

public class TheApp extends Application {

	private static TheApp sInstance;

	public static TheApp getInstance() {
		return sInstance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// getInstance returns null until this line has run.
		sInstance = this;
		StoreInfo.save(new PurchasableVirtualItem("金豆", "100金豆", "gold_100", "1"));
		StoreInfo.save(new PurchasableVirtualItem("金豆", "600金豆", "gold_600", "2"));
	}

	public String getChannelId() {
		try {
			// A missing SKY_CHANNELID entry gives null here rather than the fallback, and a
			// manifest with no meta-data at all throws NullPointerException.
			return getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData.getString("SKY_CHANNELID");
		} catch (NameNotFoundException e) {
			return SkypayHelper.SKY_CHANNALID;
		}
	}

	public int getVersionCode() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (NameNotFoundException e) {
			return SkypayHelper.APPVERDION;
		}
	}
}
