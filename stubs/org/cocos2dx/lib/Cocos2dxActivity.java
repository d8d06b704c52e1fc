// Stand-in for the cocos2d-x engine's Activity, which is not rebuilt here: it only shows the view
// that onCreateView() makes and runs GL-thread work on that view, in order.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {

	private Cocos2dxGLSurfaceView mGLSurfaceView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mGLSurfaceView = onCreateView();
		setContentView(mGLSurfaceView);
	}

	public Cocos2dxGLSurfaceView onCreateView() {
		return new Cocos2dxGLSurfaceView(this);
	}

	public void runOnGLThread(Runnable runnable) {
		// Main-looper post; cocos2d-x instead queues it on the GL thread.
		mGLSurfaceView.post(runnable);
	}
}
