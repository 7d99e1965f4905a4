/*
 * Reads the proxy options from the recorder configuration once, at construction, and picks the
 * single ProxySelector that getProxySelector then returns. Any failure while building it, such as
 * an unreadable script, is rethrown as DelegateInitializeException.
 */
package com.ibm.rational.test.lt.recorder.http.common.core.internal.proxy.selector;

import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;
import com.ibm.rational.test.lt.recorder.core.extensibility.DelegateInitializeException;
import com.ibm.rational.test.lt.recorder.core.extensibility.IRecorderContext;
import com.ibm.rational.test.lt.recorder.http.common.core.options.IProxyOptionDefinitions;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.ProxySelector;
import java.net.URISyntaxException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.script.ScriptException;

public class ProxyInformation {

	private 	ProxySelector proxySelector;

	public ProxyInformation(IRecorderContext context) throws DelegateInitializeException {
		try {
			initialize(context);
		} catch (Exception e) {
			throw new DelegateInitializeException(e);
		}
	}

	private void initialize(IRecorderContext context) throws MalformedURLException, ScriptException, IOException, URISyntaxException, KeyManagementException, NoSuchAlgorithmException {
		RecorderConfiguration config = context.getRecorderConfiguration();
		// Get various preferences
		String inPlaceHttpProxyHost = config.getString(IProxyOptionDefinitions.inPlaceHttpProxyHost);
		// The ports fall back to 80, 443 and 1080 when the configuration gives none.
		int inPlaceHttpProxyPort = config.getInteger(IProxyOptionDefinitions.inPlaceHttpProxyPort, 80);
		String inPlaceHttpsProxyHost = config.getString(IProxyOptionDefinitions.inPlaceHttpsProxyHost);
		int inPlaceHttpsProxyPort = config.getInteger(IProxyOptionDefinitions.inPlaceHttpsProxyPort, 443);
		String inPlaceSocksProxyHost = config.getString(IProxyOptionDefinitions.inPlaceSocksProxyHost);
		int inPlaceSocksProxyPort = config.getInteger(IProxyOptionDefinitions.inPlaceSocksProxyPort, 1080);
		String socksVersion = config.getString(IProxyOptionDefinitions.socksVersion);
		String nonProxyHostList = config.getString(IProxyOptionDefinitions.nonProxyHostList);
		String pacScriptUrl = config.getString(IProxyOptionDefinitions.pacScriptUrl);
		// The order of precedence is: a set HTTP host wins, then a SOCKS host, then a script URL,
		// and otherwise direct. An HTTPS host on its own, without an HTTP host, does not select
		// the fixed HTTP selector, and the options of lower-ranked cases are ignored.
		if (inPlaceHttpProxyHost != null) {
			// Case 1 : use fixed proxy set by user
			proxySelector = new FixedHttpProxySelector(context, inPlaceHttpProxyHost, inPlaceHttpProxyPort, inPlaceHttpsProxyHost, inPlaceHttpsProxyPort, nonProxyHostList);
		} else if (inPlaceSocksProxyHost != null) {
			// The non-proxy list and socksVersion are passed on, and SOCKS is then used for every
			// scheme.
			proxySelector = new FixedSocksProxySelector(context, inPlaceSocksProxyHost, inPlaceSocksProxyPort, nonProxyHostList, socksVersion);

		} else if (pacScriptUrl != null) {
			// Case 2 : evaluate the pac script
			this.proxySelector = new PacProxySelector(context, pacScriptUrl);
		} else {
			// With nothing configured, every connection goes direct.
			this.proxySelector = new NoProxySelector(context);
		}

	}

	public ProxySelector getProxySelector() {
		return proxySelector;
	}

}
