/*
 * Defines a browser's proxy and SSL-protocol settings as abstract getters that subclasses supply,
 * and turns them into one user-facing description. toDescription reads the mode first, then, for
 * manual mode, picks a message from which host getters return null and whether the HTTP and HTTPS
 * endpoints match. Hosts are taken as absent when null, and port values are only formatted beside
 * a non-null host.
 */
package com.ibm.rational.test.lt.recorder.http.common.ui.internal.wizards.controls;

import com.ibm.rational.test.lt.recorder.http.common.ui.internal.wizards.Messages;

import org.eclipse.osgi.util.NLS;

@SuppressWarnings("nls")
public abstract class  BrowserProxySettings {

	public enum ProxyMode {
		DIRECT,
		MANUAL,
		/**
		 * The settings are restricted to the Auto Config address 
		 * and not including any other manual settings
		 */
		PAC_SCRIPT,

		INCONSISTENT,
		UNKNOWN
	}

	public abstract String getHttpProxyHost();
	public abstract int getHttpProxyPort();
	public abstract String getHttpsProxyHost();
	public abstract int getHttpsProxyPort();
	public abstract String getSocksProxyHost();
	public abstract int getSocksProxyPort();

	public abstract boolean acceptTLSV1();
	public abstract boolean acceptSSLV3();

	public abstract String getAutoConfigUrl();

	public abstract ProxyMode getProxyEnabledType();

	/**
	 * Every branch returns, so the MANUAL case never falls through into PAC_SCRIPT; each getter
	 * may be called several times, so subclasses should return stable values.
	 */
	public String toDescription() {
		ProxyMode proxyType = getProxyEnabledType();
		switch ( proxyType ) {
		case DIRECT:
			return Messages.IN_PLACE_PROXY_DIRECT;
		case MANUAL:
			// With neither an HTTP nor an HTTPS host, a SOCKS host alone still counts as a valid
			// manual setup; with no host at all the settings are reported as inconsistent.
			if ( getHttpProxyHost() == null && getHttpsProxyHost() == null ) {
				if ( getSocksProxyHost() != null ) {
					String[] args = { getSocksProxyHost(), Integer.toString(getSocksProxyPort()) };
					return NLS.bind( Messages.IN_PLACE_PROXY_SOCKS_HOST_PORT, args );
				}
				else {
					return Messages.IN_PLACE_PROXY_SETTINGS_INCONSISTENT;
				}
			}
			else if ( getHttpProxyHost() != null ) {
				String[] args = { getHttpProxyHost(), Integer.toString(getHttpProxyPort()) };
				if ( getHttpsProxyHost() != null ) {
					// Host and port must both match to merge into one message, so http=proxy:8080
					// with https=proxy:8443 gives the four-argument HTTP/HTTPS message.
					if ( getHttpsProxyHost().equals(getHttpProxyHost()) && (getHttpProxyPort() == getHttpsProxyPort()) ) {
						return NLS.bind( Messages.IN_PLACE_PROXY_BOTH_HTTP_HOST_PORT, args );
					}
					else {
						String[] argsH = { args[0], args[1], getHttpsProxyHost(), Integer.toString(getHttpsProxyPort()) };
						return NLS.bind( Messages.IN_PLACE_PROXY_INDIV_HTTP_HTTPS_HOST_PORT, argsH );
					}
				}
				else {
					return NLS.bind( Messages.IN_PLACE_PROXY_HTTP_ONLY_HOST_PORT, args );
				}
			}
			else {
				String[] args = { getHttpsProxyHost(), Integer.toString(getHttpsProxyPort()) };
				return NLS.bind( Messages.IN_PLACE_PROXY_HTTPS_ONLY_HOST_PORT, args );
			}

		case PAC_SCRIPT:
			return Messages.IN_PLACE_PROXY_PAC;

		// Reached for INCONSISTENT and UNKNOWN, which share one message.
		default:
			return Messages.IN_PLACE_PROXY_UNADDRESSED_MODE;

		}
	}

}
