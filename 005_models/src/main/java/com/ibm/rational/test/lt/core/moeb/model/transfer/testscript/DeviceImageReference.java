package com.ibm.rational.test.lt.core.moeb.model.transfer.testscript;

import java.util.HashMap;
import java.util.Map;

/** One reference image, as PNG or JPEG in Base64, with its size once read. */
public class DeviceImageReference {
	public String base64Image;
	public int width;
	public int height;
	/** What the players keep of the image once read (its pixels, its scaled copies); not sent. */
	public transient Map<String, Object> userData = new HashMap<String, Object>();
}
