/*
 * Configures RxHttp with an OkHttp client that keeps cookies in the app's external cache directory
 * and uses 10-second connect, read and write timeouts. It then turns on RxHttp logging and a disk
 * cache. The cache is read only when a network request fails. The time parameter is left out of
 * cache keys, so requests that differ only in it share an entry.
 */
package com.welrolin.reloi.editor.util;

import android.app.Application;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import rxhttp.RxHttpPlugins;
import rxhttp.wrapper.cahce.CacheMode;
import rxhttp.wrapper.cookie.CookieStore;
import rxhttp.wrapper.param.RxHttp;

public class HttpClientInitializer
{

	public static void init(Application application)
	{
		//Cookie自动持久化
		File cookieCache = new File(application.getExternalCacheDir(), "RxHttpCookie");
		OkHttpClient okClient = new OkHttpClient.Builder()
				.cookieJar(new CookieStore(cookieCache))
				.connectTimeout(10, TimeUnit.SECONDS) //设置连接超时
				.readTimeout(10, TimeUnit.SECONDS)
				.writeTimeout(10, TimeUnit.SECONDS)
				.build();
		RxHttp.init(okClient);

		boolean debug = true;
		RxHttp.setDebug(debug, debug);

		//设置缓存，网络请求失败时读取缓存
		File cacheDir = new File(application.getExternalCacheDir(), "RxHttpCache");
		long cacheSize = 100000L;   //设置缓存大小

		RxHttpPlugins.setCache(cacheDir, cacheSize,
				CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE);    //缓存策略
		RxHttpPlugins.setExcludeCacheKeys("time");
	}
}
