package com.ibm.rational.test.lt.models.behavior.moeb.utils;

import com.ibm.rational.test.lt.models.behavior.moeb.internal.log.Log;
import com.ibm.rational.test.lt.server.IRptServerService;
import com.ibm.rational.test.lt.server.RPTServerBundlePlugin;
import com.ibm.rational.test.lt.server.settings.LocalAccessPreferences;
import com.ibm.rational.test.lt.server.settings.RemoteAccessPreferences;
import com.ibm.rational.test.lt.server.settings.ServerPreferences;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.eclipse.jface.preference.IPreferenceStore;

public final class ServerConfigurationUtils {

	/**
	 * Collects non-loopback IPv4 addresses that answer within 500 ms, first from the host name and
	 * then from every interface, without duplicates and in first-seen order. Each probe may block
	 * for 500 ms, so four silent addresses cost about 2 seconds. The result can be empty.
	 */
	public static String[] getIPAddresses() {
		try {
			InetAddress localhost = InetAddress.getLocalHost();
			// Just in case this host has multiple IP addresses....
			InetAddress[] addresses = InetAddress.getAllByName(localhost.getCanonicalHostName());
			
			List<String> validAddresses = new ArrayList<String>();
			for (InetAddress inetAddress : addresses) {
				// Force the IPV4 address selection
				if ((inetAddress instanceof Inet4Address) && !inetAddress.isLoopbackAddress()) {
					String hostAddress = inetAddress.getHostAddress();
					if (!validAddresses.contains(hostAddress)) {
						InetAddress inet = InetAddress.getByName(hostAddress);
						if (inet.isReachable(500)) { // slow and blocking but what else can we do ?
							validAddresses.add(hostAddress);
						}
					}
				}
			}
			
			// getNetworkInterfaces returns null when the machine has no interfaces.
			if(NetworkInterface.getNetworkInterfaces() != null) {
				 Enumeration<NetworkInterface> ifaces = NetworkInterface.getNetworkInterfaces(); 
				 while(ifaces.hasMoreElements()) {
				  NetworkInterface iface = ifaces.nextElement();
				  Enumeration<InetAddress> iaddresses = iface.getInetAddresses(); 
				  while(iaddresses.hasMoreElements()) { 
					  InetAddress inetAddress = iaddresses.nextElement(); 
					  if ((inetAddress instanceof Inet4Address) && !inetAddress.isLoopbackAddress()) {
							String hostAddress = inetAddress.getHostAddress();
							if (!validAddresses.contains(hostAddress)) {
								InetAddress inet = InetAddress.getByName(hostAddress);
								if (inet.isReachable(500)) { // slow and blocking but what else can we do ?
									validAddresses.add(hostAddress);
								}
							}
					  }
				  }
				}
			}
			
			return validAddresses.toArray(new String[validAddresses.size()]);
		} catch (Exception e) {
			Log.log(Log.CRRTWM6001E_UNEXPECTED_EXCEPTION, e);
			// Any failure yields only the loopback address.
			return new String[] {"127.0.0.1"}; //$NON-NLS-1$
		}
	}
	

	public static String getServerUrl(String ipAddress) {
		return getServerUrlBase(ipAddress) + "/mobile"; //$NON-NLS-1$
	}
	
	/**
	 * An unbracketed IPv6 address is wrapped and its zone is dropped, so "fe80::1%4" becomes
	 * "[fe80::1]". IPv4 and already bracketed addresses pass through unchanged.
	 */
	public static String getServerUrlBase(String ipAddress) {
		String url;
		ServerPreferences preferences = RPTServerBundlePlugin.getDefault().getPreferences();
		String ipHost;
		/* For IPV6 type address we need [] and zone fix */
		if (ipAddress.indexOf(':') > 0 && (ipAddress.charAt(0) != '[')) {
			/* If the '%' (scope id indicator are in there remove for parsing */
			// TODO: use ipv6 parse to handlle stuff properly
			int scope = ipAddress.indexOf('%');
			if (scope > 0) {
				/* TODO:is this correct strip of the zone out but will this cause issues */
				ipHost = "[" + ipAddress.substring(0, scope) + "]";
			} else {
				ipHost = "[" + ipAddress + "]";
			}
		} else {
			ipHost = ipAddress;
		}
		// With remote access, the scheme and port follow the load generation settings. Otherwise
		// the URL is always plain http on the non-secure port.
		if (preferences.isAllowRemoteAccess()) {
			if (preferences.getLoadGeneration().isSecure())
				url = "https://" + ipHost + ":" + preferences.getLoadGeneration().getSecurePort(); //$NON-NLS-1$ //$NON-NLS-2$
			else
				url = "http://" + ipHost + ":" + preferences.getLoadGeneration().getNonSecurePort(); //$NON-NLS-1$ //$NON-NLS-2$
		} else {
			preferences.getLocalAccess();
			url = "http://" + ipHost + ":" + preferences.getLoadGeneration().getNonSecurePort(); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return url;
	}
	
	/**
	 * The port of a server that is running successfully wins over the configured local port.
	 */
	private static int getLocalPort(LocalAccessPreferences localAccess) {
		IRptServerService rptServerService = RPTServerBundlePlugin.getDefault().getRptServerService1();
		if (rptServerService!=null && rptServerService.isRunningSuccessfully())
			return rptServerService.getLocalWebReportServerPort();
		return localAccess.getLocalPort(); 
	}
	
	public static boolean isServerRunning(){
		IRptServerService rptServerService = RPTServerBundlePlugin.getDefault().getRptServerService1();
		if (rptServerService!=null && rptServerService.isRunningSuccessfully())
			return true;
		else
			return false;
	}

	public static int getLocalPort() {
		ServerPreferences preferences = RPTServerBundlePlugin.getDefault().getPreferences();
		return getLocalPort(preferences.getLocalAccess());
	}

	/**
	 * The last URL is kept only if it equals the /mobile URL of a current address. Otherwise the
	 * first address is used. Returns null when no address is found. For IPv6, getHost keeps the
	 * brackets.
	 */
	public static String getWorkbenchHostFromLastSelection(String lastSarverURL) {
		String[] ipAddresses = getIPAddresses();
		String address = null;
		if (lastSarverURL!=null) {
			boolean found = false;
			for (int i = 0; i < ipAddresses.length; i++) {
				if (lastSarverURL.equals(getServerUrl(ipAddresses[i]))) {
					found = true;
					break;
				}
			}
			if (found)
				address = lastSarverURL;
		}
		if (address==null) {
			if (ipAddresses.length>0)
				address = getServerUrlBase(ipAddresses[0]);
		}
		if (address!=null) {
			try {
				URL url = new URL(address);
				return url.getHost();
			} catch (MalformedURLException e) {
				Log.log(Log.CRRTWM6001E_UNEXPECTED_EXCEPTION, e);
				return null;
			}
		}
		return null;
	}
	
	// use the server preferences to find the port serving the reports
	public static String getReportUrlBase(String ipaddress){
		String url;
		ServerPreferences preferences = RPTServerBundlePlugin.getDefault().getPreferences();
		
		String ipHost;
		/* For IPV6 type address we need [] and zone fix */
		if (ipaddress.indexOf(':') > 0 && (ipaddress.charAt(0) != '[')) {
			/* If the '%' (scope id indicator are in there remove for parsing */
			int scope = ipaddress.indexOf('%');
			if (scope > 0) {
				/* TODO:is this correct strip of the zone out but will this cause issues */
				ipHost = "[" + ipaddress.substring(0, scope) + "]";
			} else {
				ipHost = "[" + ipaddress + "]";
			}
		} else {
			ipHost = ipaddress;
		}
		
		// Unlike getServerUrlBase, this uses the remote access ports, and the local service port
		// when remote access is off.
		if (preferences.isAllowRemoteAccess()) {
			RemoteAccessPreferences remoteAccess = preferences.getRemoteAccess();
			if(remoteAccess.isNoSecurityRequired()) {
				url = "http://" //$NON-NLS-1$ 
					+ ipHost 
					+ ":" //$NON-NLS-1$
					+ Integer.toString(remoteAccess.getNonSecurePort())
					;
			} else {
				url = "https://" //$NON-NLS-1$
					+ ipHost  
					+ ":" //$NON-NLS-1$
					+ Integer.toString(remoteAccess.getSecurePort())
					;
			}
		} else {
			// take the port of the local access
			int startPort = ServerUtils.getServicePort();
			
			String urlBase = "http://" + ipHost + ":" //$NON-NLS-1$ //$NON-NLS-2$ 
				+startPort ;
			url = urlBase ;

		}
		return url;
	}
	
	private static String getPortFromPref(String prefKey) {
		
		final IPreferenceStore prefeStore = RPTServerBundlePlugin.getDefault().getPreferenceStore();
		return prefeStore.getString( prefKey );
		
	}
	
}
