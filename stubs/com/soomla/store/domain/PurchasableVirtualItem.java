/* Stand-in for SOOMLA android-store's purchasable item: a store item with a product id and a balance. */
package com.soomla.store.domain;

public class PurchasableVirtualItem {

	private final String mName;
	private final String mDescription;
	private final String mItemId;
	private final String mProductId;
	private int mBalance = 0;

	public PurchasableVirtualItem(String name, String description, String itemId, String productId) {
		mName = name;
		mDescription = description;
		mItemId = itemId;
		mProductId = productId;
	}

	public String getDescription() {
		return mDescription;
	}

	public String getProductId() {
		return mProductId;
	}

	/**
	 * The balance lives only in this field here, whereas SOOMLA's items keep their balances in the
	 * store's storage.
	 */
	public int give(int amount) {
		mBalance += amount;
		return mBalance;
	}

	public int getBalance() {
		return mBalance;
	}
}
