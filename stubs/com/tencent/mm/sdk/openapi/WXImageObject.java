// Stand-in for the WeChat SDK: hands each request to the WeChat app.
package com.tencent.mm.sdk.openapi;

public class WXImageObject implements java.io.Serializable {
	public String imagePath;
}
