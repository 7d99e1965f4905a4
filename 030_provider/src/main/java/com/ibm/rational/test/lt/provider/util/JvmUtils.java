/*
 * Reports, from JVM system properties, whether the vendor name starts with ibm and which version
 * is running.
 */
package com.ibm.rational.test.lt.provider.util;

import java.util.Locale;

public class JvmUtils 
{
	public static boolean isIbmJvm() 
	{
		String vendor = System.getProperty("java.vendor");
		if (vendor != null && vendor.toLowerCase(Locale.ENGLISH).startsWith("ibm"))
		{
			return true;
		}
		return false;
	}
	
	public static float getJvmVersion() 
	{
		String version = System.getProperty("java.version");
		if(version != null){
			// Keeps the text up to the second dot: 1.8.0_292 gives 1.8, 17.0.2 gives 17.0, and 21
			// with no dot stays 21. Missing or unparsable text gives 1.7.
			int nPoint = version.indexOf('.');
			int n2ndPoint = version.indexOf('.', nPoint + 1);
			if (n2ndPoint > nPoint) {
				version = version.substring(0, n2ndPoint);
			}
			try {
				float fVer = Float.parseFloat(version);
				return fVer;

			} catch (Throwable e) {
				return 1.7f;
			}
		}
		return 1.7f;
	}
}
