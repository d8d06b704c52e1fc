/*
 * Billing back end contract: pay by code, plus activity pause and resume hooks.
 */
package com.pelbelix.iapSDKs;

import android.app.Activity;

//计费SDK的基类
public abstract class BaseIapSDK {

	public abstract void pay(Activity act, String payCode);

	public abstract void onPause(Activity act);

	public abstract void onResume(Activity act);
}
