/*
 * Base for pay helpers: a subclass's pay starts a purchase, and each callback ends it by clearing
 * mPaying, with only success crediting one unit of mPurchasingVirtualItem.
 */
package com.jr.onepiece;

import android.app.Activity;

import com.soomla.store.domain.PurchasableVirtualItem;

public abstract class AbstractPayHelper {

	protected Activity mPayActivity;
	protected boolean mPaying = false;
	protected PurchasableVirtualItem mPurchasingVirtualItem;

	public AbstractPayHelper(Activity act) {
		mPayActivity = act;
	}

	public abstract void pay(String productid, double dPayprice);

	public void onPurchaseOk() {
		// Throws NullPointerException if success is reported before any item was set.
		mPurchasingVirtualItem.give(1);
		mPaying = false;
	}

	public void onPurchaseFailed(int errorcode) {
		mPaying = false;
	}

	public void onUserCancel() {
		mPaying = false;
	}
}
