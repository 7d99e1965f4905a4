/*
 * Per-client record of a recorded browser or app: its id, start URL, browser client type, current
 * state and host. The host is set to localhost at construction. The browser name sent by the
 * client is mapped to a BROWSER_CLIENT_TYPE, which in turn supplies the HTTP recorder client type
 * string, the packet browser type and how long to wait for the start page.
 */
package com.ibm.rational.test.rtw.webgui.service.mobapp.impl;

import com.ibm.rational.test.rtw.webgui.recorder.packet.WebGuiAppPacket;
import com.ibm.rational.test.rtw.webgui.service.IState;

public  class MobAppContext{
	 
	private IState state;
	private String browserId;
	private String webUrl;
	
	private BROWSER_CLIENT_TYPE bType;
	private String hostUrl;
	 
	// Timeout to wait for start page to load
	private static long MAC_TIMEOUT_MS = 15000;
	
	/**
	 * Start-page wait for every browser type except SAFARI.
	 */
	private static long TIMEOUT_MS  = 4000;		 

	
	//Browser Client Type , 1 to 1 Mapping with the http client type strings
	public enum BROWSER_CLIENT_TYPE{
		/**
		 * The integer is the index that getBrowserType maps to a packet browser type; the string
		 * is the HTTP client type returned by getClientType.
		 */
		FIREFOX( 0 , "com.ibm.rational.test.lt.recorder.http.common.ui.firefox" ),
		CHROME(  1 , "com.ibm.rational.test.lt.recorder.http.common.ui.chrome" ),
		IE32( 2 ,  "com.ibm.rational.test.lt.recorder.http.common.ui.ie" ),
		SAFARI( 3 , "com.ibm.rational.test.lt.recorder.http.common.ui.safari" );
		
		private int bType;
		private String httpClientType;
		
		BROWSER_CLIENT_TYPE( int browserType , String hClientType ){
			bType = browserType;
			httpClientType = hClientType;
		}
		
		public String getClientType(){
			return httpClientType;
		}
		
		public WebGuiAppPacket.BROWSER_TYPE getBrowserType(){
			
			if( bType == 0 ){
				return WebGuiAppPacket.BROWSER_TYPE.FIREFOX;
			}else if( bType == 1 ){
				return WebGuiAppPacket.BROWSER_TYPE.CHROME;
			}else if( bType == 2 ){
				return WebGuiAppPacket.BROWSER_TYPE.INTERNET_EXPLORER;
			}else if( bType == 3 ){
				return WebGuiAppPacket.BROWSER_TYPE.SAFARI;
			}else if( bType == 4 ){
				return WebGuiAppPacket.BROWSER_TYPE.EDGE;
			}
			
			return null;
		}
		
		/**
		 * SAFARI waits 15000 ms and every other type waits 4000 ms.
		 */
		public long getTimeOut(){
			
			if( this == SAFARI ){
				return MAC_TIMEOUT_MS;
			}
			return TIMEOUT_MS;
		}
	};

	
	private static String LOCALHOST = "localhost";
 	 
	
	// If the browserType is not a known browser string, IE is returned.
	private static final BROWSER_CLIENT_TYPE getType( String browserType ){
		
		// Null or empty input yields no type. Other names match case-insensitively, so "Chrome"
		// gives CHROME, while "edge" or "ANDROID" give IE32.
		if( browserType == null || browserType.isEmpty() ){
			return null;
		}
		
		if( browserType.equalsIgnoreCase( "firefox" ) ){
			return BROWSER_CLIENT_TYPE.FIREFOX;
		}else if ( browserType.equalsIgnoreCase( "chrome" ) ){
			return BROWSER_CLIENT_TYPE.CHROME;
		}else if( browserType.equalsIgnoreCase("safari")){
			return BROWSER_CLIENT_TYPE.SAFARI;
		}else{
			return BROWSER_CLIENT_TYPE.IE32;
		}
	 
	}
	 
	/**
	 * Package-private, so contexts are created only within this package; bType is null when
	 * browserType is null or empty.
	 */
	MobAppContext( String bId , String wUrl , String browserType ){
		
		browserId = bId;
		webUrl = wUrl;
		bType = getType( browserType );
		hostUrl = LOCALHOST;
	}
 
	public void setState(IState currentState) {
		state = currentState;
	}
	
	public IState getState(){
		return state;
	}
	
	public String getBrowserId(){
		return browserId;
	}
	
	public String getWebUrl(){
		return webUrl;
	}
	
	void setWebUrl( String wWurl ){
		webUrl = wWurl;
	}
	
	public void updateUrlIfNeeded( String wUrl ){
		
		if( wUrl == null ){
			return;
		}
		
		if( !wUrl.equalsIgnoreCase( webUrl ) ){
			webUrl = wUrl;
		}
	}
	public void setBrowserType( BROWSER_CLIENT_TYPE bType ){
		this.bType = bType;
	}
	
	 
	public void updateBrowseTypeIfNeeded( String browType ){
		 
		// Fills the type only while it is unset, so a type already chosen is never overwritten
		// here; setBrowserType replaces it unconditionally.
		if( browType != null && bType == null ){
			
			 bType = getType( browType );
		}			
    }
		
	public BROWSER_CLIENT_TYPE getBrowserType(){
		return bType;
	}
	
	public boolean isLocalHost(){
		
		// hostUrl is set to LOCALHOST in the constructor and has no setter, so this is true for
		// every context.
		if( hostUrl != null && LOCALHOST.equals(hostUrl) ){
			return true;
		}
		
		return false;
	}
	
	public String getHostUrl(){
		return hostUrl;
	}
	
	public boolean isValidContext(){
		// A context needs a non-empty URL and a non-null id; an empty id still counts as valid.
		if( webUrl == null || webUrl.isEmpty() || browserId == null ){
			return false;
		}
		
		return true;
	}

 
	 
}
