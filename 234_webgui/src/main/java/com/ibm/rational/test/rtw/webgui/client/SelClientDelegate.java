/*
 * Provides the shared start, stop and page-scripting logic for Selenium recording clients, while
 * subclasses launch the browser in startSelClient and report already running instances. initialize
 * rejects a private recording when a browser is already running. start may first tag the session
 * with a time-based browser id. It then launches the client, dispatches a WebGuiSelMessages built
 * from the webDriver field, reports the client as started and, on macOS, raises the browser
 * window. The package-private helpers inject JavaScript into the page held by webDriver: browser
 * name and version, a table of configured web applications, and custom DOM events for the browser
 * extension. Other helpers derive per-user data folders and scan the operating system's process
 * list.
 */
package com.ibm.rational.test.rtw.webgui.client;

import com.ibm.rational.test.lt.core.logging.PDLog;
import com.ibm.rational.test.lt.core.moeb.OperatingSystem;
import com.ibm.rational.test.lt.models.behavior.moeb.application.Application;
import com.ibm.rational.test.lt.models.behavior.moeb.application.ApplicationOS;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.ApplicationManager;
import com.ibm.rational.test.lt.recorder.core.extensibility.BaseClientDelegate;
import com.ibm.rational.test.lt.recorder.core.extensibility.DelegateInitializeException;
import com.ibm.rational.test.lt.recorder.core.extensibility.IClientContext;
import com.ibm.rational.test.lt.recorder.core.extensibility.IClientDelegate;
import com.ibm.rational.test.lt.recorder.http.common.ui.browser.IBrowserConstants;
import com.ibm.rational.test.rtw.webgui.recorder.Messages;
import com.ibm.rational.test.rtw.webgui.recorder.RecorderActivator;
import com.ibm.rational.test.rtw.webgui.recorder.message.WebGuiSelMessages;
import com.ibm.rational.test.rtw.webgui.recorder.util.JSUtils;
import com.ibm.rational.test.rtw.webgui.selenium.WebdriverUtils;
import com.ibm.rational.test.rtw.webgui.service.impl.BrowserContextManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.openqa.selenium.Capabilities;
import org.openqa.selenium.JavascriptExecutor;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.remote.RemoteWebDriver;

/**
 * This Delegate is abstract and handles some common things for the Selenium browser delegates.
 */
public abstract class SelClientDelegate extends BaseClientDelegate implements IClientDelegate {
   
	/**
	 * Driver for the recording browser; subclasses set it, and start, the page helpers and
	 * closeWebDriver read it directly.
	 */
	WebDriver webDriver;
	/**
	 * Names already handed out by getAppName, created lazily and never cleared, so later
	 * populateAppList calls still see earlier names.
	 */
	HashSet<String> appNameSet;
	/**
	 * Millisecond timestamp as text that identifies this recording session to
	 * BrowserContextManager and the browser extension; it stays null unless
	 * isUsingRunningBrowserInstance returns true.
	 */
	String runningBrowserId;
	/**
	 * Command-line switch prefixes that end in an equals sign, so a value can be appended
	 * directly.
	 */
	protected static final String USER_DATA_DIR ="--user-data-dir=";
	protected static final String PROFILE_NAME = "--profile-directory=";
	protected static final String DEFAULT = "Default";
	/**
	 * Read once at class load; the folder fallbacks below are built from it.
	 */
	protected static final String USER_HOME = System.getProperty("user.home");
	protected static final String APP_DATA_FOLDER = "AppData";
	/**
	 * Relative to USER_HOME, joined with the platform separator.
	 */
	protected static final String APPDATA_LOCAL_FOLDER =
															APP_DATA_FOLDER + File.separator + "Local";
	/**
	 * Environment variable that getLocalAppDataFolder consults before falling back to USER_HOME.
	 */
	protected static final String LOCAL_APP_DATA_ENV = "LOCALAPPDATA";
	protected static final String MAC_LIBRARY_FOLDER = "Library";
	/**
	 * Library, then Application Support, under the user home, joined with the platform separator.
	 */
	protected static final String MAC_APP_SUPPORT_FOLDER = 
															MAC_LIBRARY_FOLDER +
															File.separator +
															"Application Support";
	protected static final String APP_DATA_ROAMING_FOLDER =
													APP_DATA_FOLDER + File.separator + "Roaming"; 
	/**
	 * getDefaultProfileName matches this as a substring of profile folder names, not as an exact
	 * name.
	 */
	protected static final String FF_DEFAULT_PROFILE_NAME = "default-release";
	
	private static final String PLUGIN_ID = "com.ibm.rational.test.rtw.webgui.recorder.ui";
	
	/**
	 * start reads webDriver right after this returns and skips the foreground step if it is still
	 * null.
	 */
	public abstract void startSelClient();
	/**
	 * Only queried when the private-recording preference is on; true makes initialize fail.
	 */
	protected abstract boolean browserAlreadyRunning();  
  
	@Override
	public void initialize(IClientContext context) throws DelegateInitializeException {
		super.initialize(context);

		// For a private recording, check if a browser is already running.
		boolean isPrivateSelected = Platform.getPreferencesService().getBoolean(
				"com.ibm.rational.test.rtw.webgui.recorder.ui", 
				"webui.private.selected", true, null);
		
		// The preference defaults to true when unset, so the check runs unless it is turned off;
		// because of the short-circuit, browserAlreadyRunning is never called when private
		// recording is off.
		if (isPrivateSelected && browserAlreadyRunning()) {
			throw new DelegateInitializeException(Messages.BROWSER_ALREADY_RUNNING);
		}
	}

	@Override
	public void start() {
		
		// The id is created before startSelClient so that getWebGuiSelMessage and
		// dispatchBrowserIdForRecording use the same value.
		if(isUsingRunningBrowserInstance()) {
			runningBrowserId = Long.toString(System.currentTimeMillis());
			BrowserContextManager.INSTANCE.setBrowserForRecordingState(runningBrowserId);
		}
		// Must come before the message dispatch, because getWebGuiSelMessage builds its message
		// from webDriver, which this call sets.
		startSelClient();
		
		//dispatch the navigate message to browser extension to start recording
		getContext().dispatchMessage(getWebGuiSelMessage());

		//notify the client context that we have successfully started
		getContext().clientStarted();
		
		// The cast requires the driver a subclass creates to be a RemoteWebDriver; its
		// capabilities' browser name is used as the macOS application name to activate.
		if ( webDriver != null )
    	{
    		bringBrowserToForeground(((RemoteWebDriver) webDriver).getCapabilities().getBrowserName());
    	}
	
	}


	/**
	 * Tries to bring the specified browser to the foreground on macOS.
	 * 
	 * @param browName
	 * @return false if the activation command could not be started, true otherwise.
	 */
    private boolean bringBrowserToForeground(String browName) 
    {
    	// Does nothing and reports success without a driver or on any platform other than macOS.
    	if ( webDriver != null &&
    		 org.openqa.selenium.Platform.getCurrent().compareTo(org.openqa.selenium.Platform.MAC) == 0 )
    	{
	    	try
	    	{
	    		// For a browser name X, the shell receives osascript -e " tell app \"X\" to
	    		// activate", so osascript gets the script tell app "X" to activate with X quoted.
	    		String cmd = "osascript -e \" tell app \\\"" + browName + "\\\" to activate\"";
	    		List<String> command = new ArrayList<>();
	    		command.add("/bin/sh");
	    		command.add("-c");
	    		command.add(cmd);

	    		ProcessBuilder pb = new ProcessBuilder(command);
	    		// The process is started but not waited on, so true only means the launch
	    		// succeeded, not that the window came forward.
	    		pb.start();
	    	}
	    	catch (Exception e)
	    	{
	    		// Any launch failure is logged at level 69 when enabled and yields false, which
	    		// start ignores.
	    		if ( PDLog.INSTANCE.wouldLog(RecorderActivator.INSTANCE, 69) )
	    			PDLog.INSTANCE.log(RecorderActivator.INSTANCE,
	    					  "CRRTWW0023E_RECORDER_SELCLIENTEXCEPTION",
	    					  69, e);
	    		return false;
	    	}
    	}
    	
    	return true;
    }
 
  	private WebGuiSelMessages getWebGuiSelMessage(){
		// Built from webDriver, so this must run after startSelClient; the browser id is attached
		// only in running-instance mode.
		WebGuiSelMessages wbGSM = new WebGuiSelMessages(webDriver);
		if(isUsingRunningBrowserInstance()) {
			wbGSM.setUsingBrowserInstance(runningBrowserId);
		}
		return wbGSM;
	}

	@Override
	public void stop() {
		closeWebDriver();
	}

	protected void closeWebDriver() {
		// Any failure from quit, including a null driver, is swallowed and clears the field;
		// clientStopped(false) is sent after both a normal and a failed shutdown.
		try {
			webDriver.quit();
		} catch (Throwable e) {
		// don't care any exceptions , make sure we finish.
			webDriver = null;
		}

		getContext().clientStopped(false);
	}

	/**
	 * kill and stop share one path, so both quit the driver and notify the context.
	 */
	public void kill() {
		closeWebDriver();
	}

    /**
     * Case-sensitive match on the os.name property, unlike isMac and isUnix, which lower-case
     * their argument.
     */
    public static boolean  iswindows()
	{
    	String os = System.getProperty("os.name");

    	if(os.indexOf("Windows") >= 0)
    	  return true;
    	else
    	  return false;

	}
    
    public static boolean isMac(String osName)
    {
    	// Any name that contains mac in any case matches, for example Mac OS X.
    	if(osName.toLowerCase().indexOf("mac") >= 0)
    	  return true;
    	else
    	  return false;  	  	
    }

    public static boolean isUnix(String osName)
    {

    	// Substring tests: Linux matches through nux, AIX through aix, and names containing nix
    	// through nix.
    	if(osName.toLowerCase().indexOf("nix") >= 0 ||
    	   osName.toLowerCase().indexOf("nux") >= 0 ||
    	   osName.toLowerCase().indexOf("aix") >= 0   )
    	{
    	  return true;
    	}
    	else
    	{
    	  return false;
    	}
    }
	
	/**
	 * Returns LOCALAPPDATA when it is set and non-empty; otherwise it joins the user home with
	 * AppData and Local, e.g. a home of /home/a gives /home/a/AppData/Local when the separator is
	 * a slash.
	 */
	protected String getLocalAppDataFolder()
	{
		StringBuilder localAppFolder = new StringBuilder();
		String appDataFolder;
		
		appDataFolder =System.getenv(LOCAL_APP_DATA_ENV);
		if(appDataFolder != null && !appDataFolder.isEmpty())
		{
			localAppFolder.append(appDataFolder);
			return appDataFolder;
		}
		else
		{	
			localAppFolder.append(USER_HOME + File.separator + APPDATA_LOCAL_FOLDER);
			return localAppFolder.toString();
		}		
	}
	
	protected String getRoamingAppDataFolder()
	{
		StringBuilder roamingAppFolder = new StringBuilder();
		String appDataFolder;
		
		// Looks up the environment variable named by the APP_DATA_FOLDER constant, then falls back
		// to the user home joined with AppData and Roaming.
		appDataFolder =System.getenv(APP_DATA_FOLDER);
		
		if(appDataFolder != null && !appDataFolder.isEmpty())
		{
			return appDataFolder;
		}
		else
		{
			roamingAppFolder.append(USER_HOME + File.separator + APP_DATA_ROAMING_FOLDER);
			return roamingAppFolder.toString();
		}
	}	
	
	/**
	 * Returns the name of the first subdirectory whose name contains the default profile marker,
	 * in listFiles order, which is unsorted; returns null when nothing matches or when listFiles
	 * gives null because the path is not a readable directory.
	 */
	public String getDefaultProfileName( File profilePath )
	{
		File[] profileNames = profilePath.listFiles();
		if ( profileNames != null )
		{
			for ( File profile : profileNames )
			{
				if ( profile.isDirectory() && profile.getName().contains(FF_DEFAULT_PROFILE_NAME) )
				{
					return profile.getName();
				}
			}
		}
		else
			return null;
		return null;
	}
	
	/**
	 * Picks the first page the browser opens: the configured startup page if it parses as a URL,
	 * else the bundled readme resolved to a local file URL, else about:blank.
	 */
	String getStartupURL() {

		String BLANK_PAGE = "about:blank"; //$NON-NLS-1$

		String sURL;
        
		sURL = getContext().getClientConfiguration().getString(IBrowserConstants.browserStartupPage);

		// A configured value that fails to parse as a URL falls through to the bundled page
		// without any message.
		if (sURL != null) {
			try {
				URL u = new URL(sURL);
				return u.toString();
			} catch (MalformedURLException e) {
			}
		}

		// The $nl$ segment lets FileLocator pick a locale-specific copy; the fixed en_US entry is
		// tried when none is found.
		URL u = FileLocator.find(		
		                         Platform.getBundle("com.ibm.rational.test.rtw.webgui.recorder"), //$NON-NLS-1$
		                         new Path("$nl$/readme.html"),                                    //$NON-NLS-1$
		                         null);
	
		try {		
			
			if(u==null) {
				u = Platform.getBundle("com.ibm.rational.test.rtw.webgui.recorder").getEntry("/nl/en_US/readme.html");
			}
			if(u==null) {
				return BLANK_PAGE;
			}

			// toFileURL extracts the resource to the file system when the bundle is packed, so the
			// browser can load it by path.
			URL up = FileLocator.toFileURL(u);
			if (up == null)
				return BLANK_PAGE;

			// On Windows and other systems the file URL's own text is used; only macOS rebuilds
			// the URL from its path part.
			if(Platform.getOS().equalsIgnoreCase(Platform.OS_WIN32)) {				
				return up.toString();
			} else if(Platform.getOS().equals(Platform.OS_MACOSX)) {
				// On Mac, use file:// followed by the file path.
				return "file://" + up.getFile();
			} else {
				return up.toString();
			}
		} catch (IOException e) {
			return BLANK_PAGE;
		}

	} 

	/**
	 * Writes the browser name and version on the browser page, with an error
	 * text if the browser version is not supported.
	 * 
	 * @param drvier: Web Driver
	 */
	void populateBrowserVersion(WebDriver drvier) {
		// Does nothing when the browser cannot be identified, such as when its version is
		// unreadable; the information comes from the parameter, but the script runs through the
		// webDriver field.
		BrowserInformation browInfo = getBrowserInfo(drvier);
		if(browInfo == null){
			return;
		}
		StringBuilder sb = new StringBuilder();
		// Builds the call text; the error argument is added only when the version is unsupported,
		// so otherwise the script sees errorText as undefined.
		sb.append("showBrowserInfo(");    //$NON-NLS-1$
		sb.append("\"");
		sb.append(browInfo.message);
		if(!browInfo.support) {
			sb.append("\",\"");
			sb.append(browInfo.errorMessage);
		}

		sb.append("\");"); //$NON-NLS-1$


		StringBuilder javaScript = new StringBuilder();
		// The helper adds a bold paragraph to the element with id configApp and, for a non-empty
		// errorText, also adds a line break, the error text and a highlight; any script error is
		// swallowed, so a page without that element stays unchanged.
		javaScript.append("function showBrowserInfo(displayText, errorText){");
		javaScript.append("try{");
   		javaScript.append("var block = document.getElementById('configApp');");
		javaScript.append("var p = document.createElement('p');");
		javaScript.append("var b = document.createElement('b');");
		javaScript.append("var browtext = document.createTextNode(displayText);");
		javaScript.append("b.appendChild(browtext);");
		javaScript.append("if(errorText != undefined && errorText != '') {");
		javaScript.append("var brk = document.createElement('br');");
		javaScript.append("var errText = document.createTextNode(errorText);");
		javaScript.append("b.appendChild(brk);");
		javaScript.append("b.appendChild(errText);");
		javaScript.append("b.style.backgroundColor = '#F9F99F';");
		javaScript.append("}");
		javaScript.append("p.appendChild(b);");
		javaScript.append("block.appendChild(p);");
		javaScript.append("}catch(err){");
		javaScript.append("};");
		javaScript.append("};");

		((JavascriptExecutor)webDriver).executeScript(javaScript.toString()+sb.toString()); //$NON-NLS-1$
	}
	/**
	 * Returns the name, version and support information of the browser driven by the given driver,
	 * or null if it can not be determined.
	 * 
	 * @param driver
	 * @return
	 */
	protected BrowserInformation getBrowserInfo(WebDriver driver) {
		// Returns null for a driver that is not a RemoteWebDriver or has no capabilities; a
		// browser name that matches none of the branches still gives a supported entry whose name
		// is null.
		StringBuffer bname = null;
		BrowserInformation browInfo = null;
		if (driver instanceof RemoteWebDriver){
			Capabilities cap = ((RemoteWebDriver)driver).getCapabilities();
			if(cap == null) { return null; }
			browInfo  = new BrowserInformation();			
			bname = new StringBuffer();
			String browName = cap.getBrowserName();
			String browVersion = cap.getVersion();			
			// Holds the version as reported; browVersion may be replaced below, so the error
			// message shows the reported value while the display text shows the looked-up one.
			browInfo.version = browVersion; // original version, used in the error message
			boolean isbrowsVerSupported  = true;
			int version;

			// Each branch sets a display name and a minimum major version and marks versions below
			// it unsupported; e.g. in the branch with minimum 31, the version 30.0.1599.101 parses
			// to 30 and fails.
			if (browName.equalsIgnoreCase("internet explorer")){
				browInfo.name = "Internet Explorer";
				version = getVersion(browVersion); 
				browInfo.suppVersion = "9";
				if (version < new Integer(browInfo.suppVersion).intValue()){
					isbrowsVerSupported = false;
				} 
			}
			else if (browName.equalsIgnoreCase("firefox")){
				browInfo.name = "Mozilla Firefox";
				// The version is empty, so get it manually.
				if (browVersion != null && "".equals(browVersion.trim())){
					try {
						browVersion = WebdriverUtils.getInstance().getFirefoxVersion(false);
						if (browVersion == null || browVersion.equals(""))
						   browVersion = WebdriverUtils.getInstance().getFirefoxVersion(true);
						
						
					} catch (IOException e) {
						if ( PDLog.INSTANCE.wouldLog(RecorderActivator.INSTANCE, 49) )
			    			PDLog.INSTANCE.log(RecorderActivator.INSTANCE,
			    					  "CRRTWW0023E_RECORDER_SELCLIENTEXCEPTION",
			    					  49, e);
					}				
				}
				version = getVersion(browVersion);
				// Unlike the other branches, an unparseable version here makes the whole method
				// return null, so no information is shown.
				if (version == 0) {
					return null; // the version of Firefox could not be determined
				}
				browInfo.suppVersion = "21";
				if(version!=0 && version < new Integer(browInfo.suppVersion).intValue()){
					isbrowsVerSupported = false;
				}


			} else if (browName.equalsIgnoreCase("chrome")) {
				browInfo.name = "Google Chrome";
				version = getVersion(browVersion); 
				browInfo.suppVersion="31";
				if ( version < new Integer(browInfo.suppVersion).intValue()) {
					isbrowsVerSupported = false;
				}
				
			} else if (browName.equalsIgnoreCase("msedge")) {
				browInfo.name = "Microsoft Edge";
				version = getVersion(browVersion); 
				browInfo.suppVersion = "79";
				if (version < new Integer(browInfo.suppVersion).intValue()) {
					isbrowsVerSupported = false;
				}
			} else if (browName.equalsIgnoreCase("safari")){ //$NON-NLS-1$
				browInfo.name = "Apple Safari";
				version = getVersion(browVersion); 
				// A major number of zero or above 200 is treated as unusable, and the version is
				// read from the user agent instead: +8 skips Version/ and -1 drops the space
				// before the next token, so text like Version/17.1 X/605 gives 17.1.
				if(version ==0 || version > 200) {
					// Missing or invalid version: read it from the user agent
					String uAgent = (String)(((JavascriptExecutor)driver).executeScript("return navigator.userAgent;")); //$NON-NLS-1$ //$NON-NLS-2$
					browVersion = uAgent.substring(uAgent.indexOf("Version")+8, uAgent.indexOf("Safari")-1);
					version = getVersion(browVersion); 
				}

				browInfo.suppVersion = "7";
				if (version < new Integer(browInfo.suppVersion).intValue()){
					isbrowsVerSupported = false;
				} 
			}

			browInfo.support = isbrowsVerSupported;

			// The display text joins the name, version, OS name and OS version, e.g. N 30.0;
			// OSName (10).
			bname.append(browInfo.name);
			bname.append(" ");
			bname.append(browVersion);
			bname.append("; ");
			bname.append(OperatingSystem.getCurrentName());
			bname.append(" ("); //$NON-NLS-1$
			bname.append(OperatingSystem.getCurrentVersion());
			bname.append(")"); //$NON-NLS-1$ //$NON-NLS-2$

		}		
		if (browInfo == null) {
			return null;
		}
		// Both texts are formatted through Messages.bind; the error text takes the name, minimum
		// version and reported version, in that order.
		browInfo.message = (bname != null) ? Messages.bind(Messages.DTL_BROWSER_INFO, new Object[] {bname.toString()}) :"";
		if(!browInfo.support){
			browInfo.errorMessage = (bname != null) ? Messages.bind(Messages.DTL_ERROR_STARTING_BROWSER_VERSION,new Object[] {browInfo.name, browInfo.suppVersion, browInfo.version}):"";  
		}

		return browInfo;
	}

	/**
	 * Returns the number before the first dot, e.g. 79.0.309 gives 79; null, empty or non-numeric
	 * text gives 0, because the parse exception is caught.
	 */
	private int getVersion(String version) {
		try {
			if (version ==null) {
				return 0;
			}
			return new Integer(version.split("\\.")[0]);
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Get a list of defined application for WebUi.
	 * And then write out on Browser.
	 * @param webDriver
	 * @param loadTimer
	 */
	void populateAppList(WebDriver webDriver, int loadTimer) {
		//get web applications only
		ArrayList<Application> webApps = new ArrayList<Application>();

		// Only applications whose OS is WEBUI and that have a web address are listed; if there are
		// none, the page is left untouched.
		Application[] apps = ApplicationManager.getApplications();

		for(Application app: apps){
			if(ApplicationOS.WEBUI.equals(app.getOperatingSystem())&&app.getWebAddress()!=null){
				webApps.add(app);
			}
		}

		if(webApps.size() == 0)
			return; 


		//add table

		StringBuilder javaScript = new StringBuilder();
		
		// Creates under configApp an underlined heading, copied from the configAppText element,
		// and an empty table with id appTable, which is then hidden.
		javaScript.append("function createTable(){");
		javaScript.append("try {"); 
        //Add App selection screen to message
        javaScript.append("var block = document.getElementById('configApp');");
		javaScript.append("var p = document.createElement('p');");
		javaScript.append("var b = document.createElement('b');");
		javaScript.append("var u = document.createElement('u');");
		javaScript.append("var appText = document.getElementById('configAppText').innerHTML;");
		javaScript.append("var text = document.createTextNode(appText);");
		javaScript.append("u.appendChild(text);");
		javaScript.append("b.appendChild(u);");
		javaScript.append("p.appendChild(b);");
		javaScript.append("block.appendChild(p);");
		
		javaScript.append("var tbl = document.createElement('table');");
		javaScript.append("tbl.id = 'appTable';");
		javaScript.append("block.appendChild(tbl);");
		javaScript.append("}catch(err){");
		javaScript.append("};");
		javaScript.append("};");
		javaScript.append("createTable();");

		((JavascriptExecutor)webDriver).executeScript(javaScript.toString());
		
		((JavascriptExecutor)webDriver).executeScript("var table = document.getElementById('appTable'); if(table != null) { table.style.display='none'; }");

		//populate data
		for(Application ap:webApps){
			
			// Each application becomes one row inserted at index 0, so the rows end up in the
			// reverse of webApps order.
			StringBuilder sb = new StringBuilder();

			sb.append("addApplication(");    //$NON-NLS-1$
			sb.append("\"");
			// Names and URLs pass through escapeJs because they are placed inside double-quoted
			// JavaScript string literals.
			sb.append(escapeJs(getAppName(ap)));
			sb.append("\",\"");
			sb.append(escapeJs(ap.getWebAddress()));
			sb.append("\");");    //$NON-NLS-1$

			// Fallback icon for when the icon URL from ApplicationManager fails to load; its
			// quotes are backslash-escaped because it sits inside a single-quoted JavaScript
			// string that becomes innerHTML.
			String imgErrorHandler = "onerror=\\'this.src=\"../../privacy/images/webui_16.png\"\\'";
			javaScript = new StringBuilder();

			javaScript.append("function addApplication(appName, appUrl){");
			javaScript.append("try{");
			javaScript.append("var appTable = document.getElementById('appTable');");
			javaScript.append("var row = appTable.insertRow(0);");
			javaScript.append("var imgCell = row.insertCell(0);");
			javaScript.append("var aUrlCell = row.insertCell(1);");
			//For auto loader image is used from WebUI and checks for error if can not load from there then load from resource plugin
			javaScript.append("imgCell.innerHTML = '<img height=16 width=16 alt=\\'\\' hspace=0 src=\\'")
											 .append(escapeJs(escapeHtml(String.valueOf(ApplicationManager.getWebIconUrl(ap)))))    // URL from WebUI
											 .append("\\' ")
											 .append(imgErrorHandler)
											 .append(" width=4 align=left border=0 >';");

			// The link is built with DOM calls and a text node, so the name is shown as text
			// rather than parsed as HTML.
			javaScript.append("var a = document.createElement('a'); a.href = appUrl; a.appendChild(document.createTextNode(appName)); aUrlCell.appendChild(a);");
			javaScript.append("}catch(err){");
			javaScript.append("};");
			javaScript.append("};");

			((JavascriptExecutor)webDriver).executeScript(javaScript.toString()+sb.toString());

		}

		((JavascriptExecutor)webDriver).executeScript("const loadTimer = " +loadTimer + ";" + JSUtils.getJSFileContents("js/WebGUILoader.js").toString()); 

	}

	/**
	 * Returns a name as is the first time it is seen and the web address for a later duplicate,
	 * e.g. two apps named A at u1 and u2 give A, then u2; the address itself is not checked
	 * against the set, so it can repeat.
	 */
	private String getAppName(Application app) {
		// When two applications have the same name, the URL is used instead.

		if(appNameSet == null) {
			appNameSet = new HashSet<String>();
		}
		String apName = app.getName();
		if(!appNameSet.contains(apName)) {
			// getName()  UNIQUE for this instance
			appNameSet.add(apName);
		} else {
			apName = app.getWebAddress();
			appNameSet.add(apName);
		}
		return apName;
	}

	private static String escapeJs(String s) {
		String v = String.valueOf(s);
		StringBuilder out = new StringBuilder(v.length());
		for (char c : v.toCharArray()) {
			switch (c) {
			case '\\': out.append("\\\\"); break;
			case '"': out.append("\\\""); break;
			case '\'': out.append("\\'"); break;
			case '\n': out.append("\\n"); break;
			case '\r': out.append("\\r"); break;
			case '<': out.append("\\u003C"); break;
			case '\u2028': out.append("\\u2028"); break;
			case '\u2029': out.append("\\u2029"); break;
			default: out.append(c);
			}
		}
		return out.toString();
	}

	/**
	 * Escapes the five HTML-significant characters for the quoted src attribute; it is applied
	 * before escapeJs, so the result is valid in both the HTML and the JavaScript layer.
	 */
	private static String escapeHtml(String s) {
		StringBuilder out = new StringBuilder(s.length());
		for (char c : s.toCharArray()) {
			switch (c) {
			case '&': out.append("&amp;"); break;
			case '<': out.append("&lt;"); break;
			case '>': out.append("&gt;"); break;
			case '"': out.append("&quot;"); break;
			case '\'': out.append("&#39;"); break;
			default: out.append(c);
			}
		}
		return out.toString();
	}
	
	// Subclasses return true when recording uses a running browser instance.
	protected boolean isUsingRunningBrowserInstance() {
		// With this default, start and dispatchBrowserIdForRecording skip the browser id entirely.
		return false;
	}
	
	/**
	 * Sends the session id to the extension as a WebGUI_sendBrowserId event; it reuses the id
	 * created in start or, if none exists yet, creates one.
	 */
	void dispatchBrowserIdForRecording(){
		if(isUsingRunningBrowserInstance()==false) {
			return;
		}
		if(runningBrowserId == null)
		{
			runningBrowserId = Long.toString(System.currentTimeMillis());
		}

		StringBuilder javaScript = new StringBuilder();
		javaScript.append("function dispatchBrowserId(browserId) {");
		javaScript.append("console.log('RTWW: browserId event dispatched');");
		javaScript.append("document.dispatchEvent(new CustomEvent('WebGUI_sendBrowserId', {detail: {'browserId' : browserId}}));");
		javaScript.append("}");

		StringBuilder sb = new StringBuilder();
		sb.append("dispatchBrowserId(");    //$NON-NLS-1$
		// The id is only digits, so it is inserted as a bare number literal.
		sb.append(runningBrowserId);
		sb.append(");");    //$NON-NLS-1$
		// dispatch a event to initiate the recording state in the browser extension side
		((JavascriptExecutor)webDriver).executeScript( 
				javaScript.toString() + sb.toString()
				);
	}
	
	/**
	 * Fires a WebGUI_sendRecordingWithHttp event with no detail on the page's document.
	 */
	void dispatchRecordingWithHttp(){
		//dispatch a event to notify that it it is recording with HTTP testscript
		((JavascriptExecutor)webDriver).executeScript("document.dispatchEvent(new CustomEvent('WebGUI_sendRecordingWithHttp'));");
	}
	
	/**
	 * This method checks the process list to see if a particular process is already running on operating systems. 
	 * @param processName: String input to check.
	 * @return indicates if the input is in the process list.
	 */
	protected boolean processAlreadyRunningFromProcessList(String processName)
	{
        // On Windows, tasklist is filtered by image name and, when USERDOMAIN is set, by the
        // domain-qualified user; without USERNAME the whole unfiltered list is read. Linux uses ps
        // -e and macOS ps aux; any other OS returns false without running anything.
        String currentOS = Platform.getOS();		
		String[] cmdLine;
        try 
        {
        	if (currentOS.equals(Platform.OS_WIN32))
        	{
        		String userName = System.getenv("USERNAME");
        		String domainName = System.getenv("USERDOMAIN");
        		
        		if (userName != null)
        		{
        			if (domainName != null)
        				cmdLine = new String[] {"tasklist.exe", "/fi", "imagename eq " + processName,
        										"/fi", "username eq " + domainName + "\\" + userName};
        			else
        				cmdLine = new String[] {"tasklist.exe", "/fi", "imagename eq " + processName,
										"/fi", "username eq " + userName};
        		}
        		else
        			cmdLine = new String[] {"tasklist.exe"}; 
        	}
        	else if (currentOS.equals(Platform.OS_LINUX))
        		cmdLine = new String[] {"ps", "-e"};
        	else if (currentOS.equals(Platform.OS_MACOSX))
        		cmdLine = new String[] {"ps", "aux"}; //$NON-NLS-1$ //$NON-NLS-2$
        	else
        		return false;	// failure; this platform is not known

            Process p = new ProcessBuilder(cmdLine).start();
            InputStream procOutput = p.getInputStream();
            try (BufferedReader input = new BufferedReader(new InputStreamReader(procOutput))) {
  
            String line;
            while ((line = input.readLine()) != null) {
            	// Lines are split on single spaces, so runs of padding give empty tokens; lines
            	// with fewer than two tokens are skipped.
            	String[] rets = line.split(" ");
            	if( rets.length>1){
            		String name ;
            		// on Linux, the executable is the last one
            		if("linux".equalsIgnoreCase(currentOS)) {
            			name = rets[rets.length-1];
            		} else {
            			name = rets[0];
            		}
            		
            		// A case-insensitive exact match against the chosen token: the last token on
            		// Linux, the first elsewhere.
            		if (processName.equalsIgnoreCase(name)) {
            			return true;
            		}
            		// On Mac, the executable is in the middle of the process list line, so the
            		// process name is searched anywhere in the line, skipping lines that contain
            		// the exclusions.

					String exclusions = getExclusions();
					// On macOS only, a line that contains the name anywhere also counts, unless it
					// contains the exclusions text too; getExclusions is called once per line.
					if (exclusions != null) {
						if (Platform.getOS().equals(Platform.OS_MACOSX) && line.contains(processName)
								&& !line.contains(exclusions)) {
							return true;
						}
					} else {
						if (Platform.getOS().equals(Platform.OS_MACOSX) && line.contains(processName)) {
							return true;
						}
					}
            	}
            }
            }
        }
        catch ( IOException e ) 
        {
        	// An I/O failure is printed and treated as not running.
        	e.printStackTrace();
        }
		return false;
	}
    
    /**
     * Returns null unless a subclass overrides it; then it should return the text of the
     * process list lines that are not counted when checking the process list.
     * 
     * @return String
     */
    protected String getExclusions() {
        // Returning null turns off exclusion filtering in processAlreadyRunningFromProcessList.
        return null;
    }
}
