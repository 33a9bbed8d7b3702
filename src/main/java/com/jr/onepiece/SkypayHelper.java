/*
 * Runs a purchase through the Skymobi pay SDK for store items looked up in the Soomla store. pay()
 * blocks overlapping purchases, resolves the item and calls doPay(). doPay() initializes the SDK
 * singleton with this instance's handler, builds a signed order string and launches the SDK's
 * payment activity. The SDK reports back by posting messages to PayHandler, which parses the
 * key=value result and routes it to onPurchaseOk, onPurchaseFailed or onUserCancel. The static
 * channel and version fields are shared by all instances and overwritten each time one is
 * constructed.
 */
package com.jr.onepiece;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.widget.Toast;

import com.skymobi.pay.sdk.SkyPayServer;
import com.skymobi.pay.sdk.SkyPaySignerInfo;
import com.soomla.store.data.StoreInfo;
import com.soomla.store.exceptions.VirtualItemNotFoundException;

import java.util.HashMap;
import java.util.Map;

public class SkypayHelper extends AbstractPayHelper{

	public static String SKY_CHANNALID="joyriver";
	  //应用版本号，构造时更新
	 public static   int APPVERDION=1000;
	
	
	/**
	 * Keys read from the result string that the SDK posts to PayHandler.
	 */
	public static final String STRING_CHARGE_STATUS="3rdpay_status";
	public static final String STRING_ERROR_CODE="error_code";
	public static final String STRING_MSG_CODE="msg_code";
	public static final String STRING_PAY_STATUS="pay_status";
	public static final String STRING_PAY_PRICE="pay_price";
	
	public static final String MERCHANTID="YOUR_MERCHANT_ID";
	public static final String MERCHANTPWD="YOUR_MERCHANT_PASSWORD";
	public static final String APPID="YOUR_APP_ID";
	public static final String APPNAME="海贼王之第一剑士";
	public static final String PAYMETHOD="sms";
	
	
	
	 /**
	  * Keys of the order string that doPay assembles and passes to startActivityAndPay.
	  */
	 public static final String ORDER_INFO_PAY_METHOD = "payMethod";
	 public static final String ORDER_INFO_SYSTEM_ID = "systemId";
	 public static final String ORDER_INFO_PAY_POINT_NUM = "payPointNum";
	 public static final String ORDER_INFO_GAME_TYPE = "gameType";
	 public static final String ORDER_INFO_ORDER_DESC = "orderDesc";
	 public static final String ORDER_INFO_CARD_TYPE_INDEX = "cardTypeIndex";
	 public static final String ORDER_INFO_PRODUCT_NAME = "productName";

	 public static final String ORDER_INFO_TOKEN = "token";
	 public static final String ORDER_INFO_PORTAL_ID = "portalId";
	 public static final String ORDER_INFO_SKY_ID = "skyId";
	 public static final String ORDER_INFO_CHANNEL_ID = "channelId";
	 private SkyPayServer mSkyPayServer = null;
	  
	 /**
	  * Rebuilt on every doPay call, so it holds only the most recent order.
	  */
	 private String mOrderInfo = null;
	 
	 
	 
	 public SkypayHelper(Activity act) {
		 super(act);
		
		 // doPay appends this channel id to the order only when it is non-null.
		 SKY_CHANNALID=TheApp.getInstance().getChannelId();
		 
		 APPVERDION=TheApp.getInstance().getVersionCode();
		 
	}
	 
	 @Override
	public void pay(String productid, double dPayprice) {
			// mPaying is set here and never cleared in this class, so calls made while it is true
			// do nothing.
			if(mPaying==false){
				mPaying=true;				
				try {
					// The item must be resolved before doPay, whose sms branch reads its
					// description. An unknown id goes straight to onPurchaseFailed(-1) without
					// contacting the SDK.
					mPurchasingVirtualItem=StoreInfo.getPurchasableItem(productid);
					// The cast truncates the price, so 6.9 becomes 6 before it is sent to the SDK
					// as a string.
					doPay(productid, (int)dPayprice);
					
				} catch (VirtualItemNotFoundException e) {				
					onPurchaseFailed(-1);
				}
			
			}
	}
	 
	 
	 
	 
	 
	 
	 //回调
	 public PayHandler mPayHandler=new PayHandler();
	 
	 /**
	  * Handler's no-argument constructor binds to the Looper of the thread that creates this
	  * helper, so results are delivered on that thread. The lint warning is suppressed because the
	  * inner class keeps a reference to the helper.
	  */
	 @SuppressLint("HandlerLeak")
	private  class PayHandler extends Handler {
			
			@Override
			public void handleMessage(Message msg) {

				super.handleMessage(msg);
				// Only messages with what 1000 are handled as pay results; all others are ignored.
				if (msg.what == 1000) {
					String retInfo = (String) msg.obj;
					Map<String, String> res = new HashMap<String, String>();
					// The split on either '&' or '=' gives alternating keys and values. For
					// example, "msg_code=100&pay_status=102&pay_price=600" becomes six tokens and
					// then three map entries.
					String[] infos = retInfo.split("&|=");
					for (int i = 0; i < infos.length; i += 2) {
						res.put(infos[i], infos[i + 1]);
					}
					// Only msg_code 100 leads to the status checks; any other code goes to the
					// error branch below.
					if (Integer.parseInt(res.get(STRING_MSG_CODE)) == 100) {
						if (res.get(STRING_PAY_STATUS) != null) {
							int pay_status = Integer.parseInt(res.get(STRING_PAY_STATUS));
							int pay_price = Integer.parseInt(res.get(STRING_PAY_PRICE));
							int error_code = 0;
							if (res.get(STRING_ERROR_CODE) != null) {
								error_code = Integer.parseInt(res.get(STRING_ERROR_CODE));
							}
							// Prices arrive in hundredths and are shown using integer division, so
							// both 600 and 650 display as 6. A 102 status without a positive
							// price, or any status other than 101, triggers no callback.
							if (pay_status == 102 && pay_price > 0) {
								Toast.makeText(mPayActivity,"付费成功" + pay_price / 100 + "元", Toast.LENGTH_LONG).show();
								onPurchaseOk();
								
					
							} else if (pay_status == 101) {
								Toast.makeText(mPayActivity, "付费失败！原因：" + error_code, Toast.LENGTH_LONG).show();
								onPurchaseFailed(error_code);
								
								
							}
						}else  if (res.get(STRING_CHARGE_STATUS) != null) {
							int pay_status = Integer.parseInt(res.get(STRING_CHARGE_STATUS));
							int pay_price = Integer.parseInt(res.get(STRING_PAY_PRICE));
							if (pay_status == 201) {
								Toast.makeText(mPayActivity, "用户第三方订单提交成功！", Toast.LENGTH_LONG).show();
							} else if (pay_status == 203) {
								Toast.makeText(mPayActivity, "用户第三方付费成功！" + pay_price / 100 + "元", Toast.LENGTH_LONG).show();
							} else if (pay_status == 202) {
								Toast.makeText(mPayActivity,"用户第三方订单提交失败！", Toast.LENGTH_LONG).show();
							} else if (pay_status == 204) {
								Toast.makeText(mPayActivity,"用户第三方付费失败！", Toast.LENGTH_LONG).show();
							}
							
						}
					} else {
						//计费不成功
						 int error_code = Integer.parseInt(res.get(STRING_ERROR_CODE));
						 Toast.makeText(mPayActivity, "付费失败！原因：" + error_code, Toast.LENGTH_LONG).show();
							 // Error codes 503 and 506 go to the cancel callback, and every other
							 // code goes to onPurchaseFailed.
							 if(error_code==503||error_code==506){
								 onUserCancel();

							 }else{
								    onPurchaseFailed(error_code);
							 }
						
					}
				}
			}
		}
	 
	
	 
 
	 
	 @Override
	public void onPurchaseOk() {
	
		super.onPurchaseOk();
	}

	/**
	 * Failures are forwarded to the base class's onUserCancel, so the error code goes no further
	 * and failures reach the base class the same way as cancels.
	 */
	@Override
	public void onPurchaseFailed(int errorcode) {
		
		super.onUserCancel();
	}

	
	 
	 public void doPay(final String productid,final int payprice) {
		  mSkyPayServer  = SkyPayServer.getInstance();		
					// The init result is only logged, so the order is still built and submitted
					// when init returns 1 or -1.
					int initRet = mSkyPayServer.init(mPayHandler);
					if (initRet == 0) {
			            Log.i("skymobipay","斯凯付费实例初始化成功!");
					}else if (1 == initRet) {
						Log.i("skymobipay","初始化失败！服务正处于付费状态！");
					}else if (-1 == initRet) {
						Log.i("skymobipay","初始化失败！传入参数为空！");
					}
				
					String merchantPasswd =MERCHANTPWD;
					String merchantId = MERCHANTID;

					if(merchantId != null && merchantPasswd != null){
						String appId = APPID;
						
						String paymethod =PAYMETHOD;
						// The order id is the number of milliseconds since boot, as text.
						String orderId = String.valueOf(SystemClock.elapsedRealtime());
						String appName = APPNAME;
						String appVersion = String.valueOf(TheApp.getInstance().getVersionCode());
						String systemId = "300024";
						
						String price = String.valueOf(payprice);
						SkyPaySignerInfo skyPaySignerInfo = new SkyPaySignerInfo();
						skyPaySignerInfo.setMerchantPasswd(merchantPasswd);
						skyPaySignerInfo.setMerchantId(merchantId);
						skyPaySignerInfo.setAppId(appId);
						String notifyAddress ="";
						skyPaySignerInfo.setNotifyAddress(notifyAddress);
						skyPaySignerInfo.setAppName(appName);
						skyPaySignerInfo.setAppVersion(appVersion);
						String payType = "1";
						skyPaySignerInfo.setPayType(payType);
						skyPaySignerInfo.setPrice(price);
						skyPaySignerInfo.setOrderId(orderId);
						String reserved1 = "1";
						String reserved2 = "2";
						String reserved3 = "1|=2/3"; //自定义
						skyPaySignerInfo.setReserved1(reserved1, false);
						skyPaySignerInfo.setReserved2(reserved2, false);
						skyPaySignerInfo.setReserved3(reserved3, true);
						String payPointNum = productid;
						String gameType = "0";
						//调用自动生成签名接口
						String signOrderInfo = mSkyPayServer.getSignOrderString(skyPaySignerInfo);
						Log.i("skymobipay","signOrderInfo:"+signOrderInfo);
						
						// For productid "p1", the string starts with
						// payMethod=sms&systemId=300024&payPointNum=p1&gameType=0&, then the
						// signed string, then orderDesc and, when present, channelId.
						mOrderInfo = ORDER_INFO_PAY_METHOD + "=" + paymethod + "&" +
								ORDER_INFO_SYSTEM_ID + "=" + systemId + "&" +
								ORDER_INFO_PAY_POINT_NUM + "=" + payPointNum + "&" +
								ORDER_INFO_GAME_TYPE + "=" + gameType + "&" +
								signOrderInfo;
						if("3rd".equals(paymethod)){
							String orderDesc = "第三方支付描述";
							mOrderInfo += "&" + ORDER_INFO_PRODUCT_NAME + "=" + "金豆" + "&" + ORDER_INFO_ORDER_DESC + "=" + orderDesc;
						}else{
							String orderDesc = mPurchasingVirtualItem.getDescription();
							mOrderInfo += "&" + ORDER_INFO_ORDER_DESC + "=" + orderDesc;
						}
						String channelId = SKY_CHANNALID;
						if(channelId != null)
							mOrderInfo += "&" + ORDER_INFO_CHANNEL_ID +"=" + channelId	;
					
						Log.i("skymobipay","mOrderInfo:"+mOrderInfo);

						int payRet = mSkyPayServer.startActivityAndPay(mPayActivity, mOrderInfo); 
						Log.i("skymobipay","payRet:"+payRet);

						// Nonzero returns are only logged, with a toast for 2. No failure callback
						// is made, so mPaying stays set.
						if (payRet == 0) {
						  Log.i("skymobipay","斯凯付费接口调用成功!");

						} else if (2 == payRet) {
							Log.i("skymobipay","未初始化!");
							   Toast.makeText(mPayActivity, "未初始化", Toast.LENGTH_LONG).show();
						} else if (-1 == payRet) {
							Log.i("skymobipay","传入参数有误!");
						} else if (1 == payRet) {
							Log.i("skymobipay","服务正处于付费状态!");
							
						}
					}else{
						onPurchaseFailed(-1);
					}
					
	}
	 
	

}
