/*
 * Keeps one shared WeChat SDK handle and builds share requests for it. Callers get the single
 * instance from sharedManager and call regWeixin with a Context to create and register the handle,
 * then call a send method. Each send method puts a media object into a WXMediaMessage, wraps it in
 * a SendMessageToWX.Req with a scene and a time-based transaction, stores a fixed code in
 * lastMessage and passes the request to the handle. The image and webpage sends use the handle
 * without a null check, so regWeixin must run before them.
 */
package com.welbelix.lib;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.welbelix.agecamera.R;
import com.welbelix.agecamera.UIApplication;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXEmojiObject;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

public class WeixinManager {
	private static WeixinManager instance = null; 
	
	public IWXAPI mWeixin;
	

	/**
	 * Each send method overwrites this with a fixed code for the method and scene that built the
	 * latest request, so only the most recent send is recorded.
	 */
	public int lastMessage;

	public static WeixinManager sharedManager()
	{
		// The outer check skips the lock once the instance exists, and the inner check stops two
		// threads that both passed it from each creating an instance.
		if(instance == null)
		{
			synchronized (WeixinManager.class) {
				if(instance == null)
					instance = new WeixinManager();
			}
			
		}
		return instance;
	}
	
	private WeixinManager()
	{
		
	}
	
	public void regWeixin(Context context)
	{
		// Creates the handle with the same app id string that the next line registers, and calling
		// this again replaces any earlier handle.
		mWeixin = WXAPIFactory.createWXAPI(context, "YOUR_WEIXIN_APP_ID", true);
		mWeixin.registerApp("YOUR_WEIXIN_APP_ID");
	}
	
	public static String getWeixinVersion(Context context)
	{
		String version = null;
		String packageName = "com.tencent.mm";
		try
		{
			PackageInfo pi = context.getPackageManager().getPackageInfo(packageName, 0);
			version = pi.versionName;
		}catch(Throwable t){}
		return version;
	}
	
	public boolean isWeixinInstalled()
	{
		// Returns false until regWeixin has created the handle.
		if(mWeixin == null)
			return false;
		return mWeixin.isWXAppInstalled();
	}
	
 	public void sendImageReqToWeixin(String filePath,byte[] thumbContent,String desc, String text)
  	{
 		// 初始化一个WXMediaMessage对象
 		WXMediaMessage msg = new WXMediaMessage();
 		msg.thumbData = thumbContent;
 		msg.title = desc;
 		msg.description = text;
 		WXImageObject ext = new WXImageObject();
 		ext.imagePath = filePath;
 		msg.mediaObject = ext; 
 		// 构造一个Req
 		SendMessageToWX.Req req = new SendMessageToWX.Req();
 		req.message = msg;
 		// The session scene sends the image to a chat, while sendImageReqToSquare uses the
 		// timeline scene.
 		req.scene = SendMessageToWX.Req.WXSceneSession;
 		// The transaction is the current time in milliseconds, so two requests built in the same
 		// millisecond get the same string.
 		req.transaction = String.valueOf(System.currentTimeMillis());
 		lastMessage = 210;
 		mWeixin.sendReq(req);
  }
  
	public void sendImageReqToSquare(String filePath,byte[] thumbContent,String desc, String text)
 	{
		// 初始化一个WXMediaMessage对象
		WXMediaMessage msg = new WXMediaMessage();
		msg.thumbData = thumbContent;
		msg.title = desc;
		msg.description = text;
		WXImageObject ext = new WXImageObject();
		ext.imagePath = filePath;
		msg.mediaObject = ext;
		// 构造一个Req
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.message = msg;
		// Identical to sendImageReqToWeixin except for the timeline scene and code 211.
		req.scene = SendMessageToWX.Req.WXSceneTimeline;
		req.transaction = String.valueOf(System.currentTimeMillis());
		lastMessage = 211;
		
		mWeixin.sendReq(req);
 }
  	
 	public void sendWebReqToWeixi(String url,byte[] thumbContent,String title,String desc)
    {
   	 // 初始化一个WXMediaMessage对象
   	    WXMediaMessage msg = new WXMediaMessage();
		msg.thumbData = thumbContent;
		msg.title = title;
		msg.description = desc;
   		
   		WXWebpageObject ext = new WXWebpageObject();
   		ext.webpageUrl = url;
   		msg.mediaObject = ext; 
   		// 构造一个Req
   		SendMessageToWX.Req req = new SendMessageToWX.Req();
   		req.message = msg;
   		req.scene = SendMessageToWX.Req.WXSceneTimeline;
   		req.transaction = String.valueOf(System.currentTimeMillis());
		lastMessage = 201;
   		mWeixin.sendReq(req);
    }
   
	public void sendEmotionToWeixin(boolean timeline, String localPath) {
		WXMediaMessage msg = new WXMediaMessage();
		//read thumb image to bitmap
		Bitmap thumb = BitmapFactory.decodeFile(localPath); 
        // decodeFile gives null for a missing or unreadable file, and the emoji is then sent
        // without a thumbnail. Otherwise it is scaled to 150 by 150 whatever its aspect ratio.
        if(thumb != null)
        	msg.setThumbImage(Bitmap.createScaledBitmap(thumb, 150, 150, true));

		WXEmojiObject emotion = new WXEmojiObject();
		emotion.setEmojiPath(localPath);
		msg.mediaObject = emotion;
		
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.message = msg;
		// When timeline is false, the scene keeps the Req default and only the code changes to
		// 402.
		if(timeline) {
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
			lastMessage = 401;
		}
		else {
			lastMessage = 402;
		}
		
		req.transaction = String.valueOf(System.currentTimeMillis());
			
		// Before regWeixin, the request is built but never sent.
		if(mWeixin != null)
			mWeixin.sendReq(req);
	}

	public void sendWebRequestToWeixi(boolean timeline, String url) {
		WXMediaMessage msg = new WXMediaMessage();
		//read thumb image to bitmap
		Bitmap thumb = BitmapFactory.decodeResource(UIApplication.getApp().getResources(), R.drawable.ic_launcher); 
        msg.setThumbImage(thumb);
        
        msg.title = "疯狂猜电影";
		msg.description = "这个电影略有些眼熟，谁能帮我猜一下";
        
		WXWebpageObject web = new WXWebpageObject();
		web.webpageUrl = url;
		msg.mediaObject = web;
		
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.message = msg;
		// Uses the same scene choice and the same codes 401 and 402 as sendEmotionToWeixin, so
		// lastMessage cannot tell these two apart.
		if(timeline) {
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
			lastMessage = 401;
		}
		else {
			lastMessage = 402;
		}
		
		req.transaction = String.valueOf(System.currentTimeMillis());
			
		if(mWeixin != null)
			mWeixin.sendReq(req);
	}	
	
    private String buildTransaction(final String type) {
		// Prefixes the millisecond time with type when one is given. For example, "img" at time
		// 1000 gives "img1000".
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}  
    
    public void openWXApp()
    {
    	// Does nothing before regWeixin.
    	if(mWeixin != null)
    		mWeixin.openWXApp();
    }
}
