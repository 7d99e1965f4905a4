/*
 * Derives the Linux proxy settings from environment variables only. The HTTP proxy comes from
 * http_proxy or HTTP_PROXY, and the HTTPS proxy from https_proxy or HTTPS_PROXY, falling back to
 * the HTTP proxy when neither is set. Each getter re-reads the variable and parses it with one
 * regex, so results follow the current environment; PAC, SOCKS and no-proxy lists are not read.
 */
package com.ibm.rational.test.lt.recorder.proxy.ui.settings;

import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LinuxProxySettings extends BrowserProxySettings
{
	private static final Pattern pattern = Pattern.compile("http(s)?://([^@]*@)?([^:]*):([^/]*)");
	
	private static final int HostGroupNumber = 3;
	private static final int PortGroupNumber = 4;
	
	private static final int GroupCount = 4;
	
	@Override
	public boolean acceptSSLV3() {
		return true;
	}
	
	@Override
	public boolean acceptTLSV10() {
		return true;
	}

	@Override
	public boolean acceptTLSV11() {
		return true;
	}

	@Override
	public boolean acceptTLSV12() {
		return true;
	}

	@Override
	public boolean acceptTLSV13() {
		return true;
	}

	@Override
	public String getAutoConfigUrl() {		
		return null; // Not supported
	}

	@Override
	public String getHttpProxyHost() {
		return readHttpProxy(HostGroupNumber);
	}

	@Override
	public int getHttpProxyPort() {
		String p = readHttpProxy(PortGroupNumber);
		if (p != null) {
			// Throws NumberFormatException when the captured port text is not a number.
			return Integer.valueOf(p);
		}
		return 0;
	}

	@Override
	public String getHttpsProxyHost() {
		return readHttpsProxy(HostGroupNumber);
	}

	@Override
	public int getHttpsProxyPort() {
		String p = readHttpsProxy(PortGroupNumber);
		if (p != null) {
			return Integer.valueOf(p);
		}
		return 0;
	}

	@Override
	public List<String> getNoProxyFor() {
		return new ArrayList<String>();  // not supported
	}

	@Override
	public ProxyMode getProxyEnabledType() {
		// With only http_proxy set, the HTTPS getters fall back to it, so toDescription reports
		// one host and port shared by both protocols.
		if (getHttpProxyHost() == null && getHttpsProxyHost() == null && getSocksProxyHost() == null) {
			return ProxyMode.DIRECT;
		}
		return ProxyMode.MANUAL;
	}

	@Override
	public String getSocksProxyHost() {
		return null; // not supported
	}

	@Override
	public int getSocksProxyPort() {
		return 0; // not supported
	}

	@Override
	public int getSocksProxyVersion() {
		return 5;
	}
	
	private String readHttpProxy(int groupNumber) {
		String s = System.getenv("http_proxy");
		if (s==null) {
			s = System.getenv("HTTP_PROXY");
		}
		return parseHttpProxy(s, groupNumber);
	}
	private String readHttpsProxy(int groupNumber) {
		String s = System.getenv("https_proxy");
		if (s==null) {
			s = System.getenv("HTTPS_PROXY");
		}
		if (s==null) {
			return readHttpProxy(groupNumber);			
		} else {
			return parseHttpProxy(s, groupNumber);			
		}
	}
	
	private String parseHttpProxy(String s, int groupCount) {

		if (s == null) {
			return null;
		}

		Matcher matcher = pattern.matcher(s);
		if (matcher.find() && matcher.groupCount() == GroupCount) {
			return matcher.group(groupCount);
		} else {
			return null;
		}
	}

	@Override
	public boolean revertNonProxyHostListLogic() {
		return false;
	}

	@Override
	public void toRecorderConfiguration(RecorderConfiguration config) {
		// Unconditionally throws IllegalStateException, so this class cannot fill a
		// RecorderConfiguration.
		throw new IllegalStateException();		
	}
}
