package com.ibm.rational.test.lt.testgen.http2.legacycode;

import java.nio.charset.Charset;

public class CommonContent {

    /**
     * A TESTGEN_DEF_CHARSET value is returned as given, without checking that the charset is
     * supported.
     */
    public static String getDefaultCharset() {
	// One may specify a specific default using environment variable TESTGEN_DEF_CHARSET
	Object userSupplied = System.getenv("TESTGEN_DEF_CHARSET");
	if (userSupplied != null) {
	    return (String) userSupplied;
	}
	// all else failing we shall turn to our beloved UTF-8
	return "UTF-8";
    }

    /**
     * The charset must not be null. Quotes become spaces and the result is trimmed, so
     * "\"x-UTF-8\"" becomes "x-UTF-8" and then resolves to "UTF-8". Unsupported or illegal names
     * yield the default.
     */
    public static String validateCharset(String charset) {
	String cs = getDefaultCharset();
	charset = charset.replace('\"',' ').trim();
	try
	{
	    if (Charset.isSupported(charset)) {
		cs = charset;
	    }
	    else {
		int ndx = charset.indexOf("x-");
		// Only a leading "x-" prefix is stripped.
		if (ndx == 0) {  // We've got an "x-" unsupported charset string
		    String cs2 = charset.substring(ndx+2);
		    if (Charset.isSupported(cs2))
		    {
			cs = cs2;
		    }
		}
	    }
	}
	// RuntimeException is thrown for illegal charset names
	catch (RuntimeException e) {
	    // fall thru with default value of cs
	}

	return cs;

    }

}
