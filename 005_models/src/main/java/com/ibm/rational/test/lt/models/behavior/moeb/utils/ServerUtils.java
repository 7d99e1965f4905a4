package com.ibm.rational.test.lt.models.behavior.moeb.utils;

import com.ibm.rational.test.lt.server.RPTServerBundlePlugin;
import com.ibm.rational.test.lt.server.settings.ServerPreferences;

public class ServerUtils {
	
	/**
	 * Returns the local access port from the server preferences, 7878 if it cannot be read.
	 * 
	 * @return  - returns port number.
	 */
	public static int getServicePort(){
		
		// This default is returned whenever the preferences cannot be read. The exception is
		// dropped.
		int port = 7878;
		try {	
			ServerPreferences preferences = RPTServerBundlePlugin.getDefault().getPreferences();
			port = preferences.getLocalAccess().getLocalPort();
			
		}catch(Exception e){
						
		}			
		return port;
	}	

}
