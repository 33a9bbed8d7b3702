/*
 * Robolectric tests of SkypayHelper against the SkyPayServer shown here, which answers every pay
 * unpaid with error code -1. Each test drives the helper through pay and then feeds it SDK answers
 * as message 1000 on its mPayHandler. It runs the main looper so that answers and toasts are
 * handled before the assertions, and checks mPaying, the item's balance and the latest toast.
 */
package com.jr.onepiece;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.soomla.store.data.StoreInfo;
import com.soomla.store.domain.PurchasableVirtualItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SkypayHelperTest {

	private SkypayHelper mHelper;
	private PurchasableVirtualItem mItem;
	private Handler mSdkAnswers;

	@Before
	public void setUp() throws Exception {
		// Clearing the statics lets helperTakesChannelAndVersionFromStartedApp show that building
		// the helper fills them from TheApp ("joyriver", 12), not from an earlier test.
		SkypayHelper.SKY_CHANNALID = null;
		SkypayHelper.APPVERDION = 0;
		mHelper = new SkypayHelper(Robolectric.buildActivity(Activity.class).setup().get());
		// Robolectric builds a new TheApp for each test, so this 100-gold item is fresh and its
		// balance starts at 0.
		mItem = StoreInfo.getPurchasableItem("1");
		mSdkAnswers = mHelper.mPayHandler;
	}

	private void answer(String retInfo) {
		// Same message form that SkyPayServer.startActivityAndPay posts; idle() delivers it before
		// the caller asserts.
		mSdkAnswers.obtainMessage(1000, retInfo).sendToTarget();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void startPayWithoutAnswer() {
		mHelper.pay("1", 600);
		// Drops the automatic unpaid answer that pay queued, leaving the pay open for the test's
		// own answer.
		mSdkAnswers.removeMessages(1000);
		assertTrue(mHelper.mPaying);
	}

	@Test
	public void helperTakesChannelAndVersionFromStartedApp() {
		assertSame(RuntimeEnvironment.getApplication(), TheApp.getInstance());
		assertEquals("joyriver", SkypayHelper.SKY_CHANNALID);
		assertEquals(12, SkypayHelper.APPVERDION);
	}

	@Test
	public void payHandsSignedOrderToSdkWhichAnswersUnpaid() {
		mHelper.pay("1", 600);
		shadowOf(Looper.getMainLooper()).idle();
		// The order string is expected as the third log under this tag, so this breaks if the
		// helper logs in another order.
		String order = ShadowLog.getLogsForTag("skymobipay").get(2).msg;
		assertTrue(order, order.startsWith("mOrderInfo:payMethod=sms&systemId=300024&payPointNum=1&gameType=0&"));
		assertTrue(order, order.contains("&price=600&"));
		assertTrue(order, order.endsWith("&orderDesc=100金豆&channelId=joyriver"));
		// The SDK's pay_status=101 with error_code=-1 ends the pay as a failure and credits
		// nothing.
		assertEquals("付费失败！原因：-1", ShadowToast.getTextOfLatestToast());
		assertEquals(0, mItem.getBalance());
		assertFalse(mHelper.mPaying);
	}

	@Test
	public void payForUnknownProductFailsAndFreesHelper() {
		mHelper.pay("unknown", 600);
		assertFalse(mHelper.mPaying);
		// A valid pay still starts afterwards, so the failed lookup did not leave the helper busy.
		startPayWithoutAnswer();
	}

	@Test
	public void paidAnswerGivesItemOnceAndEndsPay() {
		startPayWithoutAnswer();
		// A second pay while one is open is ignored, so the purchasing item stays product "1".
		mHelper.pay("2", 1200);
		assertSame(mItem, mHelper.mPurchasingVirtualItem);
		// pay_price 600 is shown as 6元, i.e. divided by 100.
		answer("msg_code=100&pay_status=102&pay_price=600");
		assertEquals("付费成功6元", ShadowToast.getTextOfLatestToast());
		assertEquals(1, mItem.getBalance());
		assertFalse(mHelper.mPaying);
	}

	@Test
	public void thirdPartyStatesToastAndKeepPay() {
		startPayWithoutAnswer();
		String[] toasts = {"用户第三方订单提交成功！", "用户第三方订单提交失败！", "用户第三方付费成功！6元", "用户第三方付费失败！"};
		for (int i = 0; i < toasts.length; i++) {
			// Codes 201 to 204 map in order to the four toasts; none of them ends the pay or
			// credits the item.
			answer("msg_code=100&3rdpay_status=" + (201 + i) + "&pay_price=600");
			assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
		}
		assertTrue(mHelper.mPaying);
		assertEquals(0, mItem.getBalance());
	}

	@Test
	public void notChargedAnswerEndsPayAsCancelOrFailure() {
		for (String errorCode : new String[] {"503", "400"}) {
			startPayWithoutAnswer();
			// msg_code=101 ends the pay for both error codes, and the toast carries the code.
			answer("msg_code=101&error_code=" + errorCode);
			assertEquals("付费失败！原因：" + errorCode, ShadowToast.getTextOfLatestToast());
			assertFalse(mHelper.mPaying);
		}
		assertEquals(0, mItem.getBalance());
	}
}
