/*
 * Defines the application-level packet contract: host URL, application context, browser, action
 * and protocol. It also declares the enums those accessors return. PROTOCOL_TYPE converts URL
 * scheme strings such as "https:" into constants through a lookup map that is built on first use.
 */
package com.ibm.rational.test.rtw.webgui.recorder.packet;

import com.ibm.rational.test.lt.models.moeb.packet.IMoebPacket;

import java.util.HashMap;

public interface WebGuiAppPacket extends IMoebPacket {

	public static final String WEB_GUI_APP_PACKET_ID = "com.ibm.rational.test.rtw.webgui.wgapppacket"; //$NON-NLS-1$

	public static enum ACTION_TYPE {
		CLOSE(1);

		int actionType;
		private ACTION_TYPE(int aType) {
			this.actionType = aType;
		}
	}

	public static enum BROWSER_TYPE {
		FIREFOX(1),
		INTERNET_EXPLORER(2),
		CHROME(3),
		SAFARI(4),
		EDGE(5);

		int browserType;
		private BROWSER_TYPE(int bType) {
			this.browserType = bType;
		}

		public @Override
		String toString() {
			// Maps the numeric code to a display name; every constant has a case, so the empty
			// default is never reached.
			switch (browserType) {
			case 1:
				return "Firefox";
			case 2:
				return "Internet Explorer";
			case 3:
				return "Chrome";
			case 4:
				return "Safari";
			case 5:
				return "Edge";
			default:
				return "";
			}
		}
	}

	public static final int VERSION = 1;

	public String getHostUrl();

	public String getAppContext();

	BROWSER_TYPE getBrowserType();
	
	ACTION_TYPE getActionType();

	PROTOCOL_TYPE getProtocolType();
	
	public static enum PROTOCOL_TYPE {

		/**
		 * Numeric codes follow declaration order; isSecure compares these codes rather than
		 * constants.
		 */
		FILE(0), FTP(1), HTTP(2), HTTPS(3), MAILTO(4), ETC(5), APPIUM_ANDROID(6);
		int protocolType;
		/**
		 * Built by init on the first non-empty lookup and reused afterwards.
		 */
		private static HashMap<String, PROTOCOL_TYPE> StringToProtocolMap = null;

		private PROTOCOL_TYPE(int pType) {
			this.protocolType = pType;
		}

		/**
		 * Null or empty input yields HTTP. Other input is lowercased and looked up with its
		 * trailing colon, so "HTTPS:" gives HTTPS, while "https" without the colon falls through
		 * to HTTP. APPIUM_ANDROID is never returned because init has no key for it.
		 */
		public static PROTOCOL_TYPE getProtocolType(String pType) {
			if ((pType == null) || pType.isEmpty()) {
				return HTTP;
			}
			if (StringToProtocolMap == null) {
				PROTOCOL_TYPE.init();
			}
			pType = pType.toLowerCase();
			PROTOCOL_TYPE type = StringToProtocolMap.get(pType);
			if (type != null) {
				return type;
			}
			return HTTP;
		}

		public boolean isSecure() {
			// True only for HTTPS, code 3.
			if (protocolType == HTTPS.protocolType) {
				return true;
			}
			return false;
		}

		private static void init() {
			StringToProtocolMap = new HashMap<String, PROTOCOL_TYPE>();
			StringToProtocolMap.put("ftp:", FTP);
			StringToProtocolMap.put("file:", FILE);
			StringToProtocolMap.put("http:", HTTP);
			StringToProtocolMap.put("https:", HTTPS);
			StringToProtocolMap.put("mailto:", MAILTO);
			StringToProtocolMap.put("etc:", ETC);
		}
	}

}
