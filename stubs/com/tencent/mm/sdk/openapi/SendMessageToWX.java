// Stand-in for the WeChat SDK: hands each request to the WeChat app.
package com.tencent.mm.sdk.openapi;

public class SendMessageToWX {
	public static class Req implements java.io.Serializable {
		public static final int WXSceneSession = 0;
		public static final int WXSceneTimeline = 1;

		public WXMediaMessage message;
		public int scene = WXSceneSession;
		public String transaction;
	}
}
