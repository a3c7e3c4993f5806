package com.welrolin.reloi.editor.util;

import android.app.Application;

import java.io.File;
import java.util.concurrent.TimeUnit;

import k.e_2;
import k.f.b.b;
import k.f.i.r;

import okhttp3.OkHttpClient;

public class HttpClientInitializer
{

	static {
		new OkHttpClient.Builder().build();
	}
	public static void init(Application application)
	{
		//Cookie自动持久化
		File cookieCache = new File(application.getExternalCacheDir(), "RxHttpCookie");
		OkHttpClient okClient = new OkHttpClient.Builder()
				.cookieJar(new k.f.e.a(cookieCache))
				.connectTimeout(10, TimeUnit.SECONDS) //设置连接超时
				.readTimeout(10, TimeUnit.SECONDS)
				.writeTimeout(10, TimeUnit.SECONDS)
				.build();
		r.o(okClient);

		boolean debug = true;
		// Both flags receive the same hard-coded true.
		r.r(debug, debug);

		//设置缓存，网络请求失败时读取缓存
		File cacheDir = new File(application.getExternalCacheDir(), "RxHttpCache");
		long cacheSize = 100000L;   //设置缓存大小

		e_2.h(cacheDir, cacheSize,
				b.REQUEST_NETWORK_FAILED_READ_CACHE);    //缓存策略
		e_2.j("time");
	}
}
