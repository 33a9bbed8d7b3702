/* Stand-in for SOOMLA android-store's exception for an item that the catalog lacks. */
package com.soomla.store.exceptions;

public class VirtualItemNotFoundException extends Exception {

	public VirtualItemNotFoundException(String productId) {
		super("No item with product id " + productId);
	}
}
