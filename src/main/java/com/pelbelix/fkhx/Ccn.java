/*
 * Game activity that loads the native game library, builds the GL view, and forwards resume and
 * pause to the payment controller and the analytics SDK. Native helpers are set up in every
 * process. Only the main process records the static activity, hands it to IAPControl, starts the
 * payment SDK and starts analytics and push. Unicom SIMs skip the payment SDK here because
 * MainApplication initialises it at launch. The analytics channel is read from manifest meta-data.
 */
package com.pelbelix.fkhx;

import android.annotation.SuppressLint;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.igexin.sdk.PushManager;
import com.tendcloud.tenddata.TalkingDataGA;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.utils.PSNative;
import org.cocos2dx.utils.PSNetwork;

@SuppressLint("HandlerLeak")
public class Ccn extends Cocos2dxActivity {

	private static Ccn mainActivity;	
	static {
		// Runs when the class is initialised, so the library is loaded before any onCreate.
		System.loadLibrary("game");
	}

	public void onCreate(Bundle savedInstanceState) {
		// the app runs in multiple processes, only the main one sets up SDKs
		super.onCreate(savedInstanceState);
		PSNative.init(this);
		PSNetwork.init(this);
		if (MainApplication.IsMainProcess(this)) {
			// Stays null in other processes, so getMainActivity returns null there.
			mainActivity = this;
			IAPControl.getInstance().setActivity(this);
			
			initIAPSDK();

			// init talkingdata
			TalkingDataGA.init(this, "A383CF6B226C08EE17D5AFAF715FE10E",
							getMetaData("TD_CHANNEL"));

			
			//初始化个推推送SDK
			PushManager.getInstance().initialize(this.getApplicationContext());
		}
	}

	public static Ccn getMainActivity() {
		return mainActivity;
	}
	
	private void initIAPSDK() {
		
		// getOperatorName reads the SIM through MainApplication.getInstance, which the main
		// process sets in Application.onCreate before any activity starts.
		if (!MainApplication.getOperatorName().equals("unicom")) {
			IAPControl.getInstance().initIapSDK(this);
		}		
	}

	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// Requests RGB565 colour with no alpha, a 16-bit depth buffer and an 8-bit stencil buffer.
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		return glSurfaceView;
	}
	
	public void showToast(String str) {
		Toast.makeText(getApplicationContext(), str, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		IAPControl.getInstance().onGameResume(this);
		TalkingDataGA.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		IAPControl.getInstance().onGamePause(this);
		TalkingDataGA.onPause(this);

	}

	private String getMetaData(String key) {
		String metaData = null;
		if (TextUtils.isEmpty(key)) {
			// empty key: no meta-data
		} else {
			PackageManager pm = this.getPackageManager();
			if (pm != null) {
				try {
					ApplicationInfo appInfo = pm.getApplicationInfo(
							this.getPackageName(), PackageManager.GET_META_DATA);
					if (appInfo != null) {
						Log.i("qmtx-activity", "key:" + key);
						// Returns null when the key is absent; an empty key skips the package
						// manager entirely and also yields null.
						metaData = appInfo.metaData.getString(key);
					}
				} catch (PackageManager.NameNotFoundException exception) {
					exception.printStackTrace();
				}
			}
		}
		return metaData;
	}

}
