/*
 * Bills through the mobile game-base GameInterface by pay code and passes the outcome to
 * IAPControl.payResult, counting only BillingResult.SUCCESS as paid; the pause and resume hooks do
 * nothing.
 */
package com.pelbelix.iapSDKs;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import cn.cmgame.billing.api.BillingResult;
import cn.cmgame.billing.api.GameInterface;

import com.pelbelix.fkhx.IAPControl;

//移动游戏基地（JD）计费
public class JDIap extends BaseIapSDK {

	private static String Tag = "qmtx-JDIap";

	public JDIap(Context con) {
		Log.i(Tag, "JDIap init");
	}

	@Override
	public void pay(Activity act, final String payCode) {
		// payCode is final so the callback can report it; IAPControl gets this code, not the
		// billingIndex the callback receives.
		GameInterface.doBilling(act, true, true, payCode, null, new GameInterface.IPayCallback() {
			@Override
			public void onResult(int resultCode, String billingIndex, Object obj) {
				Log.i(Tag, "JDIap payResult:" + resultCode);
				IAPControl.getInstance().payResult(payCode, resultCode == BillingResult.SUCCESS);
			}
		});
	}

	@Override
	public void onPause(Activity act) {
	}

	@Override
	public void onResume(Activity act) {
	}
}
