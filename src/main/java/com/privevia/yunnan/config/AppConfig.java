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

	/**
	 * The "server" setting, apart from AppConfig so that using it does not read cacheDir (which
	 * needs the application context).
	 */
	public static final class Server {
		/**
		 * With the Java system property "server" set (e.g. http://127.0.0.1:8090), gives url with
		 * its scheme and host replaced by it; unset, gives url as it is.
		 */
		public static String url(String url) {
			String server = System.getProperty("server");
			if (server == null) {
				return url;
			}
			int path = url.indexOf('/', url.indexOf("://") + 3);
			return path < 0 ? server : server + url.substring(path);
		}
	}
}
