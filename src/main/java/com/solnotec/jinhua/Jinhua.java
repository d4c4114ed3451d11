/*
 * Main game activity that locks the screen to landscape, routes launch data to Helper and owns the
 * screen wake lock. On first creation it records itself in the shared instance field, caches the
 * Wi-Fi IP, shows the splash screen and hands its context to the helper, messaging, Facebook, ad
 * and billing bridges. Notification extras reach Helper through handleNotification, and http links
 * carrying roomid and ttype reach it in onStart; any other URI goes to the Facebook bridge.
 * Activity results go to the billing helper first, then to the Facebook callback manager.
 */
package com.solnotec.jinhua;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.URLUtil;

import com.tapjoy.Tapjoy;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class Jinhua extends BaseActivity
{
	private static native boolean nativeIsLandScape();
	private static native boolean nativeIsDebug();

	/**
	 * Set by the first onCreate; onDestroy does not clear it.
	 */
	public static Jinhua instance = null;

	/**
	 * Keeps this placeholder until the first instance's onCreate stores the Wi-Fi address.
	 */
	static String hostIPAddress              = "0.0.0.0";
	private PowerManager.WakeLock wakeLock;
	private String   requestId;

	public String getHostIpAddress()
	{
		WifiManager wm = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
		int         ip = wm.getConnectionInfo().getIpAddress();

		return (ip & 0xff) + "." +
				(ip >>> 8 & 0xff) + "." +
				(ip >>> 16 & 0xff) + "." +
				(ip >>> 24 & 0xff);
	}

	public static String getLocalIpAddress()
	{
		return hostIPAddress;
	}

	/**
	 * ペイロードを受け取る際に使用する
	 */
	protected void handleNotification(Intent intent)
	{
		Bundle  b                 = intent.getExtras();
		String  room              = "";
		String  ttype             = "";
		String  type              = "0";
		boolean is_notification   = false;
		if(b != null)
		{
			// When extras exist, any missing key yields null, which replaces the empty defaults.
			room              = b.getString("game_roomid");
			ttype             = b.getString("ttype");
			is_notification   = b.getBoolean("is_notification");
			type              = b.getString("type");
		}
		if(is_notification)
		{
			Log.d("teen patti","set msg type:" + type);
			Helper.setNotificationType(type);
		}
		Helper.setRoomid(room);
		Helper.setTtype(ttype);
	}

	@Override protected void onStart()
	{
		super.onStart();

		//for tapjoy ====
		Tapjoy.onActivityStart(this);
		//for tapjoy end ====

		Uri uri = getIntent().getData();

		if(uri != null)
		{
			do
			{
				// Only the "http" scheme is checked here, so an https link goes straight to the
				// URL handling below.
				if(uri.getScheme().equals("http"))
				{
					String RoomId = uri.getQueryParameter("roomid");
					String type = uri.getQueryParameter("ttype");

					//uriで指定された部屋郵入る様に
					if (RoomId == null || RoomId.equals("") || type == null || type.equals(""))
					{
						// Leaves the one-pass loop, so an http link without both roomid and ttype
						// is handled as a plain URL.
						break;
					}
					Helper.setRoomid(RoomId);
					Helper.setTtype(type);
					return;
				}
			} while(false);
			// URLだけ来た場合

			String roomUrl = uri.toString();
			// A registered Lua callback (id other than -1) receives a valid URL right away.
			// Otherwise the URL is stored in FbBridge.fbUrl.
			if(URLUtil.isValidUrl(roomUrl) && FbBridge.luaListenerCallbackId != -1)
			{
				Helper.executeScriptHandler(FbBridge.luaListenerCallbackId,roomUrl,true);
			}
			else
			{
				FbBridge.fbUrl = roomUrl;
			}
		}
	}

	@SuppressLint("InvalidWakeLockTag") public void onResume()
	{
		super.onResume();

		// 画面点灯
		PowerManager pm = (PowerManager) getApplicationContext().getSystemService(POWER_SERVICE);
		wakeLock = pm.newWakeLock(
				PowerManager.SCREEN_BRIGHT_WAKE_LOCK |
						PowerManager.ON_AFTER_RELEASE, "DPA");
		// A new lock is taken on each resume and released in onPause. ON_AFTER_RELEASE keeps the
		// screen lit a little longer after release.
		wakeLock.acquire();
	}

	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		//IABUtilの処理を優先させる
		if(GoogleWalletBridge.iap_is_ok)
		{
			// If the billing helper consumes the result, the Facebook callback manager and super
			// are skipped.
			if(GoogleWalletBridge.mHelper.handleActivityResult(requestCode, resultCode, data))
			{
				Log.d("", "onActivityResult handled by IABUtil.");
				return;
			}
		}
		FbBridge.getCallbackManager().onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override protected void onPause()
	{
		Helper.hideSplashScreen();
		super.onPause();
		wakeLock.release();
	}

	@Override protected void onStop()
	{
		super.onStop();
	}

	@Override protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
		{
			Window         window = getWindow();
			WindowManager.LayoutParams attribute = window.getAttributes();
			// Low-profile mode dims the system bars.
			attribute.systemUiVisibility = View.SYSTEM_UI_FLAG_LOW_PROFILE;
			window.setAttributes(attribute);
		}

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

		handleNotification(this.getIntent());

		// A later instance still applies orientation and notification extras, but skips all the
		// setup below.
		if (instance != null) {
			return;
		} else {
			instance = this;
		}

		hostIPAddress = getHostIpAddress();
		Helper.setContext(this);

		Helper.showSplashScreen();

		FirebaseMessageManager.setContext(this);
		FbBridge.setContext(this);
		AdBridge.setContext(this);

		// ---- google wallet ------------
			GoogleWalletBridge.setContext(this,
				"YOUR_BASE64_ENCODED_PUBLIC_KEY");

		Uri uri = getIntent().getData();
		if (uri != null) {
			String uriString = uri.getQueryParameter("request_ids");
			if (uriString != null) {
				// Only the first of the comma-separated ids is kept: "111,222" gives "111".
				String requestIDs[] = uriString.split(",");
				requestId = requestIDs[0];
				Log.i("fb", "Request id================================== " + requestId);
			}
		}

		BaseActivity.createShortCut(com.solnotec.jinhua.ind.ninegame.R.drawable.icon,getResources().getString(com.solnotec.jinhua.firebase.R.string.app_name),this, Jinhua.class);

	}

	/**
	 * Returns true only when the active network is Wi-Fi or Ethernet, so mobile data counts as not
	 * connected.
	 */
	private boolean isNetworkConnected()
	{
		ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

		if (cm != null) {
			NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

			List<Integer> networkTypes = new ArrayList<Integer>();
			networkTypes.add(ConnectivityManager.TYPE_WIFI);

			try
			{
				// TYPE_ETHERNET が存在しない端末があるため、リフレクションを利用
				Field TYPE_ETHERNET = ConnectivityManager.class.getDeclaredField("TYPE_ETHERNET");

				// The field is static, so getInt is read with no receiver.
				networkTypes.add(TYPE_ETHERNET.getInt(null));

			}
			catch (NoSuchFieldException e)
			{
				// フィールドが無い場合は無視
			}
			catch (IllegalAccessException e)
			{
				// An access failure is rethrown unchecked instead of being treated as an absent
				// field.
				throw new RuntimeException(e);
			}

			if (activeNetwork != null && networkTypes.contains(activeNetwork.getType()))
			{
				return true;
			}
		}

		return false;
	}

	@Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
	{
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// Helper gets the result after the base activity has handled it.
		Helper.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	/**
	 * The body is empty, so calling it has no effect.
	 */
	public static void doResume() {
	}
}
