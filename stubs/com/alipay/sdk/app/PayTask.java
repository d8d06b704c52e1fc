// Stand-in for the Alipay SDK, which is not rebuilt here. It answers unpaid ("6001", cancelled)
// unless a test's own call has set paid ("9000").
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.Collections;
import java.util.Map;

public class PayTask {

	public static boolean paid = false;

	public PayTask(Activity activity) {
	}

	public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
		// Alipay's map also holds result and memo.
		return Collections.singletonMap("resultStatus", paid ? "9000" : "6001");
	}
}
