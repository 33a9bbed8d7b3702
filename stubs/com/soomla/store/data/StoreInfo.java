/* Stand-in for SOOMLA android-store's catalog: the purchasable items, by product id. */
package com.soomla.store.data;

import com.soomla.store.domain.PurchasableVirtualItem;
import com.soomla.store.exceptions.VirtualItemNotFoundException;

import java.util.HashMap;
import java.util.Map;

public class StoreInfo {

	private static final Map<String, PurchasableVirtualItem> sItems = new HashMap<String, PurchasableVirtualItem>();

	public static void save(PurchasableVirtualItem item) {
		sItems.put(item.getProductId(), item);
	}

	public static PurchasableVirtualItem getPurchasableItem(String productId) throws VirtualItemNotFoundException {
		PurchasableVirtualItem item = sItems.get(productId);
		if (item == null) {
			throw new VirtualItemNotFoundException(productId);
		}
		return item;
	}
}
