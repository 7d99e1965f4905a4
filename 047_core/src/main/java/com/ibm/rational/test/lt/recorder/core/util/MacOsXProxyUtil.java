package com.ibm.rational.test.lt.recorder.core.util;

import com.ibm.rational.test.lt.recorder.core.internal.RecorderPlugin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * MacOsXProxyUtil provides a set of JAVA methods to access/modify the MacOsX proxy settings through the proxy daemon. 
 */
@SuppressWarnings("restriction")
public class MacOsXProxyUtil {
	/**
	 * Command codes sent as the first token. On/off flags follow after a space, server settings
	 * after '|', and the SET_APCU URL is appended with no separator.
	 */
	protected static final String READ_ALL="1000";
	protected static final String SET_APD="1001";
	protected static final String SET_APCE="1002";
	protected static final String SET_APCU="1003";
	protected static final String SET_WPE="1004";
	protected static final String SET_WP="1005";
	protected static final String SET_SWPE="1006";
	protected static final String SET_SWP="1007";
	protected static final String SET_SPE="1008";
	protected static final String SET_SP="1009";
	protected static final String SET_NPF="1010";
	
	// Network services
	private String networkServiceName="";
	// Automatic proxy discovery.
	private boolean autoProxyDiscovery=false;
	// Automatic apd proxy enabled.
	private boolean automaticProxyConfigurationEnabled=false;
	// Automatic proxy configuration url. 
	private String automaticProxyConfigurationUrl="";
	// Web proxy enabled.
	private boolean webProxyEnabled=false;
	// Web proxy server.
	private String webProxyServer="";
	// Web proxy port.
	private int webProxyPort=0;
	// Web proxy authentication enabled.
	private boolean webProxyAuthentication=false;
	// Secure web proxy enabled.
	private boolean secureWebProxyEnabled=false;
	// Secure Web proxy server.
	private String secureWebProxyServer="";
	// Secure Web proxy port.
	private int secureWebProxyPort=0;
	// Secure Web proxy authentication enabled.
	private boolean secureWebProxyAuthentication=false;
	// Socks proxy enabled.
	private boolean socksProxyEnabled=false;
	// Socks proxy server.
	private String socksProxyServer="";
	// Socks proxy port.
	private int socksProxyPort=0;
	// Socks proxy version.
	private int socksProxyVersion=5;
	// Socks proxy authentication enabled.
	private boolean socksProxyAuthentication=false;
	// Hosts to be excluded from proxy usage. 
	private List<String> noProxyFor=new ArrayList<String>();
	
	/**
	 * The creator. Reads the current proxy settings.
	 */
	public MacOsXProxyUtil() {
		// Read failures are only logged, so the fields keep their defaults and the object is still
		// usable.
		try {
			readAllProxyData();
		}
		catch (IOException e) {
			RecorderPlugin.getInstance().logError("Exception reading proxy data", e);
		}
		catch (Exception e) {
			RecorderPlugin.getInstance().logError("Exception reading proxy data", e);
		}
	}
	/**
	 * Sends the exit command to the proxy daemon.
	 * @throws IOException
	 */
	public void closePipe() throws IOException {
		MacOsXJunixSockets mds=new MacOsXJunixSockets();
		// <Exit> is sent without a trailing <End>.
		mds.daemonOperation("<Exit>", false);
	}
	/*
	 * Getters and setters.
	 */
	/**
	 * Retrieve service name.
	 * @return The service name.
	 */
	public String getNetworkServiceName() {
		return networkServiceName;
	}
	/**
	 * Retrieve the auto proxy discovery status.
	 * @return The auto proxy discovery status.
	 */
	public boolean getAutoProxyDiscovery() {
		return autoProxyDiscovery;
	}
	/**
	 * Sets the auto proxy discovery status.
	 * @return The set status.
	 * @throws IOException 
	 */
	public int setAutoProxyDiscovery(boolean v) throws IOException {
		// Setters only send a command: the cached fields are not updated, and 0 is returned
		// whatever the daemon replies. Call readAllProxyData again to see the new state.
		MacOsXJunixSockets mds=new MacOsXJunixSockets();
		mds.daemonOperation(SET_APD+(v==true?" on":" off"), true);
		return 0;
	}
	/**
	 * Retrieve the auto proxy configuration status.
	 * @return The auto proxy configuration status.
	 */
	public boolean getAutomaticProxyConfigurationEnabled() {
		return automaticProxyConfigurationEnabled;
	}
	/**
	 * Sets the auto proxy configuration status.
	 * @return The set status.
	 * @throws IOException 
	 */
	public int setAutomaticProxyConfigurationEnabled(boolean v) throws IOException {
		MacOsXJunixSockets mds=new MacOsXJunixSockets();
		mds.daemonOperation(SET_APCE+(v==true?" on":" off"), true);
		return 0;
	}
	/**
	 * Retrieve the auto proxy configuration URL.
	 * @return The auto proxy configuration URL.
	 */
	public String getAutomaticProxyConfigurationUrl() {
		return automaticProxyConfigurationUrl;
	}
	/**
	 * Sets the Auto proxy configuration URL.
	 * @return The set status.
	 * @throws IOException 
	 */
	public int setAutomaticProxyConfigurationUrl(String v) throws IOException {
		MacOsXJunixSockets mds=new MacOsXJunixSockets();
		mds.daemonOperation(SET_APCU+v, true);
		return 0;
	}
	/**
	 * Retrieve the Web Proxy status.
	 * @return Web Proxy status.
	 */
	public boolean getWebProxyEnabled() {
		return webProxyEnabled;
	}
	/**
	 * Sets the Web Proxy status.
	 * @return The set status.
	 * @throws IOException 
	 */
	public int setWebProxyEnabled(boolean v) throws IOException {
		MacOsXJunixSockets mds=new MacOsXJunixSockets();
		mds.daemonOperation(SET_WPE+(v==true?" on":" off"), true);
		return 0;
	}
	/**
	 * Retrieve the Web Proxy server.
	 * @return Web Proxy server.
	 */
	public String getWebProxyServer() {
		return webProxyServer;
	}
	/**
	 * Sets the Web Proxy parameters.
	 * @param server - Web Proxy server.
	 * @param port - Web Proxy port.
	 * @param authenticate - Web Proxy authentication.
	 * @return The set status.
	 * @throws IOException 
	 */
	public int setWebProxy(String server, int port, boolean authenticate) throws IOException {
		MacOsXJunixSockets mds=new MacOsXJunixSockets();
		// An empty server is sent as a single space so the '|' fields stay positional, e.g. 1005|
		// |8080. The authenticate flag is not part of the command.
		if (server.length() == 0) {
			mds.daemonOperation(SET_WP+"| |"+port, true);
		}
		else {
			mds.daemonOperation(SET_WP+"|"+server+"|"+port, true);
		}
		return 0;
	}
	/**
	 * Retrieve the Web Proxy port.
	 * @return Web Proxy port.
	 */
	public int getWebProxyPort() {
		return webProxyPort;
	}
	/**
	 * Retrieve the Web Proxy authentication status.
	 * @return Web Proxy authentication status.
	 */
	public boolean getWebProxyAuthentication() {
		return webProxyAuthentication;
	}
	/**
	 * Retrieve the Secure Web Proxy status.
	 * @return Secure Web Proxy status.
	 */
	public boolean getSecureWebProxyEnabled() {
		return secureWebProxyEnabled;
	}
	/**
	 * Sets the Secure Web Proxy status.
	 * @return The set status.
	 * @throws IOException 
	 */
	public int setSecureWebProxyEnabled(boolean v) throws IOException {
		MacOsXJunixSockets mds=new MacOsXJunixSockets();
		mds.daemonOperation(SET_SWPE+(v==true?" on":" off"), true);
		return 0;
	}
	/**
	 * Retrieve the Secure Web Proxy server.
	 * @return Secure Web Proxy server.
	 */
	public String getSecureWebProxyServer() {
		return secureWebProxyServer;
	}
	/**
	 * Sets the Secure Web Proxy parameters.
	 * @param server - Secure Web Proxy server.
	 * @param port - Secure Web Proxy port.
	 * @param authenticate - Secure Web Proxy authentication.
	 * @return The set status.
	 * @throws IOException 
	 */
	public int setSecureWebProxy(String server, int port, boolean authenticate) throws IOException {
		MacOsXJunixSockets mds=new MacOsXJunixSockets();
		if (server.length() == 0) {
			mds.daemonOperation(SET_SWP+"| |"+port, true);
		}
		else {
			mds.daemonOperation(SET_SWP+"|"+server+"|"+port, true);
		}
		return 0;
	}
	/**
	 * Retrieve the Secure Web Proxy port.
	 * @return Secure Web Proxy port.
	 */
	public int getSecureWebProxyPort() {
		return secureWebProxyPort;
	}
	/**
	 * Retrieve the Secure Web Proxy authentication status.
	 * @return Secure Web Proxy authentication status.
	 */
	public boolean getSecureWebProxyAuthentication() {
		return secureWebProxyAuthentication;
	}
	/**
	 * Retrieve the Socks Proxy status.
	 * @return Socks Proxy status.
	 */
	public boolean getSocksProxyEnabled() {
		return socksProxyEnabled;
	}
	/**
	 * Sets the Socks Proxy status.
	 * @return The set status.
	 * @throws IOException 
	 */
	public int setSocksProxyEnabled(boolean v) throws IOException {
		MacOsXJunixSockets mds=new MacOsXJunixSockets();
		mds.daemonOperation(SET_SPE+(v==true?" on":" off"), true);
		return 0;
	}
	/**
	 * Retrieve the Socks Proxy server.
	 * @return Socks Proxy server.
	 */
	public String getSocksProxyServer() {
		return socksProxyServer;
	}
	/**
	 * Sets the Socks Proxy parameters.
	 * @param server - Socks Proxy server.
	 * @param port - Socks Proxy port.
	 * @param authenticate - Socks Proxy authentication.
	 * @return The set status.
	 * @throws IOException 
	 */
	public int setSocksProxy(String server, int port, boolean authenticate) throws IOException {
		MacOsXJunixSockets mds=new MacOsXJunixSockets();
		if (server.length() == 0) {
			mds.daemonOperation(SET_SP+"| |"+port, true);
		}
		else {
			mds.daemonOperation(SET_SP+"|"+server+"|"+port, true);
		}
		return 0;
	}
	/**
	 * Retrieve the Socks Proxy port.
	 * @return Socks Proxy port.
	 */
	public int getSocksProxyPort() {
		return socksProxyPort;
	}
	/**
	 * Retrieve the Socks Proxy version.
	 * @return Socks Proxy version.
	 */
	public int getSocksProxyVersion() {
		return socksProxyVersion;
	}
	/**
	 * Retrieve the Socks Proxy authentication status.
	 * @return Socks Proxy authentication status.
	 */
	public boolean getSocksProxyAuthentication() {
		return socksProxyAuthentication;
	}
	/**
	 * Retrieve the list of hosts that should not be routed through the proxy.
	 * @return hosts that should not be routed through the proxy.
	 */
	public List<String> getNoProxyFor() {
		return noProxyFor;
	}
	/**
	 * Sets the url's that should not be accessed through the proxies.
	 * @param v - A list of urls.
	 * @return The set status.
	 * @throws IOException 
	 */
	public int setNoProxyFor(List<String> v) throws IOException {
		String params=SET_NPF;
		// Null returns -1 without contacting the daemon. The caller's list is emptied as it is
		// consumed, and an empty list sends just 1010.
		if (v == null) {return -1;}
		while (!v.isEmpty()) {
			// Pass format |par1|par2|...
			params+="|"+v.remove(0);
		}
		MacOsXJunixSockets mds=new MacOsXJunixSockets();
		mds.daemonOperation(params, true);
		return 0;
	}
	
	// Internal methods.
	/**
	 * Parse the proxy data. 
	 */
	private void parse(String input) throws IOException {
		// Each "Data:" header is followed by a fixed number of value lines, which are consumed by
		// advancing x. A block cut short throws ArrayIndexOutOfBoundsException, and lines matching
		// no header are ignored.
		String[] lineAry=input.split("\n");
		for (int x=0;x<lineAry.length;x++) {
			if (lineAry[x].startsWith("Data: Network Service Name")) {
				// Process Network Service Name
				readNetworkServiceName(lineAry[++x]);
			}
			else if (lineAry[x].startsWith("Data: Auto Discovery")) {
				// Process Auto Discovery
				readAutoDiscovery(lineAry[++x]);
			}
			else if (lineAry[x].startsWith("Data: Automatic Proxy Configuration")) {
				// Process Auto Proxy Configuration data
				String[] ss=new String[2];
				ss[0]=lineAry[++x];ss[1]=lineAry[++x]; 
				readAutomaticProxyConfiguration(ss);
			}
			else if (lineAry[x].startsWith("Data: Web Proxy")) {
				// Process Web Proxy data
				String[] ss=new String[4];
				ss[0]=lineAry[++x]; ss[1]=lineAry[++x]; ss[2]=lineAry[++x]; ss[3]=lineAry[++x];  
				readWebProxy(ss);
			}
			else if (lineAry[x].startsWith("Data: Secure Web Proxy")) {
				// Process Secure Web Proxy data
				String[] ss=new String[4];
				ss[0]=lineAry[++x]; ss[1]=lineAry[++x]; ss[2]=lineAry[++x]; ss[3]=lineAry[++x];  
				readSecureWebProxy(ss);
			}
			else if (lineAry[x].startsWith("Data: Socks Proxy")) {
				// Process Socks Proxy data
				String[] ss=new String[4];
				ss[0]=lineAry[++x]; ss[1]=lineAry[++x]; ss[2]=lineAry[++x]; ss[3]=lineAry[++x];  
				readSocksProxy(ss);
			}
			else if (lineAry[x].startsWith("Data: No Proxy For")) {
				// Process No Proxy for data
				readNoProxyFor(lineAry, ++x);
			}
		}
	}
	/**
	 * Parse the network service name. 
	 */
	private void readNetworkServiceName(String input) throws IOException {
		networkServiceName=new String(input);
		
	}
	/**
	 * Parse the auto proxy discovery status (enabled/disabled). 
	 */
	private void readAutoDiscovery(String input) throws IOException {
		String s=getLastString(input);
		// Only a last word of exactly "On" counts as enabled here; the other enabled flags compare
		// against "Yes".
		autoProxyDiscovery=(s.equals("On"))?true:false;
	}
	/**
	 * Parse the auto Proxy configuration (url/enabled).
	 */
	private void readAutomaticProxyConfiguration(String[] input) throws IOException {
		// The URL is the last space-separated word, so it comes back empty when the line has no
		// space.
		automaticProxyConfigurationUrl=getLastString(input[0]);
		automaticProxyConfigurationEnabled=(getLastString(input[1]).equals("Yes"))?true:false;
	}
	/**
	 * Parse the web proxy settings. 
	 */
	private void readWebProxy(String[] input) throws IOException {
		String s;
		
		s=getLastString(input[0]);
		webProxyEnabled=(s.equals("Yes"))?true:false;
		
		s=getLastString(input[1]);
		webProxyServer=s;
		
		s=getLastString(input[2]);
		// "Port: 8080" gives 8080. An empty or non-numeric last word throws NumberFormatException,
		// which the constructor catches and logs.
		webProxyPort=Integer.valueOf(s).intValue();
		
		s=getLastString(input[3]);
		// Authentication is read as "1", not "Yes".
		webProxyAuthentication=(s.equals("1"))?true:false;
	}
	/**
	 * Parse the secure web proxy settings. 
	 */
	private void readSecureWebProxy(String[] input) {
		String s;
		
		s=getLastString(input[0]);
		secureWebProxyEnabled=(s.equals("Yes"))?true:false;
		
		s=getLastString(input[1]);
		secureWebProxyServer=s;
		
		s=getLastString(input[2]);
		secureWebProxyPort=Integer.valueOf(s).intValue();
		
		s=getLastString(input[3]);
		secureWebProxyAuthentication=(s.equals("1"))?true:false;	
	}
	/**
	 * Parse the SOCKS proxy setttings. 
	 */
	private void readSocksProxy(String[] input) {
		String s;
		
		s=getLastString(input[0]);
		socksProxyEnabled=(s.equals("Yes"))?true:false;
		
		s=getLastString(input[1]);
		socksProxyServer=s;
		
		s=getLastString(input[2]);
		socksProxyPort=Integer.valueOf(s).intValue();
		
		s=getLastString(input[3]);
		socksProxyAuthentication=(s.equals("1"))?true:false;	}
	/**
	 * Parse the hosts excluded from proxy usage, from the given offset to the end. 
	 */
	private void readNoProxyFor(String[] input, int offset) {
		// The list is replaced rather than appended to. Lines starting "There aren't any" mean no
		// exclusions and are skipped.
		noProxyFor=new ArrayList<String>();
		for (int x=offset;x<input.length;x++) {
			if (!input[x].startsWith("There aren't any")) {
				noProxyFor.add(input[x]);
			}
		}
	}
			
	/**
	 * Retrieve the last string of a string split using spaces. 
	 * @param input String assumed to have spaces.
	 * @return The last word, or an empty string if there is no space.
	 */
	private String getLastString(String input) {
		// "Enabled: Yes" gives "Yes", and "Yes" alone gives "". Trailing spaces are dropped by
		// split, so "Port: 80 " still gives "80".
		String[] p=input.split(" ");
		if (p.length > 1) {
			return p[p.length-1];
		}
		else return "";
	}
	
	/**
	 * Fills the fields from a file laid out like the READ_ALL reply. Lines are rejoined with "\n"
	 * so parse splits them the same way.
	 */
	public void loadJUnitProxyData(File proxyDataFile)  throws IOException {
		FileInputStream fis = new FileInputStream(proxyDataFile);
		try {
			BufferedReader input = new BufferedReader(new InputStreamReader(fis));
			String line;
			String data="";
			
			while ((line = input.readLine()) != null) {
				data+=line+"\n";
			}
			parse(data);
		}
		finally {
			fis.close();
		}
	}
	/**
	 * Read the proxy data initially. 
	 * @throws IOException 
	 */
	private void readAllProxyData() throws IOException {
		// Only the exact value "True" skips the daemon read; any other value still connects.
		if (System.getProperty("JUNIT") != null) {
			// check if we are running jUnit, if so proxy initially 
			// shouldn't be read.
			if (System.getProperty("JUNIT").equals("True")) {
				return;
			}
		}
		MacOsXJunixSockets mds=new MacOsXJunixSockets();
		parse(mds.daemonOperation(READ_ALL,true));
	}
}
