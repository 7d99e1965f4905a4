package com.ibm.rational.test.rtw.webgui.service.impl;

import com.ibm.rational.test.rtw.webgui.recorder.packet.WebGuiAppPacket;
import com.ibm.rational.test.rtw.webgui.service.IState;

/**
 * The BrowserContext class represents the record session that tracks each
 * connected to the server. The instance implements the state design pattern.
 * 
 */

public class BrowserContext {

	/** The state. */
	private IState state;

	/** The browser id. */
	private String browserId;
	
	/** The web url. */	
	private String webUrl;
	/**
	 * Null when the context was built with a null or empty browser type, until
	 * updateBrowseTypeIfNeeded supplies one.
	 */
	private BROWSER_CLIENT_TYPE bType;
	private String hostUrl;
	
    // TODO TODO TODO  ATTENIION
	// IF there new Browser clients to the ibm.recorder
	// Add their id to this enum
	public enum BROWSER_CLIENT_TYPE { 
		/**
		 * The number drives getBrowserType and the string is the HTTP recorder client id; a new
		 * constant needs a matching branch in getBrowserType.
		 */
		FIREFOX (0, "com.ibm.rational.test.lt.recorder.http.common.ui.firefox"), 
		CHROME  (1, "com.ibm.rational.test.lt.recorder.http.common.ui.chrome"), 
		IE32    (2, "com.ibm.rational.test.lt.recorder.http.common.ui.ie"), 
		SAFARI   (3, "com.ibm.rational.test.lt.recorder.http.common.ui.safari"),
		EDGE   (4, "com.ibm.rational.test.lt.recorder.http.common.ui.edge");

		private int bType;
		private String httpClientType;

		BROWSER_CLIENT_TYPE(int browserType, String clientType) {
			bType=browserType;
			httpClientType = clientType;
		}

		public String  getClientType() {
			return httpClientType;
		}
		/**
		 * A number with no branch returns null.
		 */
		public WebGuiAppPacket.BROWSER_TYPE getBrowserType() {
			if(bType==0) {
				return WebGuiAppPacket.BROWSER_TYPE.FIREFOX;
			}
			else if(bType==1) {
				return WebGuiAppPacket.BROWSER_TYPE.CHROME;
			}
			else if(bType==2) {
				return WebGuiAppPacket.BROWSER_TYPE.INTERNET_EXPLORER;
			}
			else if(bType==3) {
				return WebGuiAppPacket.BROWSER_TYPE.SAFARI;
			}
			else if(bType==4) {
				return WebGuiAppPacket.BROWSER_TYPE.EDGE;
			}

			return null;
		}
		/**
		 * Safari is given 15000 ms between heartbeats, every other type 5000 ms.
		 */
		public long getTimeOut() {
			if(this==SAFARI) {
				return MAC_TIMEOUT_MS;
			}
			return TIMEOUT_MS;
		}
	}

	/**
	 * The constructor always sets hostUrl to this value, so isLocalHost is true for every context
	 * created here.
	 */
	private static String LOCALHOST="localhost";
	private static long MAC_TIMEOUT_MS=15000;
	private static long TIMEOUT_MS=5000;

	/**
	 * Instantiates a new browser context.
	 *
	 * @param id
	 *            the id
	 * @param url
	 *            the web url
	 * @param browserType
	 *            the browser type
	 */
	BrowserContext(String id, String url, String browserType) {
		browserId = id;
		webUrl = url;
		bType=getType(browserType);
		hostUrl=LOCALHOST;
	}

	/**
	 * Matching ignores case, so "Chrome" gives CHROME. Null or empty gives null, and any
	 * unrecognised name falls back to IE32.
	 */
	private static final BROWSER_CLIENT_TYPE getType(String browserType) {
		if(browserType==null || browserType.isEmpty()) {
			return null;
		}
		if(browserType.equalsIgnoreCase("firefox")) {
			return BROWSER_CLIENT_TYPE.FIREFOX;
		}
		if(browserType.equalsIgnoreCase("chrome")) {
			return BROWSER_CLIENT_TYPE.CHROME;
		}
		if(browserType.equalsIgnoreCase("safari")) {
			return BROWSER_CLIENT_TYPE.SAFARI;
		}
		if(browserType.equalsIgnoreCase("edge")) {
			return BROWSER_CLIENT_TYPE.EDGE;
		}
		return BROWSER_CLIENT_TYPE.IE32;
	}
	/**
	 * Sets the state.
	 *
	 * @param currentState
	 *            the new state
	 */
	public void setState(IState currentState) {
		state = currentState;
	}

	/**
	 * Gets the state.
	 *
	 * @return the state
	 */
	public IState getState() {
		return state;
	}

	/**
	 * Gets the browser id.
	 *
	 * @return the browser id
	 */
	public String getBrowserId() {
		return browserId;
	}

	/**
	 * Gets the web url.
	 *
	 * @return the web url
	 */
	public String getWebUrl() {
		return webUrl;
	}

	void setWebUrl(String url) {
		this.webUrl=url;
	}

	/**
	 * Only a non-null URL that differs, ignoring case, replaces the stored one.
	 */
	public void updateUrlIfNeeded(String wUrl) {
		if(wUrl!=null && !wUrl.equalsIgnoreCase(webUrl)) {
			webUrl=wUrl;
		}
	}
	public void setBrowserType(BROWSER_CLIENT_TYPE browserType) {
		bType=browserType;
	}
	/**
	 * The type is set at most once; later values are ignored while a type is known.
	 */
	public void updateBrowseTypeIfNeeded(String browType) {
		if(browType!=null && bType==null) {
			bType=getType(browType);
		}
	}

	public BROWSER_CLIENT_TYPE getBrowserType() {
		return bType;
	}

	public boolean isLocalHost() {
		if(hostUrl!=null && LOCALHOST.equals(hostUrl))
			return true;
		return false;
	}

	public String getHostUrl() {
		return hostUrl;
	}

	/**
	 * A context with no id, or with a null or empty URL, is left out of the connected list.
	 */
	public boolean isValidContext() {
		if(webUrl==null || webUrl.isEmpty() || browserId==null) {
			return false;
		}
		return true;

	}
}
