// Stand-in for the WeChat SDK: hands each request to the WeChat app.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class WXAPIFactory {
	private static final String WEIXIN = "com.tencent.mm";

	public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature)
	{
		return new IWXAPI() {
			private String registered = null;

			public boolean registerApp(String id)
			{
				registered = id;
				return true;
			}

			public boolean isWXAppInstalled()
			{
				try
				{
					context.getPackageManager().getPackageInfo(WEIXIN, 0);
					return true;
				}catch(PackageManager.NameNotFoundException e){
					return false;
				}
			}

			public boolean sendReq(SendMessageToWX.Req req)
			{
				return registered != null && start(new Intent().putExtra("appId", registered).putExtra("req", req));
			}

			public boolean openWXApp()
			{
				return start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
			}

			private boolean start(Intent intent)
			{
				if(!isWXAppInstalled())
					return false;
				context.startActivity(intent.setPackage(WEIXIN).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
				return true;
			}
		};
	}
}
