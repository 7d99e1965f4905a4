/*
 * Fills a caller's list with names enumerated by a short-lived CitrixClient, either applications
 * or servers, optionally pointing it at a TCP browser address first. A null list returns at once,
 * and a null address keeps the cleared properties. Each call creates, queries and disposes its own
 * client.
 */
package com.ibm.rational.test.lt.recorder.citrix.activex;

import java.util.List;

public class ClientUtil {
	
	public static void GetApplicationsList(List list, String address) {
		if(list == null) return;
		CitrixClient client = new CitrixClient();
		client.clearProps();
		if(address != null) client.setTCPBrowser(address);
		long handle = client.getApplicationListHandle();
		int count = client.getEnumNameCount(handle);
		for (int i = 0; i< count; i++){
			list.add(client.getEnumNameByIndex(handle, i));
		}	
		client.dispose();
	}

	public static void GetServerList(List list, String address) {
		if(list == null) return;
		CitrixClient client = new CitrixClient();
		client.clearProps();
		if(address != null) client.setTCPBrowser(address);
		long handle = client.getServersListHandle();
		int count = client.getEnumNameCount(handle);
		for (int i = 0; i< count; i++){
			list.add(client.getEnumNameByIndex(handle, i));
		}		
		client.dispose();
	}
	
}
