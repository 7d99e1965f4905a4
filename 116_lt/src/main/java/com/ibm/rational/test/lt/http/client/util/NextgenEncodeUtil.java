/*
 * Static helpers convert text to and from UTF-8 URL-encoded form and turn a file path into an
 * ASCII URI.
 */
package com.ibm.rational.test.lt.http.client.util;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class NextgenEncodeUtil {
	
	static public String utf16_To_urlUtf8(String regularUtf16String) {
		String urlEncodedScheduleName = null;
		
		try {
			urlEncodedScheduleName = URLEncoder.encode(regularUtf16String, "UTF-8");
		} catch (UnsupportedEncodingException e) {
		
			// If UTF-8 is reported unsupported, the stack trace is printed and null is returned.
			e.printStackTrace();
		}
		
		return urlEncodedScheduleName;
	}
	
	static public String urlUtf8_To_utf16(String urlUtf8) {
		String utf16 = null;
		
		try {
			utf16 = URLDecoder.decode(urlUtf8, "UTF-8");
		} catch (UnsupportedEncodingException e) {
		
			e.printStackTrace();
		}
		
		return utf16;
	}
	
	static public String uriEncodePureFilePath(String pureFileName) {
		File file = new File(pureFileName);
		// A relative path resolves against the working directory, and non-ASCII characters come
		// out percent-encoded.
		return file.toURI().toASCIIString();
		
	}

}
