/*
 * Reads the current user's Internet Settings proxy values on Windows and turns them into a proxy
 * type, address and port, an optional separate secure proxy, a protocol label and an error code.
 * Everything runs in the constructor. It loads the native wrappers, and checkOSVersion and
 * checkBrowserInUseError append marker words to a shared StringBuffer. If no single marker is
 * found, the same buffer is filled with registry lines, either through JNIWrapper or a regedit
 * export. checkProxyEnabled, getProxyInfo and getSecureProtocols then parse those lines and set
 * the fields as side effects. Subclasses read the results through the protected getters.
 */
package com.ibm.rational.test.lt.recorder.http.util;

import com.ibm.rational.test.lt.recorder.http.RecorderHttpPlugin;
import com.ibm.rational.test.lt.recorder.http.appadapters.RPTWrapper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.StringTokenizer;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Platform;
import org.eclipse.hyades.execution.recorder.local.appadapters.JNIWrapper;
import org.osgi.framework.Bundle;

public class HTTPRecorderRegistryInfo{
	private String proxyType = "";
	private String proxyAddr = "";
	private String proxyPort = "";
	private String protocols = "";
	private boolean isProxyEnabled = false;
	private boolean badProxySettings = false;
	/**
	 * Holds PROXY_SETTINGS_OK or one of the negative codes below. Several steps write it in turn
	 * and the last write wins, so a later OK can replace an earlier AUTO_CONFIG_URL.
	 */
	private int proxyError = 0;
	private boolean isAutoConfigURLEnabled = false;
	private boolean isProxyOverrideEnabled = false;

	/**
	 * Zero means usable settings; each negative value names one reason the constructor or the
	 * parsers flagged badProxySettings.
	 */
	protected  final int PROXY_SETTINGS_OK = 0;
	protected final int SOCKS_SET = -1;
	protected final int HTTP_PROXY_ONLY_SET = -2;
	protected final int SECURE_PROXY_ONLY_SET = -3;
	protected final int HTTP_SECURE_MISMATCH = -4;
	protected final int HTTP_SECURE_LOCALHOST = -5;
	protected final int HTTP_PROXY_OVERRIDE = -6;
	protected final int AUTO_CONFIG_URL = -7;
	public final int VISTA_ADMIN_ERROR = -8;
    public final int WINDOWS_ADMIN_ERROR = VISTA_ADMIN_ERROR;
	public final int BROWSER_IN_USE_ERROR = -9;
	public final int RECORDING_TPTPRECUTIL_DLL_MISSING = -10;

	private String sslProxyAddr = "";
	private String sslProxyPort = "";
	/**
	 * Set by getProxyInfo only when the http= and https= values differ; the constructor then
	 * splits it into sslProxyAddr and sslProxyPort.
	 */
	private String secureStringGlobal = "";
	private boolean isSSLProxyEnabled = false;

	private String proxyOverrideString = "";
	private String autoConfigURLString = "";
	/**
	 * Set true by checkOSVersion when the native helper loads and the process is not elevated; it
	 * makes the constructor read settings through jniWrapper instead of regedit.
	 */
	private boolean bUseNativeRegistryInterface = false;
	private JNIWrapper jniWrapper = null;
	private RPTWrapper rptWrapper = null;
	/**
	 * checkBrowserInUseError reports an error only when the browser is running and getIE_Version
	 * returns a value above this.
	 */
	private final int maxIE_In_UseOK_Version = 7;

	/**
	 * The order matters: the environment checks must fill the buffer before it is compared against
	 * the marker words, and getProxyInfo must run before the override check below, because it is
	 * what sets isProxyOverrideEnabled.
	 */
	protected HTTPRecorderRegistryInfo(){
		StringBuffer inputFileContents = new StringBuffer();
		String currentOS = Platform.getOS();
		if (currentOS.equals(Platform.OS_WIN32)){
			try{
				 rptWrapper = new RPTWrapper();
			}
			catch(UnsatisfiedLinkError e){
				inputFileContents = new StringBuffer();
				inputFileContents.append("RECORDING_TPTPRECUTIL_DLL_MISSING");
			}
		}

		
		checkOSVersion(inputFileContents);			
		checkBrowserInUseError(inputFileContents);
		
		// Only an exact, case-insensitive match of the whole buffer counts, so a buffer holding
		// two appended markers matches none of these branches.
		String checkVistaError = inputFileContents.toString();
		
		if (checkVistaError.equalsIgnoreCase("VISTA_ADMIN_ERROR")){
			setBadProxySettings(true);
			setProxyError(VISTA_ADMIN_ERROR);
		}
		else if (checkVistaError.equalsIgnoreCase("WINDOWS_ADMIN_ERROR")){
			setBadProxySettings(true);
			setProxyError(WINDOWS_ADMIN_ERROR);
		}
		else if (checkVistaError.equalsIgnoreCase("BROWSER_IN_USE_ERROR")){
			setBadProxySettings(true);
			setProxyError(BROWSER_IN_USE_ERROR);
		}
		
		// A missing helper library stops all registry reading, leaving proxyType as the empty
		// string.
		if (checkVistaError.equalsIgnoreCase("RECORDING_TPTPRECUTIL_DLL_MISSING")){
			setBadProxySettings(true);
			setProxyError(RECORDING_TPTPRECUTIL_DLL_MISSING);
		}
		else{						

			// The native path appends to the existing buffer, while getRegistryInfo replaces it
			// with a freshly read export.
			if (bUseNativeRegistryInterface){
				getRegistryInfoUsingNativeAPI(inputFileContents);   
			}
			else{
				inputFileContents = getRegistryInfo();
			}
			
			// When ProxyEnable is not 00000001, or the buffer is empty, the type falls back to
			// "socks" and no address is parsed.
			boolean isEnabled = checkProxyEnabled(inputFileContents);
			setProxyEnabled(isEnabled);				
			
			if (!isEnabled) {
				setProxyType("socks");
			}
			else
			{
				String proxyInfo = getProxyInfo(inputFileContents);			
	
				// This overrides whatever error getProxyInfo set, including PROXY_SETTINGS_OK.
				if (isProxyEnabled && isProxyOverrideEnabled)
				{
					setBadProxySettings(true);
					setProxyError(HTTP_PROXY_OVERRIDE);
				}
				
				if (proxyInfo.length() != 0) {
			
				  // For example "proxy.example:8080" gives address "proxy.example" and port
				  // "8080"; a value with no colon leaves the port empty.
				  String[] proxySplit = proxyInfo.split(":");
			
				  String myProxyAddr = proxySplit[0];
				  String myProxyPort = proxySplit.length > 1 ? proxySplit[1] : "";
				  
				  setProxyAddr(myProxyAddr);
				  setProxyPort(myProxyPort);
			
				  setProxyType("http");
				  
				  if (secureStringGlobal.length() != 0)
				  {
					  String[] sslSplit = secureStringGlobal.split(":");
					  
					  String mysslProxyAddr = sslSplit[0];
					  String mysslProxyPort = sslSplit.length > 1 ? sslSplit[1] : "";
					  setSslProxyAddr(mysslProxyAddr);
					  setSslProxyPort(mysslProxyPort);
				  }

				}else{
					setProxyType("socks");
				}
			}
			// Runs for both the enabled and the disabled case, so protocols is always set on this
			// path.
			setProtocols(getSecureProtocols(inputFileContents));
		}
	}

	/**
	 * The constructor ignores the return value; only the appended marker and the
	 * bUseNativeRegistryInterface flag matter.
	 */
	private boolean checkOSVersion(StringBuffer inputFileContents){
		String currentOS = Platform.getOS();
		if (currentOS.equals(Platform.OS_WIN32)){
			String myVersion = System.getProperty("os.version");
			// The native registry path is considered only when os.version starts with "6".
			if (myVersion.startsWith("6")){
				try	{
					Bundle bundle = Platform.getBundle(RecorderHttpPlugin.getDefault().getBundle().getSymbolicName());
					URL url = FileLocator.toFileURL(bundle.getEntry("/"));
					String path = url.getPath();
					// Drops the leading slash of a URL path such as "/C:/dir/" so that File
					// receives a drive-letter path.
					path = path.substring(1);
					String finalPath = path + "TPTPRecUtil.dll";
					File dllFile = new File(finalPath);
					if (dllFile.exists())
					{
						jniWrapper = new JNIWrapper();
						// Only a process that is not elevated switches to the native interface; an
						// elevated one keeps using regedit.
						if (!jniWrapper.isProcessRunningElevated()){
							bUseNativeRegistryInterface = true;
						}
					}
					else{
						return false;
					}
				} catch (IOException e) {
				}
				catch (UnsatisfiedLinkError e){
					// A DLL that is present but cannot be linked produces the marker the
					// constructor maps to VISTA_ADMIN_ERROR.
					inputFileContents.append("VISTA_ADMIN_ERROR");					
					return false;
				}
			}
		}
		
		return true;
	}
	
	/**
	 * Retries loading RPTWrapper when the constructor failed. The indexOf guard keeps the
	 * missing-DLL marker from being appended twice, so the whole buffer can still equal that
	 * single marker.
	 */
	private boolean checkBrowserInUseError(StringBuffer inputFileContents){

		if (rptWrapper == null){
			try{
				 rptWrapper = new RPTWrapper();
			}
			catch(UnsatisfiedLinkError e){
				if (inputFileContents.indexOf("RECORDING_TPTPRECUTIL_DLL_MISSING") == -1){
					inputFileContents.append("RECORDING_TPTPRECUTIL_DLL_MISSING");
				}
				return false;
			}
		}
		
		if (rptWrapper != null)
		{
			if (rptWrapper.isBrowserRunning())
			{
				int version = rptWrapper.getIE_Version();
				// A running browser is tolerated when its version is 7 or lower.
				if (version > maxIE_In_UseOK_Version)
				{
					inputFileContents.append("BROWSER_IN_USE_ERROR");
					return false;
				}
			}		
		}
		
		
		return true;
	}	
	
	/**
	 * ProxyEnable is added first, so checkProxyEnabled sees it before it stops at the
	 * AutoConfigURL line. SecureProtocols is never added here, so getSecureProtocols returns its
	 * default on this path.
	 */
	private void getRegistryInfoUsingNativeAPI(StringBuffer inputFileContents)
	{
		AddSettingToBuffer(jniWrapper, inputFileContents, "ProxyEnable");
		AddSettingToBuffer(jniWrapper, inputFileContents, "AutoConfigURL");
		AddSettingToBuffer(jniWrapper, inputFileContents, "ProxyServer");
		AddSettingToBuffer(jniWrapper, inputFileContents, "ProxyOverride");
	}

	/**
	 * Writes lines in the same "name"=value shape as a regedit export so that the shared parsers
	 * work for both sources; null or empty settings are skipped.
	 */
	private void AddSettingToBuffer(JNIWrapper jniWrapper, StringBuffer inputFileContents, String name){
		String setting = jniWrapper.getInternetSetting(name);
		
		if (setting != null && setting.length() > 0){
			inputFileContents.append("\"" + name + "\"=" + setting + "\r\n");
		}
	}
	
	/**
	 * Takes the text after the first colon of the SecureProtocols line and maps its last two
	 * characters to a label. A missing line, or an unmatched ending, falls through to
	 * "TLSv1_SSLv3".
	 */
	private String getSecureProtocols(StringBuffer inputBuffer){
        StringTokenizer fileTokenizer = new StringTokenizer(inputBuffer.toString(), "\r\n"); // make  tokens for each name=value line
        String newLine;
        String line;

        while (fileTokenizer.hasMoreTokens())
        {
			line = fileTokenizer.nextToken();
			newLine = line;
			if (line.startsWith("\"SecureProtocols"))
			{
				StringTokenizer lineTokenizer = new StringTokenizer(line, ":");
				newLine = lineTokenizer.nextToken();
				newLine = lineTokenizer.nextToken();
			
				if (newLine.endsWith("08")){
					return "Unsupported";
				}else if (newLine.endsWith("20")){
					return "SSLv3";
				}else if (newLine.endsWith("80")){
					return "TLSv1";
				}else if (newLine.endsWith("28")){
					return "SSLv3";					
				}else if (newLine.endsWith("88")){
					return "TLSv1";
				}else if (newLine.endsWith("a0")){
					return "TLSv1_SSLv3";
				}
				else if (newLine.endsWith("a8")){
					return "TLSv1_SSLv3";
				}				
			}
		}
        return "TLSv1_SSLv3";
	}
	
	/**
	 * Exports the Internet Settings key with regedit into a file under the workspace location,
	 * reads it back and deletes it. If the export or the read fails, whatever was read so far is
	 * returned, possibly an empty buffer.
	 */
	protected StringBuffer getRegistryInfo(){
		String originalSettingsFileName = "newSettingsFile.tmp";

		String originalSettingsFilePath = "";
		originalSettingsFilePath = getTempPath();
		originalSettingsFilePath = originalSettingsFilePath + "\\" + originalSettingsFileName;
		String getOriginalInfoCommandLine = "regedit /e \"" + originalSettingsFilePath + "\"" + " " + "\"HKEY_CURRENT_USER\\Software\\Microsoft\\Windows\\CurrentVersion\\Internet Settings\"";
		
		InputStreamReader inputReader = null;
		File file = null;	
		StringBuffer inputFileContents = new StringBuffer();
		try{
			try{
				// An interruption while waiting is swallowed and the file is read anyway, even if
				// regedit has not finished writing it.
				Process registryChange = Runtime.getRuntime().exec(getOriginalInfoCommandLine, null);
				registryChange.waitFor();
			}
			catch (InterruptedException e){}
			file = new File(originalSettingsFilePath);
			// The export file is decoded as UTF-16; reading it with another charset would break
			// the line prefixes the parsers look for.
			inputReader = new InputStreamReader(new FileInputStream(file), "UTF-16");
			inputFileContents = new StringBuffer();
			char[] inputBuf = new char[1000];
			int bytesRead = inputReader.read(inputBuf);
			while(bytesRead != -1){
				inputFileContents.append(inputBuf,0, bytesRead);
				bytesRead = inputReader.read(inputBuf);
	        }		
		}catch (IOException e) {
			e.printStackTrace();
		}
		finally{
			if (inputReader != null){
				try {
					inputReader.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}		
		}
		// Deleted even after a failed read, so no stale export is picked up by a later run.
		if (file != null && file.exists()){
			file.delete();
		}
		return inputFileContents;
	}
	
	/**
	 * Returns true only for a ProxyEnable value of 00000001, taken after the first colon:
	 * "\"ProxyEnable\"=dword:00000001" yields "00000001". Lines after an AutoConfigURL line are
	 * never examined because of the break.
	 */
	private boolean checkProxyEnabled(StringBuffer inputBuffer){
		boolean comparesOK = false;

        StringTokenizer fileTokenizer = new StringTokenizer(inputBuffer.toString(), "\r\n"); // make  tokens for each name=value line
        String newLine;
        String line;

        while (fileTokenizer.hasMoreTokens())
        {
			line = fileTokenizer.nextToken();
			newLine = line;
			if (line.startsWith("\"ProxyEnable"))
			{
				StringTokenizer lineTokenizer = new StringTokenizer(line, ":");
				newLine = lineTokenizer.nextToken();
				newLine = lineTokenizer.nextToken();
			
				if (newLine.equalsIgnoreCase("00000001")){
					comparesOK = true;
				}
			}else if (line.startsWith("\"AutoConfigURL")){					
			  setBadProxySettings(true);
			  setProxyError(AUTO_CONFIG_URL);
			  setAutoConfigURLEnabled(true);
			  String autoConfigStr = "";
			  autoConfigStr = findAutoConfigURLString(line);
			  setAutoConfigURLString(autoConfigStr);
			  break;
			}
		}
		return comparesOK;
	}

	/**
	 * Scans the ProxyServer line and returns the address that the constructor splits into host and
	 * port, also recording ProxyOverride and AutoConfigURL lines. A plain value with no '=' is
	 * returned as is. For per-protocol lists, only the case of matching http= and https= entries,
	 * or differing ones with both present, yields a result.
	 */
	private String getProxyInfo(StringBuffer inputBuffer){
        StringTokenizer fileTokenizer = new StringTokenizer(inputBuffer.toString(), "\r\n"); // make  tokens for each name=value line
        String line; 
        String proxyString = ""; 
        String httpString = "http=";
        String secureString = "https=";
        String socksString = "socks=";
        String equalsString = "=";
        
        String HTTPString = "";
        String SECUREString = "";
        
        int findSOCKS = -1;
        int findHTTP = -1;
        int findSECURE = -1;

        while (fileTokenizer.hasMoreTokens())
        {
			line = fileTokenizer.nextToken();
			if (line.startsWith("\"ProxyServer"))
			{
				String tmp = "\"ProxyServer\"=";
				// Cuts the fixed key prefix, leaving the quoted value, for example
				// "\"http=p:80;https=p:80\"".
				String modifiedLine = line.substring(tmp.length());
						
				// Splitting on ';' leaves quotes on the first and last items, which the replaceAll
				// below removes, so "\"http=p:80" becomes "http=p:80".
				String[] entireString = modifiedLine.split(";");
         		int numVars = entireString.length;
         		for (int i = 0; i < numVars; i++)
         		{
             		String tmpEntireString = entireString[i];
             		tmpEntireString = tmpEntireString.replaceAll("\"","");
             		            	         	
             		int findEqualsString = tmpEntireString.indexOf(equalsString);
             		if (findEqualsString == -1)
             			proxyString = tmpEntireString;
             		else
             		{
                 		if (findSOCKS == -1)
                 		{
                 			findSOCKS = tmpEntireString.indexOf(socksString);
                 			// The first socks= entry ends the scan and leads to SOCKS_SET below,
                 			// whatever other entries follow.
                 			if (findSOCKS >= 0) break;
                 		}
                     	if (findHTTP == -1)
                     	{
                     		findHTTP = tmpEntireString.indexOf(httpString);
                     		if (findHTTP >= 0){
                     			HTTPString = tmpEntireString;
                     		}
                     	}
                     	if (findSECURE == -1)
                     	{
                     		findSECURE = tmpEntireString.indexOf(secureString);
                     		if (findSECURE >= 0){
                     			SECUREString = tmpEntireString;
                     		}
                     	}
             		}
         		}

         		// Exactly one outcome is chosen. With neither http= nor https= and no socks=, no
         		// error is set here and proxyString keeps the last plain value, if any.
         		if (findSOCKS >= 0)
         		{
         			setBadProxySettings(true);
         			setProxyError(SOCKS_SET);
         		}
         		else if ((findHTTP >= 0) && (findSECURE == -1))
         		{
         			setBadProxySettings(true);
         			setProxyError(HTTP_PROXY_ONLY_SET);
         		}
         		else if ((findHTTP == -1) && (findSECURE >= 0))
         		{
         			setBadProxySettings(true);
         			setProxyError(SECURE_PROXY_ONLY_SET);
         		}
         		else if ((findHTTP >= 0) && (findSECURE >= 0))
         		{
         			int httpEQUALS = HTTPString.indexOf("=");
         			int secureEQUALS = SECUREString.indexOf("=");
         			
         			String tmpHTTP = HTTPString.substring(httpEQUALS + 1);
         			String tmpSECURE = SECUREString.substring(secureEQUALS + 1);
         			
         			// Traced example: "http=p:80;https=p:80" gives tmpHTTP and tmpSECURE both
         			// "p:80", so proxyString becomes "p:80". A value that starts with "localhost"
         			// is rejected instead.
         			if (tmpHTTP.equalsIgnoreCase(tmpSECURE))
         			{
         				if (tmpHTTP.startsWith("localhost"))
         				{
         					setBadProxySettings(true);
         					setProxyError(HTTP_SECURE_LOCALHOST);
         				}
         				else
         				{
        	         		setBadProxySettings(false);
        	         		setProxyError(PROXY_SETTINGS_OK);

        	         		String tmpVal = "";		
        	         		tmpVal = HTTPString.substring(findHTTP + httpString.length());
        	         		proxyString = tmpVal;
         				}
         			}
         			else
         			{
    	         		setBadProxySettings(false);
    	         		// Differing values keep the http value as the main proxy and store the
    	         		// https value for the constructor to split into the SSL address and port.
    	         		secureStringGlobal = tmpSECURE;
    	         		setSSLProxyEnabled(true);
    	         		setProxyError(PROXY_SETTINGS_OK);

    	         		String tmpVal = "";		
    	         		tmpVal = HTTPString.substring(findHTTP + httpString.length());
    	         		proxyString = tmpVal;
         			}
         		}
			}else if (line.startsWith("\"ProxyOverride"))
			{
				setProxyOverrideEnabled(true);
				proxyOverrideString = findOverrideString(line);
			}else if (line.startsWith("\"AutoConfigURL"))
			{
				setAutoConfigURLEnabled(true);
				autoConfigURLString = findAutoConfigURLString(line);
			}
		}
		return proxyString;
	}
	
	/**
	 * Strips quotes and angle brackets, then cuts as many characters as the quoted key has.
	 * Because the quote is gone, that removes exactly "ProxyOverride=":
	 * "\"ProxyOverride\"=\"<local>\"" becomes "local".
	 */
	private String findOverrideString(String line){
		String returnStr = "";
		String tmp = "\"ProxyOverride";
		String tmp2 = line.replaceAll("\"", "");
		String tmp3 = tmp2.replaceAll("<", "");
		tmp3 = tmp3.replaceAll(">", "");
		returnStr = tmp3.substring(tmp.length());
		return returnStr;
	}
	
	private String findAutoConfigURLString(String line){
		String returnStr = "";
		String tmp = "\"AutoConfigURL";
		String tmp2 = line.replaceAll("\"", "");
		String tmp3 = tmp2.replaceAll("<", "");
		tmp3 = tmp3.replaceAll(">", "");
		returnStr = tmp3.substring(tmp.length());
		return returnStr;
	}
	
	protected void setProxyType(String type){
		proxyType = type;
	}
	
	protected String getProxyType(){
		return proxyType;
	}

	protected void setProxyPort(String port){
		proxyPort = port;
	}
	
	protected String getProxyPort(){
		return proxyPort;
	}	
	
	protected boolean isProxyEnabled(){
		return isProxyEnabled;
	}
	
	protected void setProxyEnabled(boolean enabled){
		isProxyEnabled = enabled;
	}
	
	protected String getProxyAddr(){
		return proxyAddr;
	}
	
	protected void setProxyAddr(String addr){
		proxyAddr = addr;
	}
	
	protected String getProtocols(){
		return protocols;
	}	
	
	protected void setProtocols(String protocols){
		this.protocols = protocols;
	}

	protected boolean isBadProxySettings() {
		return badProxySettings;
	}

	protected void setBadProxySettings(boolean badProxySettings) {
		this.badProxySettings = badProxySettings;
	}

	protected int getProxyError() {
		return proxyError;
	}

	protected void setProxyError(int proxyError) {
		this.proxyError = proxyError;
	}

	protected String getSslProxyPort() {
		return sslProxyPort;
	}

	protected void setSslProxyPort(String sslProxyPort) {
		this.sslProxyPort = sslProxyPort;
	}

	protected String getSslProxyAddr() {
		return sslProxyAddr;
	}

	protected void setSslProxyAddr(String sslProxy) {
		this.sslProxyAddr = sslProxy;
	}

	protected boolean isSSLProxyEnabled() {
		return isSSLProxyEnabled;
	}

	protected void setSSLProxyEnabled(boolean isSSLProxyEnabled) {
		this.isSSLProxyEnabled = isSSLProxyEnabled;
	}

	protected boolean isAutoConfigURLEnabled() {
		return isAutoConfigURLEnabled;
	}

	protected void setAutoConfigURLEnabled(boolean isAutoConfigURLEnabled) {
		this.isAutoConfigURLEnabled = isAutoConfigURLEnabled;
	}

	protected boolean isProxyOverrideEnabled() {
		return isProxyOverrideEnabled;
	}

	protected void setProxyOverrideEnabled(boolean isProxyOverrideEnabled) {
		this.isProxyOverrideEnabled = isProxyOverrideEnabled;
	}

	protected String getAutoConfigURLString() {
		return autoConfigURLString;
	}

	protected void setAutoConfigURLString(String autoConfigURLString) {
		this.autoConfigURLString = autoConfigURLString;
	}

	protected String getProxyOverrideString() {
		return proxyOverrideString;
	}

	protected void setProxyOverrideString(String proxyOverrideString) {
		this.proxyOverrideString = proxyOverrideString;
	}

	/**
	 * Returns the workspace location in OS form; getRegistryInfo appends a backslash and the
	 * export file name to it.
	 */
	private String getTempPath(){	
		String theTmpPath = "";
		IPath baseLoc = Platform.getLocation();
		String newtpath = baseLoc.toOSString();
		theTmpPath = newtpath;		
		return theTmpPath;
	}
}
