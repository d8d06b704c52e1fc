// Stand-in for the cocos2d-x engine's native helpers, which are not rebuilt here.
package org.cocos2dx.utils;

import android.app.Activity;

public class PSNative {

	public static void init(Activity activity) {
	}
}
