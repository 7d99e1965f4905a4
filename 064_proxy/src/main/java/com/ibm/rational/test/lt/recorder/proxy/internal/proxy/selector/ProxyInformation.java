/*
 * Reads the proxy options from the recorder configuration once, at construction, and builds the
 * one selector that matches them. A fixed HTTP host wins over a SOCKS host, which wins over a PAC
 * script URL; with none of them set, connections go direct. The bypass list and its inverted flag
 * go only to the two fixed selectors. Any failure while building is rethrown as
 * DelegateInitializeException.
 */
package com.ibm.rational.test.lt.recorder.proxy.internal.proxy.selector;

import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;
import com.ibm.rational.test.lt.recorder.core.extensibility.DelegateInitializeException;
import com.ibm.rational.test.lt.recorder.core.extensibility.IRecorderContext;
import com.ibm.rational.test.lt.recorder.proxy.options.IProxyOptionDefinitions;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.ProxySelector;
import java.net.URISyntaxException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import javax.script.ScriptException;

/**
 * Helper class that reads the different options to declare a proxy from the
 * recorder configuration, and exposes the matching proxy selector.
 * 
 */

public class ProxyInformation {

	private ProxySelector proxySelector;

	/**
	 * ProxyInformation constructor.
	 * 
	 * @param context
	 *            the IRecorderContext.
	 * @throws DelegateInitializeException
	 */
	public ProxyInformation(IRecorderContext context) throws DelegateInitializeException {
		// Every checked or runtime failure, such as an unreadable PAC URL, surfaces to callers as
		// a single exception type.
		try {
			initialize(context);
		} catch (Exception e) {
			throw new DelegateInitializeException(e);
		}
	}

	/**
	 * Chooses the proxy selector from the configuration: fixed http, then
	 * fixed socks, then PAC script, otherwise direct connection.
	 */
	private void initialize(IRecorderContext context) throws MalformedURLException, ScriptException, IOException, URISyntaxException, KeyManagementException, NoSuchAlgorithmException {
		RecorderConfiguration config = context.getRecorderConfiguration();
		String inPlaceHttpProxyHost = config.getString(IProxyOptionDefinitions.inPlaceHttpProxyHost);  
		// Default ports apply only when the option is absent: 80 for http, 443 for https, 1080 for
		// SOCKS, and version 4.
		int inPlaceHttpProxyPort = config.getInteger(IProxyOptionDefinitions.inPlaceHttpProxyPort, 80);
		String inPlaceHttpsProxyHost = config.getString(IProxyOptionDefinitions.inPlaceHttpsProxyHost);
		int inPlaceHttpsProxyPort = config.getInteger(IProxyOptionDefinitions.inPlaceHttpsProxyPort, 443);
		String inPlaceSocksProxyHost = config.getString(IProxyOptionDefinitions.inPlaceSocksProxyHost);
		int inPlaceSocksProxyPort = config.getInteger(IProxyOptionDefinitions.inPlaceSocksProxyPort, 1080);
		int inPlaceSocksProxyVersion = config.getInteger(IProxyOptionDefinitions.inPlaceSocksProxyVersion, 4);

		List<String> nonProxyHostList = config.getList(IProxyOptionDefinitions.nonProxyHostList);
		
		boolean revertNonProxyHostListLogic = config.getBoolean(IProxyOptionDefinitions.revertNonProxyHostListLogic, false); 
		//From pacScriptUrl (String)
		String pacScriptUrl = config.getString(IProxyOptionDefinitions.pacScriptUrl);

		// Only the http host selects this branch, so if only an https host is set, this selector
		// is skipped and the SOCKS, PAC or direct choice applies. Once an http host is set, any
		// SOCKS or PAC options are ignored.
		if (inPlaceHttpProxyHost != null) {
			proxySelector = new FixedHttpProxySelector(context, inPlaceHttpProxyHost, inPlaceHttpProxyPort, inPlaceHttpsProxyHost, inPlaceHttpsProxyPort, nonProxyHostList, revertNonProxyHostListLogic);
		} else if (inPlaceSocksProxyHost != null) {
			proxySelector = new FixedSocksProxySelector(context, inPlaceSocksProxyHost, inPlaceSocksProxyPort, nonProxyHostList, revertNonProxyHostListLogic, inPlaceSocksProxyVersion);
		} else if (pacScriptUrl != null) {
			proxySelector = new PacProxySelector(context, pacScriptUrl);
		} else {
			proxySelector = new NoProxySelector(context);
		}
	}

	/**
	 * Never null on a constructed instance, because each branch of initialize assigns the field
	 * and any failure aborts construction.
	 */
	public ProxySelector getProxySelector() {
		return proxySelector;
	}
	
}
