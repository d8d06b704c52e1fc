/*
 * Application that runs launch work only in the main process. It records the static instance,
 * starts a background fetch of payment settings when a network is available, and loads a native
 * library. On unicom SIMs it also initialises the payment controller at launch. It supplies
 * helpers the other classes rely on: the main-process test and the SIM operator lookup that
 * selects the payment channel.
 */
package com.pelbelix.fkhx;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Log;

public class MainApplication extends Application 
{
	private static String Tag = "qmtx-MainApplication";

	@Override
	public void onCreate() {
		super.onCreate();
		
		if(IsMainProcess(this)) {
			// Must be set before the steps below, because getOperatorName and IAPControl reach it
			// through getInstance; in other processes it stays null.
			instance = this;
			// init new Thread to get IAP type
			initIAPModel();
			loadLibrabys();
			// 联通在应用启动时初始化支付
			initIAPSDK_LT();
		}
	}

	private static MainApplication instance = null;

	public static MainApplication getInstance() {
		// The assert only fires when assertions are enabled; otherwise a null instance is returned
		// as is.
		assert (instance != null) : "MainApplication getInstance is null";
		return instance;
	}
	
	private void loadLibrabys()
	{
		// The result is discarded; this call only logs the operator.
		getOperatorName();
		System.loadLibrary("megjb");
	}	
	private void initIAPSDK_LT()
	{
		String operatorName = getOperatorName();
		if (operatorName.equals("unicom")) {
			IAPControl.getInstance().initIapSDK(this);
		}
	}
	
	private void initIAPModel()
	{
		if (isNetworkConnected()) 
		{
			// new thread to load network
			Thread netConnectThread = new Thread(new Runnable() {
				public void run() {
					
					Log.i(Tag, "InitIAPModel_new thread");
					
					// http conect to server，get Iap data
					NetConect.getServerJsonDataWithType();
					
				}
			});
			netConnectThread.start();
		}		
	}
	
	private boolean isNetworkConnected() {
		  ConnectivityManager mConnectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		  NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
		  if (mNetworkInfo != null) {
		   // No active network counts as not connected.
		   return mNetworkInfo.isAvailable();
		  }
		  return false;
		 }
	
	public static boolean IsMainProcess(Context context)
	{
		String curProcessName = getCurProcessName(context.getApplicationContext());
		// The main process is the one named after the package; an unmatched pid gives an empty
		// name, which never matches.
		return curProcessName.equals(context.getPackageName());
	}
	
	public static String getOperatorName()
	{				
		String operatorName = "unknown";
		
		TelephonyManager mTelephonyManager = (TelephonyManager) MainApplication
				.getInstance().getSystemService(Context.TELEPHONY_SERVICE);

		// Example: operator 46001 yields 'unicom', while an empty string, as with no SIM, yields
		// 'unknown'.
		String operator = mTelephonyManager.getSimOperator();
		if (operator != null) 
		{
			// 中国移动
			if (operator.equals("46000") || operator.equals("46002")|| operator.equals("46007")) 
			{
				System.out.println("中国移动");
				operatorName = "mobile";
			} 
			// 中国联通
			else if (operator.equals("46001") || operator.equals("46006")) 
			{
				System.out.println("\u4e2d\u56fd\u8054\ufffd??");
				operatorName = "unicom";
			}
			// 中国电信
			else if (operator.equals("46003") || operator.equals("46005") || operator.equals("46011")) {
				System.out.println("中国电信");
				operatorName = "telecom";
			} 
			else 
			{
				operatorName = "unknown";
			}
		}
		Log.i("qmtx-mainapplication", "operatorName:" + operatorName);
		return operatorName;	
	}
	
	 public static String getCurProcessName(Context context) {
		 
		  int pid = android.os.Process.myPid();
		 
		  ActivityManager mActivityManager = (ActivityManager) context
		    .getSystemService(Context.ACTIVITY_SERVICE);
		 
		  // Returns the name of the running process whose pid matches this one, or an empty string
		  // if none does.
		  for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager
		    .getRunningAppProcesses()) {
		   if (appProcess.pid == pid) {
			    
			   return appProcess.processName;
		   }
		  }
		  return "";
	 	} 
}
