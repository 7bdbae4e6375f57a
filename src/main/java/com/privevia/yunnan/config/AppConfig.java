package com.privevia.yunnan.config;

import com.privevia.yunnan.base.BaseApplication;

/**
 * Loading this class reads the package name, so BaseApplication.getAppContext() must already
 * return a context by then.
 */
public class AppConfig {
	// 缓存目录
	public final static String cacheDir = "sdcard/android/data/" + BaseApplication.getAppContext().getPackageName();

	public static final Boolean debug = true;
}
