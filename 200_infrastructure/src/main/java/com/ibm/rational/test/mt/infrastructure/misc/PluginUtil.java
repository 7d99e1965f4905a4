package com.ibm.rational.test.mt.infrastructure.misc;

import com.ibm.rational.test.mt.infrastructure.debug.Debug;

import java.io.File;
import java.net.URL;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.osgi.framework.Bundle;

public class PluginUtil
{
	// Returns the bundles path as a java-happy local filesystem path
	// (as op to a URL)
	public static String GetBundlePath(Bundle bundle)
	{
		String bundlePath = null;
		
		// Get root of the bundle
		URL bundleURL = FileLocator.find(bundle, new Path(""), null);
		Debug.PrintfInfo("URL: " + bundleURL.toString());
		try {
			URL fileURL = FileLocator.toFileURL(bundleURL);
			Debug.PrintfInfo("File URL: " + fileURL.toString());
			// Strip leading slashes (eg /Citrix...)
			bundlePath = fileURL.getPath();
			// On Windows, strips every leading slash, so a path like /C:/dir/ becomes C:/dir/.
			while (File.separatorChar == '\\' && bundlePath.startsWith("/"))
			{
				bundlePath = bundlePath.substring(1);
			}
			// Converts URL slashes to the platform separator, e.g. C:/dir/ becomes C:\dir\ on
			// Windows.
			bundlePath = bundlePath.replace("/", File.separator);
			Debug.PrintfInfo("Bundle Path: " + bundlePath);
		} catch (Exception e) {
			// Any failure inside the try yields null, so callers must check for it.
			bundlePath = null;
			e.printStackTrace();
			Debug.PrintfException(e);
		}
		
		return bundlePath;
	}
	
	// Returns the bundles path as it was obtained from the URL 
	// (potentially useful for jar/zip bundles etc) 
	public static String GetBundleUrl(Bundle bundle)
	{
		String bundleUrl = null;
		
		// Get root of the bundle
		URL bundleURL = FileLocator.find(bundle, new Path(""), null);
		Debug.PrintfInfo("URL: " + bundleURL.toString());
		try {
			URL fileURL = FileLocator.toFileURL(bundleURL);
			Debug.PrintfInfo("File URL: " + fileURL.toString());
			// getFile keeps the leading slash, URL separators and any query part.
			bundleUrl = fileURL.getFile();
		} catch (Exception e) {
			bundleUrl = null;
			e.printStackTrace();
			Debug.PrintfException(e);
		}
		
		return bundleUrl;
	}
}
