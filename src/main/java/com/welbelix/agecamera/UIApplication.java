/*
 * Holds the running Application in a static field and registers WeChat once the process starts.
 */
package com.welbelix.agecamera;

import android.app.Application;

import com.welbelix.lib.WeixinManager;

public class UIApplication extends Application {
	private static UIApplication app = null;

	public static UIApplication getApp()
	{
		// Null until onCreate has run.
		return app;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		app = this;
		WeixinManager.sharedManager().regWeixin(this);
	}
}
