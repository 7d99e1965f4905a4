/*
 * Loads RPTRecUtil.dll from the plugin's root directory when the class is first used, and keeps
 * that directory in pluginPath. Its synchronized methods wrap native calls that report the Firefox
 * path, the IE version and running state, and that read or write IE connection settings.
 */
package com.ibm.rational.test.lt.recorder.http.appadapters;

import java.io.IOException;
import java.net.URL;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;

/* wrapper class to call native C functions */
public class RPTWrapper {

	// load the native library from the plugin root
	static {
		try {

				Bundle b = Platform
						.getBundle("com.ibm.rational.test.lt.recorder.http");
				URL u = FileLocator.toFileURL(b.getEntry("/"));
				String path = u.getPath();
				// Drops the leading slash of the URL path, e.g. "/C:/plugins/x/" becomes
				// "C:/plugins/x/".
				path = path.substring(1);
				pluginPath = path;
				String finalPath = path + "RPTRecUtil.dll";					
				System.load(finalPath);
		} catch (IOException e) {
		}
	}

	private final native static String getFireFoxAppPath();
	private final native static String getIEVersion();
	private final native static int isIERunning();
	private final native static String getIEConnectionsSetting(String connectionName);
    private final native static int setIEConnectionsSetting(String connectionName, String newValue);
	
	public static String pluginPath;
	
	public synchronized String getFireFoxPath() {
		String path = getFireFoxAppPath();
		return path;
	}
	
	public synchronized int getIE_Version() {
		String verStr = getIEVersion();
		int iVersion = 0;
		if (verStr != null)
	{
	  // Returns 0 when the native version string is null or has no dot.
	  int index = verStr.indexOf(".");
	  if (index != -1)
	  {
	  	 verStr = verStr.substring(0, index);   //	e.g. would convert 7.00 into 7
	     iVersion =Integer.parseInt(verStr);
	  }
	}
		return iVersion;
	}

  public synchronized boolean isBrowserRunning()
  {
  	// Any nonzero native result means running.
  	int running = isIERunning();
  	if (running == 0)
  	{
  		return false;
  	}
  	else
  	{
  		return true;
  	}
  }

	public synchronized String getInternetConnectionsSetting(String connectionName)
  {
    return getIEConnectionsSetting(connectionName);
  }
    
  public synchronized boolean setInternetConnectionsSetting(String connectionName, String newSetting)
  {
    // Only a positive native result counts as success.
    if (setIEConnectionsSetting(connectionName, newSetting) > 0)
    {
    	return true;
    }
    else
    {
    	return false;
    }
  }
  
  
}
