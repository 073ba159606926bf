/*
 * Static state shared across the SDK: the app key and server URL used by NetworkHelper.request, an
 * application context, a lazily created thread pool and the platform API level. The constructor
 * must run before isPackageInstalled or loadAssetBitmap, because both read appContext.
 */
package com.ralnevio.v4.promo;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SdkUtils {
	/**
	 * Sent as the appkey parameter with every request.
	 */
	public static String appKey = "";
	/**
	 * The ad server's base address (scheme, host and port) that NetworkHelper.request posts to.
	 */
	public static String serverUrl = "";
	private static Context appContext = null;

	private static ExecutorService executor = null;

	public static final int sdkVersion = Build.VERSION.SDK_INT;

	public SdkUtils(Context context) {
		appContext = context.getApplicationContext();
	}
	
	/**
	 * Synchronized so that concurrent first calls share one pool. A cached pool reuses idle
	 * threads and creates new ones when all are busy.
	 */
	public static synchronized ExecutorService getExecutor() {
		if (executor == null) {
			executor = Executors.newCachedThreadPool();
		}
		return executor;
	}

	public static void setAppKey(String appkey) {
		appKey = appkey;
	}

	public static void setServerUrl(String url) {
		serverUrl = url;
	}

	public static boolean isPackageInstalled(String packagename) {
		PackageInfo packageInfo = null;
		try {
			packageInfo = appContext.getPackageManager().getPackageInfo(
					packagename, 0);
		} catch (PackageManager.NameNotFoundException e) {
			packageInfo = null;
		}
		// A package that is not installed raises NameNotFoundException, which is reported as
		// false.
		return packageInfo != null;
	}
	
	public static Bitmap loadAssetBitmap(String fileName) {
		Bitmap result = null;
		AssetManager assetManager = appContext.getAssets();
		try {
			InputStream inputStream = assetManager.open(fileName);
			result = BitmapFactory.decodeStream(inputStream);
			inputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
			// A missing or unreadable asset makes this method return null.
			result = null;
		}
		return result;
	}
}
