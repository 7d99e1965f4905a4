package com.ibm.rational.test.lt.models.behavior.moeb.utils;

import com.ibm.rational.test.lt.models.behavior.moeb.internal.log.Log;

import java.util.ArrayList;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.Platform;

/**
 * Facility class to manage all declared browser provider extensions
 * @see IBrowserProvider
 *
 */
public final class BrowserProviderExtensions {

	/**
	 * Null means not loaded yet or reset. An empty array means no provider could be created.
	 */
	public static IBrowserProvider[] browProviders = null;
	
	/**
	 * The next getBrowserProviders call re-instantiates every declared provider.
	 */
	public static void resetBrowserProviders() {
		browProviders = null;
	}
	
	/**
	 * Gets all declared browser providers
	 * @return an array of BrowserProvider implementers where all declared extension points' "class" attribute has been instantiated
	 */
	public static IBrowserProvider[] getBrowserProviders() {
		if(browProviders != null)
			return browProviders;
		IExtensionPoint ep = Platform.getExtensionRegistry().getExtensionPoint("com.ibm.rational.test.lt.models.behavior.moeb.browserProvider");
		if(ep == null)
			return null;
		IConfigurationElement[] members = ep.getConfigurationElements();
		ArrayList<IBrowserProvider> list = new ArrayList<IBrowserProvider>();
		for(int i = 0; i < members.length; i++) {
			IConfigurationElement e = members[i];
			try {
				// Unlike the driver downloaders, no platform filter applies. Extensions that fail
				// to instantiate are logged and left out.
				IBrowserProvider bp = (IBrowserProvider) e.createExecutableExtension("class");
				list.add(bp);
			}catch(CoreException x) {
				Log.log(Log.CRRTWM6001E_UNEXPECTED_EXCEPTION, x);
			}
		}
		browProviders = list.toArray(new IBrowserProvider[0]);
		return browProviders;
	}
	
	/**
	 * Finds a "registered provider" for a given browser
	 * @param id the browser id to match
	 * @return an appropriate "provider" for this browser, or null if none has been defined.
	 * Should there be several. The first returned one is considered.
	 * @see IBrowserProvider#isBrowserId(String)
	 */
	public static IBrowserProvider getProviderFor(String id) {
		IBrowserProvider[] exts = getBrowserProviders();
		if(exts != null) {
		// Providers are tried in registry order, and the first whose isBrowserId matches wins.
		for(IBrowserProvider bp : exts)
			if(bp.isBrowserId(id))
				return bp;
			return null;
		}
		else
			return null;
	}
	
}
