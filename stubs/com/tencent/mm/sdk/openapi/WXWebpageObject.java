// Stand-in for the WeChat SDK: hands each request to the WeChat app.
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject implements java.io.Serializable {
	public String webpageUrl;
}
