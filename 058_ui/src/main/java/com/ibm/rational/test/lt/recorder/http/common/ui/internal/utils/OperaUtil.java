/*
 * Reads Opera's profile files to report the browser's current proxy and TLS settings, and rewrites
 * them around a recording. The constructor parses operaprefs.ini into a flat key-to-value map and
 * override.ini into per-host Enable Proxy values, once, so an instance shows the files only as
 * they were when it was built. The instance getters read only those two maps, and many of them
 * first check the mode returned by getProxyEnabledType. The static methods work on the files
 * directly: backupPrefs copies operaprefs.ini aside and moves override.ini away, a generate method
 * appends recorder proxy sections, and restorePrefs puts both files back from what backupPrefs
 * saved.
 */
package com.ibm.rational.test.lt.recorder.http.common.ui.internal.utils;

import com.ibm.rational.test.lt.provider.util.FileCopyUtils;
import com.ibm.rational.test.lt.recorder.http.common.ui.internal.prereq.BrowserApplicationPath;
import com.ibm.rational.test.lt.recorder.proxy.ui.settings.IBrowserProxySettings.ProxyMode;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.runtime.Platform;

public class OperaUtil {

	private static final String operaprefsIniFileName = "operaprefs.ini";
	private static final String overrideIniFileName = "override.ini";
	
	/**
	 * Key names as they appear in operaprefs.ini; globalPrefs lookups must match them exactly,
	 * case included.
	 */
	private static final String USE_PAC = "Use Automatic Proxy Configuration";
	private static final String PAC_SCRIPT = "Automatic Proxy Configuration URL";
	private static final String USE_HTTP_PROXY = "Use HTTP";
	private static final String USE_HTTPS_PROXY = "Use HTTPS";
	private static final String USE_SOCKS_PROXY = "Use SOCKS";
	private static final String HTTP_SERVER = "HTTP server";
	private static final String HTTPS_SERVER = "HTTPS server";
	private static final String SOCKS_SERVER = "SOCKS server";
	private static final String ACCEPT_SSL_V3 = "Enable SSL v3";
	private static final String ENABLE_TLS_V10 = "Enable TLS v1.0";
	private static final String ENABLE_TLS_V11 = "Enable TLS v1.1";
	private static final String ENABLE_TLS_V12 = "Enable TLS v1.2";
	private static final String ENABLE_TLS_V13 = "Enable TLS v1.3";
	private static final String ENABLE_PROXY = "Enable Proxy";  //Both in global prefs and in an override
	
	/**
	 * Every key=value line of operaprefs.ini, with section headers ignored, so a key from any
	 * section counts and a later duplicate overwrites an earlier one.
	 */
	private Map<String,String> globalPrefs;
	/**
	 * Host name to its Enable Proxy value from override.ini, kept only for hosts that are also
	 * listed under [Overrides].
	 */
	private Map<String,String> hostExceptions;
	
	public OperaUtil() {
		globalPrefs = new HashMap<String,String>();
		hostExceptions = new HashMap<String,String>();
		// Both loads run only here, so changes made to the files after construction need a new
		// instance to be seen.
		loadPrefs();
		loadOverride();
	}
	
	public static String getApplicationPath() {
		return BrowserApplicationPath.getOperaApplicationPath();
	}
	
	public static void backupPrefs() throws IOException {
		String appDataPath = getOperaDataArea();
		String operaprefs = appDataPath + File.separator + operaprefsIniFileName;
		// The backup sits in the same directory, named with the prefix "BackedUp" on the file
		// name, for example BackedUpoperaprefs.ini.
		String backedUpOperaprefs = appDataPath + File.separator + "BackedUp" + operaprefsIniFileName;
		
		File operaprefsFile = new File(operaprefs);	
		if ( !operaprefsFile.exists() ) {
			// An absent file is created empty so the copy has a source, and a later restore gives
			// back an empty file.
			operaprefsFile.createNewFile();
		}
		FileCopyUtils.copyFile(operaprefs, backedUpOperaprefs);
		
		moveOverrideIni();		
	}
	
	/**
	 * Copying the backup over operaprefs.ini discards any sections a generate method appended, and
	 * override.ini is moved back from its backup name.
	 */
	public static void restorePrefs() throws IOException {
		String appDataPath = getOperaDataArea();
		FileCopyUtils.copyFile(appDataPath + File.separator + "BackedUp" + operaprefsIniFileName, appDataPath + File.separator + operaprefsIniFileName);
		
		restoreOverrideIni();
	}
	
	private static void moveOverrideIni(){
		String override = getOperaDataArea() + File.separator + overrideIniFileName;
		String bOverride = getOperaDataArea() + File.separator + "BackedUp" + overrideIniFileName;
		moveFile(override, bOverride);
	}

	private static void restoreOverrideIni() {
		String override = getOperaDataArea() + File.separator + overrideIniFileName;
		String bOverride = getOperaDataArea() + File.separator + "BackedUp" + overrideIniFileName;
		moveFile(bOverride, override);
	}	
	
	/**
	 * The target is deleted first because File.renameTo can fail when the target exists; returns
	 * false when the source is missing, and the callers ignore the result.
	 */
	private static boolean moveFile(String sIn, String sOut){
		File fileIn = new File(sIn);
		if (fileIn.exists()){
			File fileOut = new File(sOut);
			if (fileOut.exists()) fileOut.delete();
			return fileIn.renameTo(fileOut);
		}
		return false;
	}
	
	private static boolean existsFile(String s){
		File f = new File(s);
		return f.exists();
	}
	
	/**
	 * On Windows this is APPDATA followed by Opera\Opera; on every other OS it is .opera in the
	 * user's home.
	 */
	private static String getOperaDataArea() {
		String ret;
		Map<String, String> env = System.getenv();
		if (Platform.getOS().equalsIgnoreCase("win32")) {
			ret = env.get("APPDATA") + "\\Opera\\Opera";
		}else{
			ret = System.getProperty("user.home") + "/.opera";
		}
		return ret;
	}
	
	/**
	 * Opens operaprefs.ini in append mode, so existing content stays and these lines come after
	 * it; HTTP and HTTPS both point at localhost on the given port, for example port 8080 gives
	 * "HTTP server=localhost:8080", while SOCKS, FTP and automatic configuration are switched off.
	 */
	public static void generateHttpProxySettings(int port)
	throws IOException {
		String appDataPath = getOperaDataArea();
		String operaprefs = appDataPath + File.separator + operaprefsIniFileName;
		PrintWriter prefsWriter = new PrintWriter(new FileWriter(new File(operaprefs), true));
		// The blank line makes the new section start on its own line even when the file did not
		// end with a line break.
		prefsWriter.println("");
		prefsWriter.println("[User Prefs]");
		prefsWriter.println("Startup Type=2");
		prefsWriter.println("[Proxy]");
		prefsWriter.println(USE_HTTP_PROXY + "=1");
		prefsWriter.println(USE_HTTPS_PROXY + "=1");
		prefsWriter.println(USE_SOCKS_PROXY + "=0");
		prefsWriter.println("Use FTP=0");
		prefsWriter.println(HTTP_SERVER + "=localhost:" + port);
		prefsWriter.println(HTTPS_SERVER + "=localhost:" + port);
		prefsWriter.println(USE_PAC + "=0");
		prefsWriter.println("Use Proxy On Local Names Check=1");
		prefsWriter.close();
		}	

	public static void generateSocksProxySettings(int port)
	throws IOException {
		String appDataPath = getOperaDataArea();
		String operaprefs = appDataPath + File.separator + operaprefsIniFileName;
		PrintWriter prefsWriter = new PrintWriter(new FileWriter(new File(operaprefs), true));
		prefsWriter.println("");
		prefsWriter.println("[User Prefs]");
		prefsWriter.println("Startup Type=2");
		prefsWriter.println("[Proxy]");
		prefsWriter.println(USE_HTTP_PROXY + "=0");
		prefsWriter.println(USE_HTTPS_PROXY + "=0");
		prefsWriter.println(USE_SOCKS_PROXY + "=1");
		prefsWriter.println("Use FTP=0");
		prefsWriter.println(SOCKS_SERVER + "=127.0.0.1:" + port);
		prefsWriter.println(USE_PAC + "=0");
		prefsWriter.println("Use Proxy On Local Names Check=1");
		prefsWriter.close();
	}
	
	/**
	 * With no file, globalPrefs stays empty, so getProxyEnabledType returns DIRECT and every TLS
	 * and SSL check returns true.
	 */
	private void loadPrefs(){
		String operaprefs = getOperaDataArea() + File.separator + operaprefsIniFileName;
		try {
			if ( existsFile(operaprefs) ) loadPrefs(new FileReader(operaprefs));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	private void loadOverride(){
		String override = getOperaDataArea() + File.separator + overrideIniFileName;
		try {
			if (existsFile(override)) loadOverride(new FileReader(override));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	private void loadPrefs(FileReader f){
		// Both groups are greedy, so a line splits at its last '=': "a=b=c" gives key "a=b" and
		// value "c". Lines without '=' such as "[Proxy]" are skipped.
		String regNameValue="(.*)=(.*)";
		Pattern pattern = Pattern.compile(regNameValue);
		
		try {
			BufferedReader r = new BufferedReader(f);
		    String line = r.readLine();
		    while(line != null){
		    	Matcher matcher = pattern.matcher(line);
		    	if (matcher.matches() && matcher.groupCount() == 2){
		    		String key = matcher.group(1);
		    		String value = matcher.group(2);
		    		value = value.trim();
		    		// Surrounding double quotes are removed after trimming, so a value written as
		    		// "1" in quotes is stored as 1.
		    		if (value.startsWith("\"") && value.endsWith("\"")){
		    			value = value.substring(1, value.length()-1);
		    		}
		    		globalPrefs.put(key, value);
		    	}
		   		line = r.readLine();
		    }
		    r.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Expects an [Overrides] section listing one host per line up to a blank line, and per-host
	 * sections whose very next line is "Proxy|Enable Proxy=value". For example, hostA listed under
	 * [Overrides] and a [hostA] section followed by "Proxy|Enable Proxy=0" yields hostA mapped to
	 * "0".
	 */
	private void loadOverride(FileReader f){
		Map<String,String> tExceptions = new HashMap<String,String>();
		List<String> overridenHosts = new ArrayList<String>();
		
		String hosNameLine="\\[(.*)\\]";
		Pattern pattern1 = Pattern.compile(hosNameLine);
		
		String proxyEnableValueLine="Proxy\\|Enable Proxy=(.*)";
		Pattern pattern2 = Pattern.compile(proxyEnableValueLine);
		
		boolean overrideMode = false;
		
		try {
			BufferedReader r = new BufferedReader(f);
		    String line = r.readLine();
		    while(line != null){
		    	if ( overrideMode ) {
			    	if ( line.equals("") ) {
			    		overrideMode = false;
			    	}else{
			    		overridenHosts.add(line);
			    	}
		    	}else{
			    	Matcher matcher = pattern1.matcher(line);
			    	if (matcher.matches()){
			    		String hname = matcher.group(1).trim();
			    		if ( hname.equalsIgnoreCase("Overrides") ){
			    			overrideMode = true;
			    		}else{
				    		// This read consumes the line after a host header, so if that line is
				    		// not the Enable Proxy entry it is dropped without being checked as a
				    		// header.
				    		line = r.readLine();
				    		if ( line == null ) break;
				    		Matcher matcher2 = pattern2.matcher(line);
				    		if (matcher2.matches()){
					    		String value = matcher2.group(1);
					    		value = value.trim();
					    		tExceptions.put(hname, value);
				    		}
			    		}
			    	}
		    	}
		   		line = r.readLine();
		    }
		    r.close();
		    
		    // Hosts listed without a matching section, and sections for hosts not listed, are both
		    // left out; listed names are compared untrimmed against trimmed section names.
		    for ( String h : overridenHosts ){
		    	String v = tExceptions.get(h);
		    	if (v != null) hostExceptions.put(h, v);
		    }
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Returns a host only in MANUAL mode with the given use flag at "1" and a server value of
	 * exactly two colon-separated parts: "localhost:8080" gives "localhost", while "localhost"
	 * alone gives null.
	 */
	private String getInPlaceProxyHost(String keyuse, String keyValue){
		if ( getProxyEnabledType() != ProxyMode.MANUAL ) return null;
		
		String x = globalPrefs.get(keyuse);
		if ( x == null )  return null;
		if ( x.equalsIgnoreCase("1") ){
			//We need to extract the host name before the :
			String server = globalPrefs.get(keyValue);
			if ( server != null){
				String [] hp = server.split(":");
				if ( hp.length != 2 || hp[0] == null || hp[0].equals("") ) return null;
				return hp[0];
			}
		}
		return null;
	}
	
	/**
	 * Mirrors the host lookup but returns the part after the colon, "localhost:8080" giving 8080;
	 * "host:" splits to one part and gives 0, and a non-numeric port makes the Integer constructor
	 * throw NumberFormatException.
	 */
	private int getInPlaceProxyPort(String keyuse, String keyValue){
		if ( getProxyEnabledType() != ProxyMode.MANUAL	) return 0;
		String x = globalPrefs.get(keyuse);
		if ( x == null )  return 0;
		if ( x.equalsIgnoreCase("1") ){
		//We need to extract the port after the :
			String server = globalPrefs.get(keyValue);
			if ( server != null){
				String [] hp = server.split(":");
				if ( hp.length != 2 || hp[1] == null || hp[1] == "" ) return 0;
				return new Integer(hp[1]);
			}
		}
		return 0;
	}	
	
	public String getInPlaceHttpProxyHost(){
		// A configured SOCKS proxy takes precedence: while it is set, the HTTP host is reported as
		// null even when Use HTTP is 1, and the port getters below report 0 in the same way.
		String socksHost = getInPlaceSocksProxyHost();
		if ( socksHost == null )
			return getInPlaceProxyHost(USE_HTTP_PROXY, HTTP_SERVER);
		return null;
	}
	
	public int getInPlaceHttpProxyPort(){
		int socksPort = getInPlaceSocksProxyPort();
		if ( socksPort == 0 )
			return getInPlaceProxyPort(USE_HTTP_PROXY, HTTP_SERVER);
		return 0;
	}	

	public String getInPlaceHttpsProxyHost(){
		String socksHost = getInPlaceSocksProxyHost();
		if ( socksHost == null )
			return getInPlaceProxyHost(USE_HTTPS_PROXY, HTTPS_SERVER);
		return null;
	}
	
	public int getInPlaceHttpsProxyPort(){
		int socksPort = getInPlaceSocksProxyPort();
		if ( socksPort == 0 )
			return getInPlaceProxyPort(USE_HTTPS_PROXY, HTTPS_SERVER);
		return 0;
	}	
	
	public String getInPlaceSocksProxyHost(){
		return getInPlaceProxyHost(USE_SOCKS_PROXY, SOCKS_SERVER);
	}

	public int getInPlaceSocksProxyPort(){
		return getInPlaceProxyPort(USE_SOCKS_PROXY, SOCKS_SERVER);
	}
	
	/**
	 * A fixed value that does not depend on any preference.
	 */
	public int getInPlaceSocksProxyVersion(){
		return 4;		
	}

	/**
	 * Like the other TLS and SSL checks, a missing key counts as enabled and only the value "1"
	 * enables; "0" or any other value disables.
	 */
	public boolean acceptTLSv10(){
		String x = globalPrefs.get(ENABLE_TLS_V10);
		if ( x == null )  return true;
		if ( x.equalsIgnoreCase("1") ) return true;
		return false; 
	}
	
	public boolean acceptTLSv11(){
		String x = globalPrefs.get(ENABLE_TLS_V11);
		if ( x == null )  return true;
		if ( x.equalsIgnoreCase("1") ) return true;
		return false; 
	}

	public boolean acceptTLSv12(){
		String x = globalPrefs.get(ENABLE_TLS_V12);
		if ( x == null )  return true;
		if ( x.equalsIgnoreCase("1") ) return true;
		return false; 
	}

	public boolean acceptTLSv13(){
		String x = globalPrefs.get(ENABLE_TLS_V13);
		if ( x == null )  return true;
		if ( x.equalsIgnoreCase("1") ) return true;
		return false; 
	}
	
	public boolean acceptSSLv3(){
		String x = globalPrefs.get(ACCEPT_SSL_V3);
		if ( x == null )  return true;
		if ( x.equalsIgnoreCase("1") ) return true;
		return false; 
	}
	
	/**
	 * Null outside PAC_SCRIPT mode, and also null when the URL key is absent.
	 */
	public String getAutoConfigURL(){
		if ( getProxyEnabledType() != ProxyMode.PAC_SCRIPT ) return null;
		return globalPrefs.get(PAC_SCRIPT);
	}

	
	/**
	 * PAC is checked first, so "Use Automatic Proxy Configuration=1" together with "Use HTTP=1"
	 * gives PAC_SCRIPT; otherwise any one of the SOCKS, HTTP or HTTPS flags at "1" gives MANUAL.
	 */
	public ProxyMode getProxyEnabledType(){
		String use_pac = globalPrefs.get(USE_PAC);
		if ( ( use_pac != null) && use_pac.equals("1") ) return ProxyMode.PAC_SCRIPT;
		
		String x = globalPrefs.get(USE_SOCKS_PROXY);
		if ( x != null && x.equalsIgnoreCase("1") ) return ProxyMode.MANUAL;
		x = globalPrefs.get(USE_HTTP_PROXY);
		if ( x != null && x.equalsIgnoreCase("1") ) return ProxyMode.MANUAL;
		x = globalPrefs.get(USE_HTTPS_PROXY);
		if ( x != null && x.equalsIgnoreCase("1") ) return ProxyMode.MANUAL;
		return ProxyMode.DIRECT;		
	}

	/**
	 * True exactly when getNoProxyFor takes its first branch: MANUAL mode with Enable Proxy
	 * present and not "1", meaning the listed hosts are the ones where the proxy is on.
	 */
	public boolean revertNonProxyHostListLogic(){
		if ( getProxyEnabledType() != ProxyMode.MANUAL ) return false;
		
		String enableProxy = globalPrefs.get(ENABLE_PROXY);	
		if (enableProxy != null && ( ( enableProxy != null ) && ! enableProxy.equalsIgnoreCase("1") ) )
			return true;
		return false; 		
	}
	
	/**
	 * Empty outside MANUAL mode. With Enable Proxy=0 and overrides hostA=1 and hostB=0 the result
	 * is [hostA]; with Enable Proxy absent or "1" it is [hostB]. The order follows HashMap
	 * iteration, not file order.
	 */
	public List<String> getNoProxyFor(){
		List<String> ret = new ArrayList<String>();
		if ( getProxyEnabledType() != ProxyMode.MANUAL ) return ret;
		
		String enableProxy = globalPrefs.get(ENABLE_PROXY);
		//Enable Proxy is set and disabled: overrides enabling the proxy are the exceptions
		if (enableProxy != null && ( ( enableProxy == null ) || ! enableProxy.equalsIgnoreCase("1") ) ) {
			for ( String h : hostExceptions.keySet()){
				String v = hostExceptions.get(h);
				if (v != null && v.equalsIgnoreCase("1")){
					ret.add(h);
				}
			}
			return ret;
		}
		
		//Enable Proxy is not set or enabled: overrides disabling the proxy are the exceptions
		for ( String h : hostExceptions.keySet()){
			String v = hostExceptions.get(h);
			if (v != null && v.equalsIgnoreCase("0")){
				ret.add(h);
			}
		}	
		return ret;
	}	
	
}
