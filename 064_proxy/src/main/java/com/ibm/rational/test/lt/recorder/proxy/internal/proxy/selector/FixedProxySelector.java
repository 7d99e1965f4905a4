package com.ibm.rational.test.lt.recorder.proxy.internal.proxy.selector;

import com.ibm.rational.test.lt.recorder.proxy.util.ByPassedEntry;

import java.net.MalformedURLException;
import java.net.ProxySelector;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

/**
 * Abstract parent for fixed proxies: FixedSocksProxySelector and FixedHttpProxySelector,
 * which have in common the exception entry points of proxy information.
 *
 */


public abstract class FixedProxySelector extends ProxySelector {

	protected List<ByPassedEntry> byPassedEntries;
	protected boolean revertNonProxyHostListLogic;

	/**
	 * A null host list gives no entries, so nothing is in exceptions. With the reversed logic,
	 * that means every URI is by passed.
	 */
	public FixedProxySelector (List<String> nonProxyHostList, boolean revertNonProxyHostListLogic) {
		byPassedEntries = new ArrayList<ByPassedEntry>();
		if (nonProxyHostList != null) {
			for (String string : nonProxyHostList) {
				byPassedEntries.add(new ByPassedEntry(string));
			}
		}
		this.revertNonProxyHostListLogic = revertNonProxyHostListLogic;
	}

	/**
	 * Checks if the input URL must be by passed.
	 *
	 * @param uri
	 *            the URL to check.
	 * @return <code>true</code> if the URL must be by passed, <code>false</code>
	 *         otherwise.
	 */
	protected boolean isByPassed(URI uri) {
		// The result is "matches an entry" XOR the reverse flag. For example, a matching host is
		// by passed normally, but it is the only kind proxied when the flag is true.
		if (isInExceptions(uri)) {
			if (! revertNonProxyHostListLogic) {
				return true;
			} else {
				return false;
			}
		} else {
			if (! revertNonProxyHostListLogic) {
				return false;
			} else {
				return true;
			}
		}
	}

	/**
	 * Checks if the input URL is in exceptions.
	 *
	 * @param uri
	 *            the URL to check.
	 * @return <code>true</code> if the URL is in exceptions, <code>false</code> otherwise.
	 */
	protected boolean isInExceptions(URI uri) {
		for (ByPassedEntry byPassedEntry : byPassedEntries) {
			try {
				if (byPassedEntry.matches(uri)) {
					return true;
				}
			} catch (MalformedURLException e) {
				return false;
			}
		}
		return false;
	}
	
}
