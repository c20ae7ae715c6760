/*
 * Runs the Unity game inside a player activity and adds device-side services around it. onCreate
 * calls CMGESDK.Init and builds and enables an orientation listener that tells the Unity object
 * GameManager which landscape side the device is held on. It also registers a battery receiver
 * through AndroidTools and asks for notch-aware full screen with a hidden navigation bar.
 * Regaining window focus reapplies the full-screen setup, and onDestroy undoes the listener and
 * receiver set up in onCreate. OpenMarket opens a store page or a plain URL.
 */
package com.jallenia.zoo;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;

import com.peldevik.sdk.CMGESDK;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.jallenia.notchtools.NotchTools;
import com.jallenia.notchtools.core.NotchProperty;
import com.jallenia.notchtools.core.OnNotchCallBack;

public class StartActivity extends UnityPlayerActivity implements
		OnNotchCallBack{

	/**
	 * Holds the last landscape side reported, 90 or 270. The starting -1 matches neither, so the
	 * first reading in either landscape band is always sent.
	 */
	float curOrientation = -1;

	OrientationEventListener mOrientationListener;
	final String TAG = "Unity";
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		CMGESDK.Init(this);

		Log.d(TAG, "OnCreate StartActivity");

		// Must run before any focus change or onDestroy, because both call methods on
		// mOrientationListener without a null check.
		InitOrientationListener();
		// Unregistered in onDestroy, so the receiver lives as long as the activity.
		AndroidTools.registerBatteryReceiver(this);

		//兼容刘海屏
		NotchTools.getFullScreenTools().fullScreenUseStatus(this,this);
		//去除底部虚拟键
		hideBottomUIMenu();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

	}

	@Override
	public void onNotchPropertyCallback(NotchProperty notchProperty) {
		Log.d(TAG, "use android notch mode.");

	}

	@Override
    public void onStart(){
		super.onStart();
		
    }

	@Override
	protected void onDestroy() {
		Log.d(TAG, "onDestroy StartActivity");

		// Stops sensor callbacks, so no orientation message reaches Unity after the activity is
		// gone.
		mOrientationListener.disable();
		AndroidTools.unregisterBatteryReceiver(this);
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		super.onPause();

	}
	
	@Override
	protected void onResume() {
		super.onResume();

	}
	
	@Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data) 
    {
    	super.onActivityResult (requestCode, resultCode, data);

    }

	@Override
    protected void onNewIntent(Intent intent)
    {
    	super.onNewIntent(intent);
    }
	
	@Override
	protected void onStop() {
		super.onStop();
		
	}

	@Override
	protected void onRestart() {
		super.onRestart();

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// With focus, the immersive flags and full-screen mode are reapplied, and the listener is
		// enabled only if the sensor can report orientation. Without focus, the listener is
		// enabled with no such check.
		if (hasFocus) {
			//去除底部虚拟键
			hideBottomUIMenu();
			NotchTools.getFullScreenTools().fullScreenUseStatus(this);
			if (mOrientationListener.canDetectOrientation()) {
				mOrientationListener.enable();
			}
		}
		else
		{

			mOrientationListener.enable();
		}

	}

	@Override
	public void finish() {
		super.finish();
		
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		

	}

	/**
	 * Hides the navigation bar according to API level. Levels 12 to 18 set only
	 * SYSTEM_UI_FLAG_HIDE_NAVIGATION, 19 and above add layout and immersive flags plus a
	 * translucent navigation bar, and 11 or lower change nothing. Any exception is swallowed.
	 */
	protected void hideBottomUIMenu() {
		//隐藏虚拟按键，并且全屏
		try {
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
				View v = this.getWindow().getDecorView();
				v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
			} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				//for new api versions.
				View decorView = getWindow().getDecorView();
				// The LAYOUT_ flags lay content out as if the bars were hidden, so it does not
				// resize when they appear. IMMERSIVE keeps navigation hidden until the user swipes
				// from the edge.
				int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
						| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
						| View.SYSTEM_UI_FLAG_IMMERSIVE;
				decorView.setSystemUiVisibility(uiOptions);
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			}
		} catch (Exception e) {

		}
	}

	private void InitOrientationListener(){
		mOrientationListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {
			@Override
			public void onOrientationChanged(int orientation) {
				// Readings are ignored while orientation is unknown, such as with the device lying
				// flat. Only readings 81 to 99 and 261 to 279 can send a message; the portrait and
				// upside-down bands and the gaps between bands, such as 45, leave curOrientation
				// unchanged. Example: with curOrientation at -1, a reading of 95 sends "2" and
				// stores 90, and a later 92 sends nothing.
				if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) return;

				//判断横屏状态
				if(orientation > 350 || orientation < 10){
					//0度，用户竖直拿着手机
					return;
				}
				else if(orientation > 80 && orientation < 100){
					//90度，用户右侧横屏拿着手机
					//只有在变化时更新界面方向
					if(curOrientation != 90) {
						// "2" reports the 90-degree side and "1" below reports the 270-degree
						// side. The same angle is also passed to
						// AndroidTools.setDeviceOrientation.
						UnityPlayer.UnitySendMessage("GameManager", "OnChangeDeviceOrientation", "2");
						//更新当前设备方向
						curOrientation = 90;
						AndroidTools.setDeviceOrientation(curOrientation);
					}
				}
				else if(orientation > 170 && orientation < 190){
					//180度，用户反向拿着手机
					return;
				}
				else if(orientation > 260 && orientation < 280){
					//270度，用户左侧横屏拿着手机
					if(curOrientation != 270) {
						UnityPlayer.UnitySendMessage("GameManager", "OnChangeDeviceOrientation", "1");
						//更新当前设备方向
						curOrientation = 270;
						AndroidTools.setDeviceOrientation(curOrientation);
					}
				}
			}
		};
		// Enabling here starts callbacks at once, before any focus change.
		if(mOrientationListener.canDetectOrientation()){
			Log.v(TAG, "Can detect orientation");
			mOrientationListener.enable();
		}else{
			Log.v(TAG, "Cannot detect orientation");
			mOrientationListener.disable();
		}
	}

	/**
	 * A non-empty pn opens this app's own store page inside pn and ignores url. url is used only
	 * when pn is empty. If both are empty, or no installed app opens the page, nothing happens.
	 */
	public void OpenMarket(String pn, final String url) {
		Log.d(TAG,"OpenMarket");
		try {
			if (!TextUtils.isEmpty(pn)) {
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
				i.setPackage(pn);
				startActivity(i);
			} else if (!TextUtils.isEmpty(url)) {
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(i);
			}
		} catch (ActivityNotFoundException e) {
			Log.d(TAG, "OpenMarket: " + e.getMessage());
		}
	}
}
