/*
 * Holds payment settings fetched from the server: the pay type, the gift switch and the preferred
 * mobile channel. NetConect calls setData from a background thread while IAPControl reads the
 * values. The getters return the defaults 'confirm', 'close' and 'jd' until data arrives.
 */
package com.pelbelix.fkhx;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IAPModel {
	// 该类负责存储获取计费值
	private static volatile IAPModel instance = null;
	private static String Tag = "qmtx-IAPModel";
	private String mobileIapName = "jd";
	private String iapType = "confirm";
	private String iapGiftStatus = "close";// 礼包开关

	private IAPModel() 
	{
	}

	public static IAPModel getInstance() {
		//判断实例，如果没有则创建新模式(单例模式)
		if (instance == null) {
			synchronized (IAPModel.class) {
				if (instance == null) {
					instance = new IAPModel();
				}
			}
		}
		return instance;
	}

	public void setData(String data) {
		Log.i(Tag, "setData str" + data);
		try {
			JSONArray jArray = new JSONArray(data);
			// Only the first array element is read:
			// [{"iapDetail":{"iapType":"x","iapGift":"open"}}] sets both fields, missing keys keep
			// their current values, and malformed JSON changes nothing.
			JSONObject jObj = jArray.getJSONObject(0);
			JSONObject jObj2 = null;
			if (jObj.has("iapDetail")) 
			{
				jObj2 = jObj.getJSONObject("iapDetail");
				Log.i(Tag, "instance_jObj2:" + jObj2.toString());

				if (jObj2.has("iapType")) {
					Log.i(Tag, "\u05a7\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\u01f7\ufffd\ufffd\ufffd\ufffd:" + jObj2.getString("iapType"));
					getInstance().setIapType(jObj2.getString("iapType"));
				}

				if (jObj2.has("iapGift")) {
					Log.i(Tag, "\u05a7\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\u01f7\ufffd\ufffd\ufffd\ufffd:" + jObj2.getString("iapGift"));
					getInstance().setIapGiftStatus(jObj2.getString("iapGift"));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	public String getMobileIapName() {
		// The mm preference holds only while the mm meta-data flag is true; otherwise 'jd' is
		// returned whatever was set.
		return (!IAPControl.getIsIapSDKValid("mm")) ? "jd" : mobileIapName;
	}

	public void setMobileIapName(String name) {
		// Names other than mm and jd are logged and ignored.
		if (name.equals("mm")) {
			mobileIapName = "mm";
		} else if (name.equals("jd")) {
			mobileIapName = "jd";
		} else {
			Log.i(Tag, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\udb4e\udc63\ufffd\ufffd\ufffd:" + name);
		}
	}

	public String getIapType() {
		return iapType;
	}

	public void setIapType(String iapType) {
		Log.i(Tag, "setIapType:" + iapType);
		this.iapType = iapType;
	}

	public String getIapGiftStatus() {
		System.out.println("public String getIapGiftStatus() {"+iapGiftStatus);
		return iapGiftStatus;
	}

	private void setIapGiftStatus(String status) {
		Log.i(Tag, "setGiftStatus:" + status);
		this.iapGiftStatus = status;
	}
}
