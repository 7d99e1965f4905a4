package com.ibm.rational.test.lt.testgen.http;

import java.nio.charset.Charset;

public class CommonContent {

	public static String getDefaultCharset() {
		String defCharset = null;
		//allow the default code page to be supplied through the environment
		defCharset = System.getenv("TESTGEN_DEF_CHARSET");
		if (defCharset!=null){
			return defCharset;
		}						
		return "UTF-8";		
	}
	
	public static String validateCharset(String value) {	    	
		String codePage = getDefaultCharset();
	    //take the value and see if it is a valid Java charset name
		value = value.replace('"', ' ');
		value = value.trim();
		try {
			if (Charset.isSupported(value)){
				codePage = value;
			} else {
				//is it "x-" + something that is supported?
				int ndx = value.indexOf("x-");
				if (ndx == 0) {
					String possible = value.substring(ndx + 2);
					if (Charset.isSupported(possible))
						codePage = possible;
				}				
			}
		} catch (RuntimeException e) {}
		
		return codePage;
	}
}
