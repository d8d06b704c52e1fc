/*
 * Central payment controller shared by the activity and the Lua scripts; all state is static, so
 * the singleton only groups calls. Startup turns the SIM operator and boolean manifest meta-data
 * flags into iapStatus, creates a channel SDK (only for jd) and always an ALIap. pay stores the
 * Lua callback handles and the item name, then routes by payType. The result comes back through
 * payResult, which calls Lua on the GL thread and shows a toast on the UI thread. setActivity must
 * run before pay, payResult, the pause hooks or callPhone use the activity.
 */
package com.pelbelix.fkhx;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;

import com.pelbelix.iapSDKs.ALIap;
import com.pelbelix.iapSDKs.BaseIapSDK;
import com.pelbelix.iapSDKs.JDIap;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class IAPControl {

	// 该类负责计费控制
	private static Cocos2dxActivity activity;
	/**
	 * Handles from the most recent pay call; payResult releases both once either has been invoked.
	 */
	private static int callBackSuccess;
	private static int callBackFaild;
	private static String payName;
	
	/**
	 * Starts as IAPNOSIM, so getIapInvalid is true and pause and resume forwarding does nothing
	 * until initIapStatus runs.
	 */
	private static IAPStatus iapStatus = IAPStatus.IAPNOSIM;
	protected static BaseIapSDK baseIapSDK = null;
	protected static ALIap alIapSDK = null;
	
	private static String Tag = "qmtx-IAPControl";	

	private static volatile IAPControl iapControl = null;
	
	private IAPControl()
	{
	}
	/**
	 * Double-checked locking on the volatile field creates a single instance even if several
	 * threads call at once.
	 */
	public static IAPControl getInstance() 
	{  
          if(iapControl == null) 
          {  
                  synchronized (IAPControl.class) 
                  {  
                          if(iapControl == null) 
                          {  
                        	  iapControl = new IAPControl();  
                          }  
                  }  
          }  		
		return iapControl;  
	} 	
	
	public void initIapSDK(Context con)
	{
		// Repeat calls do nothing once a channel SDK exists; for channels other than jd baseIapSDK
		// stays null, so a later call reruns the status check and creates a new ALIap.
		if (baseIapSDK == null) 
		{
			initIapStatus();
			switch (iapStatus) {			

			case IAPJD:
				baseIapSDK = new JDIap(con);
				break;
			default:
				break;
			}
			
			alIapSDK = new ALIap(con);
		} 
	}

	public static void initIapStatus()
	{
		String operatorName = MainApplication.getOperatorName();
		// Example: a 'mobile' SIM with meta-data mm=false gets mobile name 'jd', so iapStatus
		// becomes IAPJD if jd=true and IAPINVALID otherwise; an 'unknown' operator gives IAPNOSIM.
		if (operatorName.equals("mobile")) 
		{
			// 深度渠道区分
			if (IAPModel.getInstance().getMobileIapName().equals("mm")) 
			{
				iapStatus = getIsIapSDKValid("mm") ? IAPStatus.IAPMM
						: IAPStatus.IAPINVALID;
			} else {
				iapStatus = getIsIapSDKValid("jd") ? IAPStatus.IAPJD
						: IAPStatus.IAPINVALID;
			}
		} else if (operatorName.equals("telecom")) {
			iapStatus = getIsIapSDKValid("dx") ? IAPStatus.IAPDX
					: IAPStatus.IAPINVALID;
		} else if (operatorName.equals("unicom")) {
			iapStatus = getIsIapSDKValid("lt") ? IAPStatus.IAPLT
					: IAPStatus.IAPINVALID;
		} else {
			iapStatus = IAPStatus.IAPNOSIM;
		}
	}
	
	
	public static boolean getIsIapSDKValid(String iapSDKName)
	{
		Log.i(Tag, "getIsIapSDKValid"+iapSDKName);
		// Reads the boolean manifest meta-data entry of that name; a missing entry counts as
		// false.
		return getMetaData(iapSDKName);
	}
		
	//获得礼包的状态 （开／关）
	public static String getIapGiftStatus()
	{
		Log.i(Tag, "getIapGiftStatus");
		return IAPModel.getInstance().getIapGiftStatus();
	}
	/**
	 * Maps the enum to the short string Lua sees; IAPAL and IAPWX fall through to the default
	 * 'noSim'.
	 */
	public static String getIapStatus()
	{
		switch (iapStatus) 
		{
		case IAPMM:
			return "mm";
		case IAPJD:
			return "jd";
		case IAPDX:
			return "dx";
		case IAPLT:
			return "lt";
		case IAPINVALID:
			return "invalid";
		case IAPNOSIM:
			return "noSim";
		default:
			return "noSim";
		}
	}
	
	public static void pay(String PayCode, 
							String payName, 
							String payType,
							int callBackSuccessIn, 
							int callBackFaildIn) 
	{	
		
		Log.i(Tag, "IAPControl PayCode\u951b\ufffd "+PayCode);
		Log.i(Tag, "IAPControl payName\u951b\ufffd "+payName);
		Log.i(Tag, "IAPControl payType\u951b\ufffd "+payType);
		Log.i(Tag, "IAPControl callBackSuccess\u951b\ufffd "+callBackSuccessIn);
		Log.i(Tag, "IAPControl callBackFailed\u951b\ufffd "+callBackFaildIn);


		// 标记成功与失败的回调
		callBackSuccess = callBackSuccessIn;
		callBackFaild = callBackFaildIn;
		IAPControl.payName = payName;
		
		// 'al' always goes to ALIap. 'wx', an invalid status or a missing channel SDK start
		// nothing, so neither Lua callback is triggered from here.
		if (payType.equals("al")) {
			alIapSDK.pay(activity, PayCode, payName);
		} else if (payType.equals("wx")) {
			
		} else if (getIapInvalid() || baseIapSDK == null) {
			
		} else {	
			baseIapSDK.pay(activity, PayCode);			

		}
	}		

	public void showToast(boolean isSuccess)
	{
		// The cast assumes the stored activity is a Ccn; the name is read now, before a later pay
		// can replace it.
		final Ccn ccnActivity = (Ccn)activity;
		final String payNameStr =	getPayName();
		
		activity.runOnUiThread(new Runnable() {  
	        @Override  
	        public void run() {  
	            if (isSuccess) 
	            {
	            	ccnActivity.showToast("购买"+ payNameStr +"成功");		           		
	            } else {
	            	ccnActivity.showToast("购买"+ payNameStr +"失败");
	            }	              
	        }  
	    }); 		
	}   
		
	public static String getPayName() {
			return payName;				
	}
	
	public void payResult(final String PayCode, boolean isSuccess)
	{
		Log.i(Tag, "IAPControl_PayResult_callBackSuccess\u951b\ufffd "+callBackSuccess);
		Log.i(Tag, "IAPControl_PayResult_callBackFailed\u951b\ufffd "+callBackFaild);
		
		// Lua callbacks are posted to the GL thread; both handles are released after whichever one
		// ran, so each pay call's handles are used once.
		IAPControl.getInstance().getActivity().runOnGLThread(new Runnable() {
			public void run() {
				if (isSuccess) 
				{					
		        	System.out.println("callbackSucess:"+callBackSuccess);
		        	int test = Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callBackSuccess,PayCode);
		        	System.out.println("IAPControl-test\u951b\ufffd"+test);
				} else {		        	
		        	System.out.println("callbackFaild:"+callBackFaild);
		        	int test=Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callBackFaild,PayCode);
		        	System.out.println("IAPControl-test\u951b\ufffd"+test);
				}
			        Cocos2dxLuaJavaBridge.releaseLuaFunction(callBackFaild);
			        Cocos2dxLuaJavaBridge.releaseLuaFunction(callBackSuccess);
		        
		    }
		}); 
		// The toast is queued immediately and does not wait for the GL-thread callback.
		showToast(isSuccess);
	}
	
	private static boolean getMetaData(String key) {
		boolean metaData = false;
		// An empty key or a failed package lookup yields false, the same as an absent meta-data
		// key.
		if (TextUtils.isEmpty(key)) {
			// empty key: treated as not set
		} else {
			
			try {
				Application application = MainApplication.getInstance();
				PackageManager pm = application.getPackageManager();
				String appname = application.getPackageName();				
				if (pm != null) {

					ApplicationInfo appInfo = pm.getApplicationInfo(appname,
							PackageManager.GET_META_DATA);
					if (appInfo != null) {
						metaData = appInfo.metaData.getBoolean(key);
					}
				}
			} catch (PackageManager.NameNotFoundException exception) {
				Log.i(Tag, "key not found:" + key);
				exception.printStackTrace();
			}
		}
		return metaData;
	}
	
	//获得App的名字
		public static String getApplicationName() 
		{
			Application application = MainApplication.getInstance();
			  PackageManager packageManager = null;
			  ApplicationInfo applicationInfo = null;
			  packageManager = application.getPackageManager();
			  if (packageManager != null) {
			    try {
			      applicationInfo = packageManager.getApplicationInfo(application.getPackageName(), 0);
			    } catch (PackageManager.NameNotFoundException e) {
			      e.printStackTrace();
			    }
			  }
			 return (String) packageManager.getApplicationLabel(applicationInfo);
		}
	
	public void onGamePause(Activity act) {
		// Forwards using the stored activity, not the argument; nothing happens for invalid or
		// noSim status or when only ALIap exists.
		if (!getIapInvalid() && baseIapSDK != null) {
			baseIapSDK.onPause(activity);			
		}
	}

	public void onGameResume(Activity act) {
		if (!getIapInvalid() && baseIapSDK != null) {
			baseIapSDK.onResume(activity);
		}
		
	}
	
	
	//拨打客服电话
	public static void callPhone()
	{
		// ACTION_DIAL only opens the dialer with the number filled in; NEW_TASK lets it start as a
		// separate task.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+"01000000000"));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		IAPControl.getInstance().getActivity().startActivity(intent);	
	}
	
	
	
	//lua调用不实现
	public static void lua_gamePause()
	{
		
	}
	
	//游戏退出－移动SDK需要
	public static void lua_gameExit()
	{
		// The callback reports the player's choice: confirm finishes the activity and then ends
		// the process with System.exit, cancel only shows a toast.
		GameInterface.exit(activity, new GameInterface.GameExitCallback() {
			
			@Override
			public void onConfirmExit() {
				activity.finish();
				System.exit(0);
			}
			
			@Override
			public void onCancelExit() {
				Toast.makeText(activity, "取消退出", Toast.LENGTH_SHORT).show();
			}
		});
		
	}
	
	public void setActivity(Cocos2dxActivity act) {
		activity = act;
	}

	public Cocos2dxActivity getActivity() {
		return activity;
	}

	public static String getVersionName() {
		// Stays an empty string when the package lookup fails.
		String versionName = "";
		Application application = MainApplication.getInstance();

		PackageManager pm = application.getPackageManager();
		if (pm != null) {

			String appname = application.getPackageName();
			try {
				PackageInfo packageInfo = pm.getPackageInfo(appname, 0);
				if (packageInfo != null) {

					versionName = packageInfo.versionName;
				}
			} catch (PackageManager.NameNotFoundException exception) {
				Log.i(Tag, "key not found:");
				exception.printStackTrace();
			}
		}

		return versionName;
	}
	
	public static String getIapType()
	{
		Log.i(Tag, "getIapType: " +IAPModel.getInstance().getIapType());
		return IAPModel.getInstance().getIapType();
	}

	public static BaseIapSDK getBaseIapSDK() {
		return baseIapSDK;
	}
	
	/**
	 * True for both IAPINVALID and IAPNOSIM; pay and the pause and resume hooks use it to skip the
	 * channel SDK.
	 */
	public static boolean getIapInvalid()
	{
		return (iapStatus == IAPStatus.IAPINVALID
				|| iapStatus == IAPStatus.IAPNOSIM );
	}
	
	
}
