// Stand-in for the WeChat SDK: hands each request to the WeChat app.
package com.tencent.mm.sdk.openapi;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;

public class WXMediaMessage implements Serializable {
	public String title;
	public String description;
	public byte[] thumbData;
	public Serializable mediaObject;

	public void setThumbImage(Bitmap thumb)
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		thumb.compress(Bitmap.CompressFormat.JPEG, 85, out);
		thumbData = out.toByteArray();
	}
}
