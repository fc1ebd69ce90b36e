// Stand-in for the WeChat SDK: hands each request to the WeChat app.
package com.tencent.mm.sdk.openapi;

public class WXEmojiObject implements java.io.Serializable {
	public String emojiPath;

	public void setEmojiPath(String path)
	{
		emojiPath = path;
	}
}
