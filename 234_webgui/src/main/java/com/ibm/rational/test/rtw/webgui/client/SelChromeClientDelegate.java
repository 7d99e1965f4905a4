/*
 * Launches Chrome through Selenium's ChromeDriver for recording. setProperty stores the
 * IChromeSetting, and it must come before startSelClient, because the proxy and running-instance
 * checks read it. startSelClient builds ChromeOptions from the proxy, the bundled recorder
 * extension, Eclipse preferences for private mode and extra parameters, and per-OS profile
 * folders. It then opens the startup URL and dispatches either browser-id or HTTP recording.
 * Closing also stops chromedriver, and a per-OS process name decides whether Chrome is already
 * running.
 */
package com.ibm.rational.test.rtw.webgui.client;

import com.ibm.rational.test.lt.core.logging.PDLog;
import com.ibm.rational.test.lt.recorder.core.extensibility.UnsupportedPropertyException;
import com.ibm.rational.test.rtw.webgui.recorder.RecorderActivator;
import com.ibm.rational.test.rtw.webgui.selenium.WebdriverUtils;

import java.io.File;
import java.net.URL;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.openqa.selenium.Proxy;
import org.openqa.selenium.UnexpectedAlertBehaviour;
import org.openqa.selenium.chrome.ChromeDriver;
import org.openqa.selenium.chrome.ChromeOptions;
import org.osgi.framework.Bundle;

public class SelChromeClientDelegate extends SelClientDelegate {
	private static final String PLUGIN_ID = "com.ibm.rational.test.rtw.webgui.recorder.ui"; //$NON-NLS-1$
	
	public static final String WEBUI_RECORDER_CHROME_EXT = "WebUIExtension.crx"; //$NON-NLS-1$
	private static final String CHROME_INSECURE_CONTENT = "--allow-running-insecure-content"; //$NON-NLS-1$
	private static final String CHROME_DEFAULT_FOLDER_PATH =  "Google"+File.separator+"Chrome"+File.separator+"User Data"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	private static final String LINUX_DEFAULT_PROFILE_PATH =  USER_HOME+File.separator+".config/google-chrome"; //$NON-NLS-1$
	private static final String CHROME_MAC_GOOGLE_CHROME_FOLDER =  "Google"+File.separator+"Chrome"; //$NON-NLS-1$ //$NON-NLS-2$
	private static final String MAC_DEFAULT_PROFILE_PATH =  USER_HOME+File.separator+MAC_APP_SUPPORT_FOLDER+File.separator+CHROME_MAC_GOOGLE_CHROME_FOLDER;

	/**
	 * Read once per instance and used by isUnix and isMac. getProcessName uses Platform.getOS
	 * instead.
	 */
	String osName= System.getProperty("os.name");

	private IChromeSetting chromeSetting;
	private static final String WINDOWS_CHROME="chrome.exe";
	private static final String LINUX_CHROME="chrome";
	private static final String MAC_CHROME="Google Chrome";

	@Override
	public void setProperty(String name, Object data)
			throws UnsupportedPropertyException {
		// Any other property name goes to the superclass, which may throw
		// UnsupportedPropertyException.
		if ("SEL_CHROME_PROPERTY".equals(name))
			chromeSetting=(IChromeSetting) data;
		else
			super.setProperty(name, data);
	}
	public void setProxySettings(ChromeOptions options){
		// No proxy is set when recording through a running browser instance.
		if(isUsingRunningBrowserInstance())return;
		String proxy = "localhost:"+chromeSetting.getPort(); //$NON-NLS-1$
		Proxy p = new Proxy();
		boolean isHttpRecording = chromeSetting.isHttpRecording();
		if(isHttpRecording){
			p.setHttpProxy(proxy);
			p.setSslProxy(proxy);
		}else{
			proxy ="socks://localhost:"+chromeSetting.getPort(); //$NON-NLS-1$
			p.setHttpProxy(proxy);
			p.setSslProxy(proxy);	
			p.setSocksProxy("localhost:"+chromeSetting.getPort()); //$NON-NLS-1$
			p.setSocksVersion(4);
		}
		options.setProxy(p);
	}


	@Override
	public void startSelClient() {
		try {
			ChromeOptions options=new ChromeOptions(); 
			setProxySettings(options);

			//Unexpected alert dialogs are left open instead of being handled by the driver
			options.setUnhandledPromptBehaviour(UnexpectedAlertBehaviour.IGNORE);

			options.addArguments("--remote-allow-origins=*"); //$NON-NLS-1$
			// If this bundle is absent, the extension, test-type, insecure-content and infobar
			// settings are all skipped.
			Bundle b=Platform.getBundle("com.ibm.rational.test.rtw.webgui.browextension.chrome"); //$NON-NLS-1$

			// Both flags default to true when the preference is unset. The parameter string
			// defaults to null, which makes fetchBrowserParams add nothing.
			boolean isPrivateSelected = Platform.getPreferencesService().getBoolean(PLUGIN_ID, "webui.private.selected", //$NON-NLS-1$
					true, null);      	

			boolean isBrowParamSelected=  Platform.getPreferencesService().getBoolean(PLUGIN_ID, "webui.browserparam.selected", //$NON-NLS-1$
					true, null); 

			String browserParameters=  Platform.getPreferencesService().getString(PLUGIN_ID, "browser.parameters", //$NON-NLS-1$
					null, null); 

			if (b!=null) {

				URL u=FileLocator.find(b, new Path("ChromeExtension"+File.separator+WEBUI_RECORDER_CHROME_EXT), null); //$NON-NLS-1$
				// The bundle entry is converted to a file: URL so that a File can be passed to
				// addExtensions.
				u=FileLocator.toFileURL(u);
				File file=new File(u.getFile());

				options.addExtensions(file);
				
				options.addArguments("test-type"); //$NON-NLS-1$

				//To disable https warning
				options.addArguments(CHROME_INSECURE_CONTENT);

				//To disable info bars if any
				options.addArguments("--disable-infobars");//$NON-NLS-1$

				//To disable https warnings too.
				options.setAcceptInsecureCerts(true);
			}

			// User parameters go in before the private-mode arguments, so both sets reach Chrome.
			fetchBrowserParams(isBrowParamSelected, browserParameters, options);
			
			// Private mode points --user-data-dir at the user's default Chrome folder for the
			// detected OS, then always adds --incognito.
			if(isPrivateSelected){
				if(iswindows()){
					

					options.addArguments("--user-data-dir="+getDefaultBrowserProfileForWindows()); //$NON-NLS-1$
					options.addArguments("--profile-directory=Default"); //$NON-NLS-1$
				}

				if(isUnix(osName)){
	
					options.addArguments("--user-data-dir="+getDefaultBrowserProfileForLinux()); //$NON-NLS-1$
					options.addArguments("--profile-directory=Default"); //$NON-NLS-1$
				}

				if(isMac(osName)){

					options.addArguments("--user-data-dir="+getDefaultBrowserProfileForMac()); //$NON-NLS-1$
					options.addArguments("--profile-directory=Default"); //$NON-NLS-1$
				}
				options.addArguments("--incognito"); //$NON-NLS-1$
			}
			if(isMac(osName)){
				// On Mac the Chrome binary is forced to the standard application path.
				options.setBinary("/Applications/Google Chrome.app/Contents/MacOS/Google Chrome"); //$NON-NLS-1$
			}
			// The driver path must be set before ChromeDriver is constructed.
			WebdriverUtils.getInstance().setChromeDriverPath();
			webDriver=new ChromeDriver(options); 

			webDriver.get(getStartupURL());

			// With performance testing disabled, the browser id is dispatched; otherwise recording
			// goes over HTTP through the proxy set above.
			if(isUsingRunningBrowserInstance()){
				dispatchBrowserIdForRecording();
			}else{
				dispatchRecordingWithHttp();
			}

			populateBrowserVersion(webDriver);
			populateAppList(webDriver, 1000);
		} catch (Exception e) { 
			if(PDLog.INSTANCE.wouldLog(RecorderActivator.INSTANCE, 69)) {
				PDLog.INSTANCE.log(RecorderActivator.INSTANCE, "CRRTWW0022E_RECORDER_CHROMEEXCEPTION", 69, e);  //$NON-NLS-1$
			}
		}
	}

	/**
	 * Parameters are separated by ';'. For example, "-foo;--bar" adds "--foo" and "--bar". A
	 * segment shorter than two characters, such as "-" or an empty middle segment, throws in
	 * charAt. That exception is logged, and the segment is still added unchanged.
	 */
	public void fetchBrowserParams(boolean isBrowParamSelected, String browserParameters, ChromeOptions options) {
		if(isBrowParamSelected&& browserParameters!=null){
			String[] browParamsSplit;
			browParamsSplit=browserParameters.split(";"); //$NON-NLS-1$
			for(String browParam:browParamsSplit){
				try {
					//A single leading hyphen is turned into a double one
					if(browParam.charAt(0)=='-' && browParam.charAt(1)!='-')browParam="-"+browParam; //$NON-NLS-1$
				} catch (Exception e) {
					if(PDLog.INSTANCE.wouldLog(RecorderActivator.INSTANCE, 19)) {
						PDLog.INSTANCE.log(RecorderActivator.INSTANCE, "CRRTWW0031E_RECORDER_BROWSERPARAMEEXCEPTION", 19, e);  //$NON-NLS-1$
					}
				}
				options.addArguments(browParam);
			}
		}
	}


	/**
	 * Builds the path from the local application data folder plus Google/Chrome/User Data.
	 */
	public String getDefaultBrowserProfileForWindows(){
		return getLocalAppDataFolder()+File.separator+CHROME_DEFAULT_FOLDER_PATH;
	}

	public String getDefaultBrowserProfileForLinux(){

		return LINUX_DEFAULT_PROFILE_PATH;
	}
	public String getDefaultBrowserProfileForMac(){

		return MAC_DEFAULT_PROFILE_PATH;
	}
	@Override
	public boolean isUsingRunningBrowserInstance() {
		// A running instance is used whenever performance testing is disabled.
		return !chromeSetting.isPerformanceTestEnabled();
	}
	
	@Override
	protected void closeWebDriver() {
		// The superclass cleanup runs first, then the chromedriver process is closed.
		super.closeWebDriver();
		WebdriverUtils.closeChromeDriver();
		
	}
	@Override
	protected boolean browserAlreadyRunning() {
		return processAlreadyRunningFromProcessList(getProcessName());
	}
	/**
	 * Platform.getOS is compared with "linux" and "macosx". Any other value falls back to the
	 * Windows executable name.
	 */
	private String getProcessName() {
		if("linux".equalsIgnoreCase(Platform.getOS())){ //$NON-NLS-1$
			return LINUX_CHROME;
		}else if("macosx".equalsIgnoreCase(Platform.getOS())){ //$NON-NLS-1$
			return MAC_CHROME;
		}else{
			return WINDOWS_CHROME;
		}
	}


}
