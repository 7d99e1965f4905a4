package com.ibm.rational.test.lt.models.behavior.moeb.utils;

import com.ibm.rational.test.lt.models.behavior.moeb.internal.log.Log;

import java.util.ArrayList;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.Platform;

/**
 * Facility class to manage all declared browser driver downloader extensions
 * @see IBrowserDriverDownloader
 *
 */
public class BrowserDriverDownloaderExtensions {
	
	/** The browser driver downloaders (cached). */
	public static IBrowserDriverDownloader[] browserDriverDownloader = null;
	
	/**
	 * Reset the browser driver downloaders cache.
	 */
	public static void resetBrowserProviders() {
		// The next getupdateDriver call rescans the registry and re-instantiates every downloader.
		browserDriverDownloader = null;
	}
	
	/**
	 * Gets all  browser driver downloader that support current platform
	 *
	 * @param browser the browser
	 * @return the browser driver downloaders, or null if the extension point is not found
	 */
	public static IBrowserDriverDownloader[] getupdateDriver(String browser) {
		// Once filled, this array is returned for every call until resetBrowserProviders clears
		// it, whatever browser is passed.
		if(browserDriverDownloader != null)
			return browserDriverDownloader;
		IExtensionPoint ep = Platform.getExtensionRegistry().getExtensionPoint("com.ibm.rational.test.lt.models.behavior.moeb.browserDriverDownloader");
		// A missing extension point returns null and caches nothing, so the next call queries the
		// registry again.
		if(ep == null)
			return null;
		IConfigurationElement[] members = ep.getConfigurationElements();
		ArrayList<IBrowserDriverDownloader> list = new ArrayList<IBrowserDriverDownloader>();
		for(int i = 0; i < members.length; i++) {
			IConfigurationElement e = members[i];
			try {
				IBrowserDriverDownloader bp = (IBrowserDriverDownloader) e.createExecutableExtension("class");
				// Only downloaders reporting platformSupport() are kept. An extension whose class
				// cannot be created is logged and skipped, and the scan continues.
				if(bp!=null && bp.platformSupport())
					list.add(bp);
			}catch(CoreException x) {
				Log.log(Log.CRRTWM6001E_UNEXPECTED_EXCEPTION, x);
			}
		}
		// An empty array, not null, is cached when nothing qualifies, so later calls skip the
		// registry.
		browserDriverDownloader = list.toArray(new IBrowserDriverDownloader[0]);
		return browserDriverDownloader;
	}
	
	/**
	 * Gets the browser driver downloader for a specific browser.
	 *
	 * @param browser the browser
	 * @return the first browser driver downloader, or null if none
	 */
	public static IBrowserDriverDownloader getBrowserDriverDownloaderFor(String browser) {
		IBrowserDriverDownloader[] exts = getupdateDriver(browser);
		// A missing extension point and an empty list both give null. Otherwise registry order
		// decides which downloader is first.
		if(exts==null || exts.length < 1)
			return null;
		else
			return exts[0];
	}
}
