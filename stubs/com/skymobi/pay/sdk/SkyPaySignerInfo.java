/* Stand-in for the signer info of Skymobi's SMS pay SDK: it keeps the fields that are set, in order. */
package com.skymobi.pay.sdk;

import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

public class SkyPaySignerInfo {

	final Map<String, String> mFields = new LinkedHashMap<String, String>();

	private void set(String key, String value, boolean encode) {
		mFields.put(key, encode ? Uri.encode(value) : value);
	}

	public void setMerchantPasswd(String value) { set("merchantPasswd", value, false); }
	public void setMerchantId(String value) { set("merchantId", value, false); }
	public void setAppId(String value) { set("appId", value, false); }
	public void setNotifyAddress(String value) { set("notifyAddress", value, false); }
	public void setAppName(String value) { set("appName", value, false); }
	public void setAppVersion(String value) { set("appVersion", value, false); }
	public void setPayType(String value) { set("payType", value, false); }
	public void setPrice(String value) { set("price", value, false); }
	public void setOrderId(String value) { set("orderId", value, false); }
	public void setReserved1(String value, boolean encode) { set("reserved1", value, encode); }
	public void setReserved2(String value, boolean encode) { set("reserved2", value, encode); }
	public void setReserved3(String value, boolean encode) { set("reserved3", value, encode); }
}
