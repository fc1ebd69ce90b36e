/*
 * Robolectric tests for WeixinManager that read each outgoing WeChat request from the activity
 * start it causes. Before every test a WeChat package is installed into the shadow package
 * manager, so sends reach startActivity. The helper sent pops the next started intent and checks
 * its package, appId extra, scene and the manager's lastMessage code. The helper sentWithText then
 * checks the title, text and thumbnail. The order matters: each sent call consumes one queued
 * intent, so checks must follow the order of the sends.
 */
package com.welbelix.lib;

import static com.tencent.mm.sdk.openapi.SendMessageToWX.Req.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXEmojiObject;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.welbelix.agecamera.UIApplication;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WeixinManagerTest {
	/**
	 * Arbitrary bytes; sentWithText requires thumbData to equal them, so the image and web senders
	 * must pass the thumbnail through as given.
	 */
	private static final byte[] THUMB = {1, 2, 3};

	private Application app = RuntimeEnvironment.getApplication();
	private WeixinManager manager = WeixinManager.sharedManager();

	/**
	 * Runs before every test, so each test starts with WeChat installed; versionName 8.0.1 is the
	 * value versionAndInstalledFollowWeixin expects back.
	 */
	@Before
	public void installWeixin()
	{
		PackageInfo info = new PackageInfo();
		info.packageName = "com.tencent.mm";
		info.versionName = "8.0.1";
		shadowOf(app.getPackageManager()).installPackage(info);
	}

	private WXMediaMessage sent(int scene, int lastMessage)
	{
		// Null if nothing was started, which makes the next line throw instead of failing an
		// assertion.
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals("com.tencent.mm", intent.getPackage());
		assertEquals("YOUR_WEIXIN_APP_ID", intent.getStringExtra("appId"));
		assertEquals(lastMessage, manager.lastMessage);
		SendMessageToWX.Req req = (SendMessageToWX.Req) intent.getSerializableExtra("req");
		assertEquals(scene, req.scene);
		return req.message;
	}

	private Object sentWithText(int scene, int lastMessage)
	{
		WXMediaMessage msg = sent(scene, lastMessage);
		assertEquals("title", msg.title);
		assertEquals("text", msg.description);
		assertArrayEquals(THUMB, msg.thumbData);
		return msg.mediaObject;
	}

	@Test
	public void startKeepsAppAndRegistersWeixin()
	{
		// Holds only if the test runtime built UIApplication as its Application and ran its
		// onCreate.
		assertSame(app, UIApplication.getApp());
		assertTrue(manager.isWeixinInstalled());
	}

	@Test
	public void imageGoesToChat()
	{
		manager.sendImageReqToWeixin("a.jpg", THUMB, "title", "text");
		// The chat scene goes with code 210 here and the timeline with 211 in the next test.
		assertEquals("a.jpg", ((WXImageObject) sentWithText(WXSceneSession, 210)).imagePath);
	}

	@Test
	public void imageGoesToTimeline()
	{
		manager.sendImageReqToSquare("a.jpg", THUMB, "title", "text");
		assertEquals("a.jpg", ((WXImageObject) sentWithText(WXSceneTimeline, 211)).imagePath);
	}

	@Test
	public void webPageGoesToTimeline()
	{
		manager.sendWebReqToWeixi("http://a.b/", THUMB, "title", "text");
		// Unlike the image pair, this web sender goes to the timeline, with code 201.
		assertEquals("http://a.b/", ((WXWebpageObject) sentWithText(WXSceneTimeline, 201)).webpageUrl);
	}

	@Test
	public void emotionCarriesItsFileAsThumb() throws Exception
	{
		File image = new File(app.getCacheDir(), "e.png");
		try(FileOutputStream out = new FileOutputStream(image))
		{
			// A real 300×300 PNG lets the manager decode the file; the expected thumbnail width of
			// 150 is half of 300.
			Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// true selects the timeline with code 401; false below selects chat with code 402.
		manager.sendEmotionToWeixin(true, image.getPath());
		WXMediaMessage msg = sent(WXSceneTimeline, 401);
		assertEquals(image.getPath(), ((WXEmojiObject) msg.mediaObject).emojiPath);
		assertEquals(150, BitmapFactory.decodeByteArray(msg.thumbData, 0, msg.thumbData.length).getWidth());

		// The path does not exist, so there is no thumbnail, yet the request is still sent.
		manager.sendEmotionToWeixin(false, "/no/e.gif");
		msg = sent(WXSceneSession, 402);
		assertEquals("/no/e.gif", ((WXEmojiObject) msg.mediaObject).emojiPath);
		assertNull(msg.thumbData);
	}

	@Test
	public void webRequestCarriesAppIcon()
	{
		manager.sendWebRequestToWeixi(true, "http://a.b/");
		WXMediaMessage msg = sent(WXSceneTimeline, 401);
		assertEquals("http://a.b/", ((WXWebpageObject) msg.mediaObject).webpageUrl);
		assertEquals("疯狂猜电影", msg.title);
		assertEquals("这个电影略有些眼熟，谁能帮我猜一下", msg.description);
		Bitmap icon = BitmapFactory.decodeByteArray(msg.thumbData, 0, msg.thumbData.length);
		// A decodable icon with a strongly green pixel at (24,24) shows that thumbData holds a
		// real image rather than empty bytes.
		assertTrue(Color.green(icon.getPixel(24, 24)) > 100);

		manager.sendWebRequestToWeixi(false, "http://a.b/");
		sent(WXSceneSession, 402);
	}

	@Test
	public void openStartsWeixin()
	{
		manager.openWXApp();
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals("com.tencent.mm", intent.getPackage());
		assertEquals(Intent.ACTION_MAIN, intent.getAction());
	}

	@Test
	public void versionAndInstalledFollowWeixin()
	{
		assertEquals("8.0.1", WeixinManager.getWeixinVersion(app));
		// After removal, the package lookup fails, so both the version and the installed check
		// must report absence.
		shadowOf(app.getPackageManager()).removePackage("com.tencent.mm");
		assertNull(WeixinManager.getWeixinVersion(app));
		assertFalse(manager.isWeixinInstalled());
	}

	@Test
	public void unregisteredSendsNothing()
	{
		// Clearing the API leaves the manager unregistered. lastMessage is still updated below,
		// but the null intent at the end shows that none of the three calls started an activity.
		manager.mWeixin = null;
		assertFalse(manager.isWeixinInstalled());
		manager.sendEmotionToWeixin(true, "/no/e.gif");
		assertEquals(401, manager.lastMessage);
		manager.sendWebRequestToWeixi(false, "http://a.b/");
		assertEquals(402, manager.lastMessage);
		manager.openWXApp();
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
