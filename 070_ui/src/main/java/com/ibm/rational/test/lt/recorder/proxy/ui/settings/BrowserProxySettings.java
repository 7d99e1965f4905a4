/*
 * Builds a one-line localized description of a proxy configuration and holds shared helpers for
 * host lists. Subclasses supply raw values through the interface getters. toDescription picks a
 * message by proxy mode, fills host and port arguments through NLS.bind, and in manual mode
 * appends the shortened host list from getNoProxyFor, which must never return null.
 */
package com.ibm.rational.test.lt.recorder.proxy.ui.settings;

import com.ibm.rational.test.lt.recorder.proxy.ui.wizards.WizardMessages;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.osgi.util.NLS;

public abstract class BrowserProxySettings implements IBrowserProxySettings {
	@Override
	public boolean supportWindowsRootCAStore() {
		// Default for every subclass shown here, since none of them overrides it.
		return false;
	}

	@Override
	public String toDescription() {
		String description = "";

		String noProxyFor = getNoProxyForDescription();

		ProxyMode proxyType = getProxyEnabledType();

		switch (proxyType) {
		case DIRECT:
			description = WizardMessages.IN_PLACE_PROXY_DIRECT;
			break;
		case MANUAL:
			// When neither an HTTP nor an HTTPS host is set, a SOCKS proxy is described if one is
			// set; otherwise the settings are reported as unknown.
			if (getHttpProxyHost() == null && getHttpsProxyHost() == null) {
				if (getSocksProxyHost() != null) {
					String args[] = { getSocksProxyHost(), Integer.toString(getSocksProxyPort()),
							Integer.toString(getSocksProxyVersion()) };
					description = NLS.bind(WizardMessages.IN_PLACE_PROXY_SOCKS_HOST_PORT, args);

				} else {
					description = WizardMessages.IN_PLACE_PROXY_SETTINGS_UNKNOWN;
				}
			} else if (getHttpProxyHost() != null) { // http
				String args[] = { getHttpProxyHost(), Integer.toString(getHttpProxyPort()) };
				if (getHttpsProxyHost() != null) { // both http & https
					// The same host and port for both protocols gives one shared message. For
					// example, proxy:8080 for both HTTP and HTTPS reuses the two-element args.
					if (getHttpsProxyHost().equals(getHttpProxyHost()) && getHttpProxyPort() == getHttpsProxyPort()) {
						description = NLS.bind(WizardMessages.IN_PLACE_PROXY_BOTH_HTTP_HOST_PORT, args);
					} else {
						// When the hosts or ports differ, the args grow to four: HTTP host, HTTP
						// port, HTTPS host, HTTPS port.
						args = new String[] { args[0], args[1], getHttpsProxyHost(),
								Integer.toString(getHttpsProxyPort()) };
						description = NLS.bind(WizardMessages.IN_PLACE_PROXY_INDIV_HTTP_HTTPS_HOST_PORT, args);
					}
				} else { // http only
					description = NLS.bind(WizardMessages.IN_PLACE_PROXY_HTTP_ONLY_HOST_PORT, args);
				}
			} else if (getHttpsProxyHost() != null) {
				String args[] = { getHttpsProxyHost(), Integer.toString(getHttpsProxyPort()) };
				description = NLS.bind(WizardMessages.IN_PLACE_PROXY_HTTPS_ONLY_HOST_PORT, args);
			}
			break;
		case PAC_SCRIPT:
			description = WizardMessages.IN_PLACE_PROXY_PAC;
			break;
		case AUTO_DETECT:
			description = WizardMessages.IN_PLACE_PROXY_AUTO_DETECT_MODE;
			break;
		case USE_SYSTEM_SETTINGS:
			// Builds a fresh SystemProxySettings on each call. Its constructor throws
			// IllegalStateException on systems other than Windows, macOS and Linux.
			description = WizardMessages.USE_SYSTEM_PROXY_SETTINGS + ": "
					+ new SystemProxySettings().toDescription();
			break;
		default:
			description = WizardMessages.IN_PLACE_PROXY_UNKNOWN_MODE;
			break;
		}

		if (noProxyFor != null) {
			// The host list is appended only for manual proxies. revertNonProxyHostListLogic
			// decides whether it is shown as hosts to proxy or as hosts to bypass.
			if (proxyType == ProxyMode.MANUAL) {
				boolean revertLogic = revertNonProxyHostListLogic();

				if (revertLogic)
					description = description + "; " + NLS.bind(WizardMessages.PROXY_FOR, noProxyFor); //$NON-NLS-1$
				else
					description = description + "; " + NLS.bind(WizardMessages.NO_PROXY_FOR, noProxyFor); //$NON-NLS-1$
			}
		}

		return description;
	}

	/**
	 * Converts a raw String to list of Strings
	 * 
	 * String may contain separators, in this case all non-empty sub strings are
	 * returned in the list
	 * 
	 * The separators are ';', ',', any whitespace
	 * 
	 */
	public static List<String> getNoProxyFromRawToList(String rawString) {
		List<String> ret = new ArrayList<String>();
		if (rawString == null) {
			return ret;
		}

		// Consecutive separators yield empty tokens, which are dropped. For example, "a.com;
		// b.com,c" splits into a.com, an empty token, b.com and c, and three entries are returned.
		String[] res = rawString.split("[;,\\s]"); //$NON-NLS-1$
		for (String x : res) {
			if (x.length() > 0) {
				ret.add(x.trim());
			}
		}
		return ret;
	}

	/**
	 * Returns a textual representation of the no proxy hosts Limits to 80 chars
	 * max
	 * 
	 * @return the comma separated host list, or null if there is none
	 */
	private String getNoProxyForDescription() {
		String noProxyFor = ""; //$NON-NLS-1$
		List<String> noProxyForList = getNoProxyFor();
		if (noProxyForList.size() > 0) {
			for (String h : noProxyForList) {
				noProxyFor += h + ","; //$NON-NLS-1$
			}
			if (noProxyFor.endsWith(",")) { //$NON-NLS-1$
				noProxyFor = noProxyFor.substring(0, noProxyFor.length() - 1);
			}
		}
		// Caps the text at 80 characters: a 100-character list keeps its first 77 characters plus
		// three dots.
		if (noProxyFor.length() > 80) {
			noProxyFor = noProxyFor.substring(0, 77) + "..."; //$NON-NLS-1$
		}

		return (noProxyFor.length() > 0) ? noProxyFor : null;
	}
}
