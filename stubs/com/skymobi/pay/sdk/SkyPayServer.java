/* Stand-in for Skymobi's SMS pay SDK, a billing service: it charges nothing and answers every pay unpaid. */
package com.skymobi.pay.sdk;

import android.app.Activity;
import android.os.Handler;

import java.util.Map;

public class SkyPayServer {

	private static final SkyPayServer sInstance = new SkyPayServer();

	private Handler mHandler;

	public static SkyPayServer getInstance() {
		return sInstance;
	}

	public int init(Handler handler) {
		if (handler == null) {
			return -1;
		}
		mHandler = handler;
		return 0;
	}

	public String getSignOrderString(SkyPaySignerInfo info) {
		StringBuilder order = new StringBuilder();
		for (Map.Entry<String, String> field : info.mFields.entrySet()) {
			if (order.length() > 0) {
				order.append('&');
			}
			order.append(field.getKey()).append('=').append(field.getValue());
		}
		return order.toString();
	}

	public int startActivityAndPay(Activity activity, String orderInfo) {
		if (activity == null || orderInfo == null || orderInfo.isEmpty()) {
			return -1;
		}
		if (mHandler == null) {
			return 2;
		}
		String price = "0";
		for (String field : orderInfo.split("&")) {
			if (field.startsWith("price=")) {
				price = field.substring(6);
			}
		}
		mHandler.obtainMessage(1000, "msg_code=100&pay_status=101&pay_price=" + price + "&error_code=-1").sendToTarget();
		return 0;
	}
}
