/*
 * Sends a payment through Alipay's PayTask with the pay code as out_trade_no and the name as
 * subject, then reports the code to IAPControl, counting only resultStatus "9000" as paid.
 */
package com.pelbelix.iapSDKs;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.pelbelix.fkhx.IAPControl;

import java.util.Map;

//支付宝（AL）计费
public class ALIap {

	private static String Tag = "qmtx-ALIap";

	public ALIap(Context con) {
		Log.i(Tag, "ALIap init");
	}

	public void pay(Activity act, String payCode, String payName) {
		Map<String, String> result = new PayTask(act).payV2("out_trade_no=" + payCode + "&subject=" + payName, true);
		Log.i(Tag, "ALIap payResult:" + result);
		IAPControl.getInstance().payResult(payCode, "9000".equals(result.get("resultStatus")));
	}
}
