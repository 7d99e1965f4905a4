/*
 * Drives a browser through a WebDriver-based player and offers browser lifecycle, window, script,
 * action, alert and screenshot operations, each reporting back as a flag, string or map.
 * startBrowser must run first: it records the extension path and browser name, sets system
 * properties that the player can read, and sends a "start" action; later calls reach the live
 * driver through webPlayer. Windows are tracked in winHandleMap, which pairs random positive long
 * "native" handles with WebDriver window handle strings. getWinHandle and updateWinHandleMap fill
 * that map, and switchToHandle, stopBrowser, getScreenSnapshot and isAlertPresent read it. Script
 * calls take a JSON request, build a script bundle from resource files and pass the parsed method
 * name and arguments to the player, with ResponseParser wrapping the reply.
 */
package com.ibm.rational.test.rtw.webgui.sdk.playback;

import com.hcl.products.test.webgui.browser.driver.handler.BrowserDriverDownloaderSingleton;
import com.hcl.products.test.webgui.browser.driver.handler.IBrowserDriverDownloaderHandler;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.DeviceTestLogEvent;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceAction;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceParameter;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceUIActionStep;
import com.ibm.rational.test.rtw.webgui.execution.js.IJSResponseParser;
import com.ibm.rational.test.rtw.webgui.execution.playback.ActionInput;
import com.ibm.rational.test.rtw.webgui.execution.playback.ActionResult;
import com.ibm.rational.test.rtw.webgui.execution.playback.HybridPlayer;
import com.ibm.rational.test.rtw.webgui.execution.playback.IActionInput;
import com.ibm.rational.test.rtw.webgui.execution.playback.IActionResult;
import com.ibm.rational.test.rtw.webgui.execution.util.FileUtils;
import com.ibm.rational.test.rtw.webgui.playback.js.JavascriptPlayer;
import com.ibm.rational.test.rtw.webgui.playback.js.actions.BaseJSAction;
import com.ibm.rational.test.rtw.webgui.player.js.PlaybackJavascript;
import com.ibm.rational.test.rtw.webgui.selenium.WebDriverPlayer;
import com.ibm.rational.test.rtw.webgui.selenium.actions.RobotKeyPress;
import com.ibm.team.json.JSONArray;
import com.ibm.team.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Random;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.openqa.selenium.Alert;
import org.openqa.selenium.By;
import org.openqa.selenium.Dimension;
import org.openqa.selenium.JavascriptExecutor;
import org.openqa.selenium.NoAlertPresentException;
import org.openqa.selenium.NoSuchElementException;
import org.openqa.selenium.OutputType;
import org.openqa.selenium.TakesScreenshot;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.interactions.Actions;

public class RTWWebUIPlayback {
	
	private static final String EDGE = "Edge";

	private static final String FIREFOX = "Firefox";

	private static final String NEWTEXT = "newtext";

	private static final String CHROME = "Chrome";

	private static final String PROP_KEYSTOSCREEN = "keystoscreenbutton";

	private static final String RUNSCRIPT_RESPONSE = "runScriptResponse";

	private static final String EXECUTE_ACTION = "executeAction";

	/**
	 * Wraps a raw script reply in a success result stored under RUNSCRIPT_RESPONSE. Because the
	 * result lives in a field, a null reply returns whatever the instance last built. For the
	 * fresh instance this class creates per call, that is null.
	 */
	static class ResponseParser implements IJSResponseParser<IActionResult, Object> {
		IActionResult result = null;
		
		public IActionResult parseResponse(Object response) {
			if(response != null) {
				result = ActionResult.successResult();
				result.addResultObject(RUNSCRIPT_RESPONSE, response);
			}
			return result;
		}
		
		/**
		 * Any exception raised while the script runs becomes a plain failure result, and the
		 * exception itself is dropped.
		 */
		public IActionResult handleException(Exception e) {
			return ActionResult.failureResult();
		}	
	} 

	// Keys used in the configuration properties
	private final static String JAVASCRIPTS_FOLDER = File.separator+"javascripts"+File.separator;
	private static final String WEBUI_GRAMMAR_PATH = "webui.grammar.path";
	private static final String PLAYBACK_FILES = "playback.files";

	private final static String WEBGUIPLAYERMAIN_JS = "WebGuiPlayerMain.js";
	private final static String DESKTOPVARIABLES_JS = "desktopVariables.js";
	private static final String RFTMAIN_JS = "rftmain.js";
	private static final String RFTJSPROXIES_JS = "rftjsproxies.js";
	private static final String RTW_WEBUI_BROWSER_SELECTION = "RTW_WebUI_Browser_Selection";
	/**
	 * Shared by all instances; the source of the native window handle numbers.
	 */
	private static final Random random = new Random();
	private static final String IMG_TYPE="jpeg";
	private static final String IMG_EXT=".jpg";
	private static final String TEMP_FILE_NAME = "ScreenSnapShot";
	/**
	 * Used with DOUBLE_BACKSLASH in executeAction to double each backslash in the action text
	 * before it is parsed as JSON.
	 */
	private static final String SINGLE_BACKSLASH = "\\";
	private static final String DOUBLE_BACKSLASH = "\\\\";

	/**
	 * Set by startBrowser and read by getScript to locate the two extension script files, so
	 * script calls depend on a prior start.
	 */
	private String extensionPath = null;
	private String browserName = null;
	/**
	 * Every browser operation goes through this player; the constructor creates it.
	 */
	WebDriverPlayer webPlayer = null;

	private static final String RFT_USE_RTWW = "rft.use.rtww";
	
	/**
	 * Native handle to WebDriver handle. getWinHandle and updateWinHandleMap add a pair only when
	 * the WebDriver handle is not yet a value, but addWinHandle puts without that check.
	 */
	private Map<Long, String> winHandleMap = new HashMap<Long, String>();

	private Logger logger = Logger.getLogger(RTWWebUIPlayback.class.getName());
    
	/**
	 * Returns the live map itself, so changes made by the caller change the tracking.
	 */
	public Map<Long, String> getWinHandleMap() {
		return winHandleMap;
	}
	
	/**
	 * Replaces any existing entry under the same native handle.
	 */
	public void addWinHandle(Long nativeHandle, String seleniumHandle) {
		winHandleMap.put(nativeHandle, seleniumHandle);
	}
	public String getSeleniumWinHandle(Long nativeHandle) {
		return winHandleMap.get(nativeHandle);
	}
	public RTWWebUIPlayback() {
		webPlayer = new WebDriverPlayer();
	}

	/**
	 * Get rft's extension and assign it to extensionPath.
	 */
	public boolean startBrowser(String url, String browser, String extensionPath,long loadUrlDelay, String browserProfilePath, String clearCache, String clearHistory)
	{
		// All three strings must be non-null and the delay non-negative; otherwise it returns
		// false without touching any state.
		if(url != null &&
				browser != null &&
				extensionPath != null
					&& loadUrlDelay >= 0){

			try {
				this.extensionPath = extensionPath;
				browserName=browser;
				// Update the browser driver if it does not match the browser
				IBrowserDriverDownloaderHandler iBrowserDriverDownloader = BrowserDriverDownloaderSingleton.getInstance().getDriverDownloadHandler();
				// Only an explicit false triggers a driver update; a null answer is treated like a
				// match.
				if(Boolean.FALSE.equals(iBrowserDriverDownloader.isPluginDriverBrowserMatched(browserName))) {
					iBrowserDriverDownloader.updateDriver(browserName, null);
				}
				// Profile and browser properties are set before "start" so the player can read
				// them when it launches the browser.
				setFtBrowserProfileSystemVariables(browser, browserProfilePath, clearCache, clearHistory);
				System.setProperty(RTW_WEBUI_BROWSER_SELECTION, browserName);
				// The property's value is its own key string; it acts as a flag.
				System.setProperty(RFT_USE_RTWW, RFT_USE_RTWW);
				
				ActionInput input = new ActionInput();
				input.getActionProperties().put("browser", browser);
				input.getActionProperties().put("starting_url", url);
				input.getActionProperties().put("loadurldelay", String.valueOf(loadUrlDelay));
				// The start action gets browser, URL and delay as string properties; for example,
				// a delay of 2000 is sent as "2000".
				IActionResult result = webPlayer.executeAction("start", input);
				if(!result.isSuccess()) {
					return false;
				}
				return true;
			} catch (Exception e) {
				return false;
			}
		}else
		{
			return false;
		}
	}
	
	/**
	 * Sets the browser profile system properties for the selected browser
	 */
	private void  setFtBrowserProfileSystemVariables(String browserName, String browserProfilePath, String clearCache, String clearHistory) {
		// With a null or empty profile path, no profile, cache or history properties are set.
		if(browserProfilePath != null && !browserProfilePath.isEmpty()) {
			String profileVar="";
			String profileSelectedVar="";
	        // The match is a case-insensitive substring test, checked in the order Chrome,
	        // Firefox, Edge. So "MicrosoftEdge" picks the Edge keys, and a name containing both
	        // "chrome" and "edge" picks Chrome.
	        if(browserName.toLowerCase().contains(CHROME.toLowerCase())) {
	        	profileVar = "webui.chrome.profile";
				profileSelectedVar = "webui.chrome.profileselected";
			}else if(browserName.toLowerCase().contains(FIREFOX.toLowerCase())) {
				profileVar = "webui.firefox.profile";
				profileSelectedVar = "webui.firefox.profileselected";
			}else if(browserName.toLowerCase().contains(EDGE.toLowerCase())) {
				profileVar = "webui.edge.profile";
				profileSelectedVar = "webui.edge.profileselected";
			} 
	        setTestPlayerVariables(profileVar, profileSelectedVar, browserProfilePath, clearCache, clearHistory);
		}
	}
	
	/**
	 * Set Test Player Settings variables
	 */
	private void setTestPlayerVariables(String profileFolder, String profileSelected, String browserProfilePath,  String clearCache, String clearHistory) {
		// The profile-selected key is always set to "true" alongside the folder path.
		System.setProperty(profileFolder, browserProfilePath);
		System.setProperty(profileSelected, String.valueOf(true));
		// The cache and history flags are only written when given, so values from an earlier start
		// stay in the system properties.
		if(clearCache != null) {
			System.setProperty("browser.clearcache", clearCache);
		}
		if(clearHistory != null) {
			System.setProperty("browser.clearhistory", clearHistory);
		}
	}

	/**
	 * Close the browser.
	 */
	public boolean stopBrowser(Long handle) {
		// Starts as a failure so that an exception before the close action yields false.
		IActionResult result = ActionResult.failureResult();
		try {
			ActionInput input = new ActionInput();
			result = webPlayer.executeAction("close", input);
			if (result.isSuccess()) {
				// The entry is removed only after a successful close; a null or unknown handle
				// leaves the map as it is.
				winHandleMap.remove(handle);
				// When no tracked window remains, the test is stopped, and cleaned only if the
				// stop succeeds. The return value still reflects only the close action.
				if(winHandleMap.size() == 0) {
					IActionResult result_stop = webPlayer.executeAction("stopTest", input);
					if(result_stop.isSuccess())
						webPlayer.executeAction("clean", input);
				}
			}

		} catch (Exception ex) {
			logger.log(Level.SEVERE,"",ex);
		}
		
		return result.isSuccess();
	}

	/**
	 * Checks whether the driver has a main window handle.
	 */
	public boolean isValidJsWrapper() {
		// Exceptions from the driver are not caught here and propagate to the caller; only a
		// non-empty main handle counts as valid.
		String mainHandle = webPlayer.getDriver().getMainWindowHandle();
		if(mainHandle != null && !mainHandle.isEmpty()) {
			return true;
		}else {
			return false;
		}
	}
	
	/**
	 * Maximize the browser.
	 * @return true if success, else false
	 */
	public boolean maximizeBrowser() {
		try {
			ActionInput input = new ActionInput();
			IActionResult result = webPlayer.executeAction("maximize", input);
			
			if (!result.isSuccess()) {
				return false;
			}
			
			return true;
		} catch (Exception ex) {
			logger.log(Level.SEVERE,"",ex);
			return false;
		}
	}
	
	/**
	 * Restore the browser window.
	 * @return true if success, else false
	 */
	public boolean restoreBrowser() {
		try {
			ActionInput input = new ActionInput();
			IActionResult result = webPlayer.executeAction("restore", input);
			if (!result.isSuccess()) {
				return false;
			}
			
			return true;
		} catch (Exception ex) {
			logger.log(Level.SEVERE,"",ex);
			return false;
		}
	}
	
	/**
	 * Resize the browser to given width and height.
	 * @return true if success, else false
	 */
	public boolean resizeBrowser(Integer width, Integer height) {
		
		try {
			WebDriver driver = webPlayer.getDriver();
			// Dimension takes ints, so a null width or height throws NullPointerException on
			// unboxing, which is logged and reported as false.
			Dimension d = new Dimension(width, height);
			driver.manage().window().setSize(d);
			
	  	    return true;
		} catch (Exception ex) {
			logger.log(Level.SEVERE,"",ex);
	    	return false;
		}
	}
	
	/**
	 * Minimize browser.
	 * @return true if success, else false
	 */
	public boolean minimizeBrowser() {		
		try {
			ActionInput input = new ActionInput();
			IActionResult result = webPlayer.executeAction("minimize", input);
			
			if (!result.isSuccess()) {
				return false;
			}
			return true;
		} catch (Exception ex) {
			logger.log(Level.SEVERE,"",ex);
			return false;
		}
	}
		
	/**
	 * Executes the given js script and returns the result as a JSON string (Generic JS Execution Access)
	 */
	public Object executeScript(String json)
	{
		try {
			IActionResult result = executeJavascript(json);
			if(result == null || !result.isSuccess()) {
				return null;
			}
			// The reply must be a Map; it is converted to a JSON string and stripped of line
			// breaks, giving a single line. A reply of another type raises ClassCastException,
			// which is logged, and the method returns null.
			String jsonString = getJsonFromMap((Map)result.getResultObject(RUNSCRIPT_RESPONSE));
			jsonString = jsonString.replaceAll("\\r\\n|\\r|\\n", "");
			return jsonString;
		} catch (Exception ex) {
			logger.log(Level.SEVERE,"",ex);
			return null;
		}
	}
	
	private IActionResult executeJavascript(String json) {
		// Uses the cached extension script bundle, with the method name and argument array taken
		// from the request JSON.
		return webPlayer.runScript(false, getScript(), getMethodNameFromJson(json), new ActionInput(), new ResponseParser(), 500, 1000, parseArrayJson(json));
	}
	
	/**
	 * Lists are copied element by element into a JSONArray without converting their elements. A
	 * nested map is turned into its JSON text and stored as a string, so {"a":{"b":1}} becomes
	 * {"a":"{\"b\":1}"}.
	 */
	private String getJsonFromMap(Map<String, Object> map) {
		JSONObject jsonData = new JSONObject();

        for (String key : map.keySet()) {
            Object value = map.get(key);
            if (value instanceof Map) {
                value = getJsonFromMap((Map) value);
				jsonData.put(key, value);
            } else if (value instanceof List) {
            	JSONArray array = new JSONArray();
				for (Iterator itr = ((ArrayList) value).iterator(); itr.hasNext();) {
					array.add(itr.next());
				}
				jsonData.put(key, array);
            }else {
            	jsonData.put(key, value);
            }
        	}
		return jsonData.toString();
	} 

	@SuppressWarnings("null")
	private JSONArray parseArrayJson(String json) {
		// Line breaks are removed before parsing. Returns null when parsing throws IOException or
		// when "methodArgs" is absent.
		JSONArray jsonArray = null;				
		json = json.replaceAll("\\r\\n|\\r|\\n", "");
		try {
			JSONObject obj = JSONObject.parse(new StringReader(json));
			jsonArray = (JSONArray) obj.get("methodArgs");
		} catch (IOException ex) {
			logger.log(Level.SEVERE,"",ex);
		}
		return jsonArray;
		
	}

	/**
	 * Parses the same request again; a missing "methodName" yields null.
	 */
	private String getMethodNameFromJson(String json) {
		String methodName = null;				
		json = json.replaceAll("\\r\\n|\\r|\\n", "");
		try {
			JSONObject obj = JSONObject.parse(new StringReader(json));
			methodName =  (String) obj.get("methodName");
		} catch (IOException ex) {
			logger.log(Level.SEVERE,"",ex);
		}
		return methodName;
	}

	// Concrete BaseJSAction used only to build the action JSON
	private class JSActionUtil extends BaseJSAction{

		public IActionResult execute(IActionInput event) {
			return null;
		}
		
		@Override
		public String createJson(IActionInput input) {
			addJsonParameter("revealDuringAction", input.get("webui.highlight.action"));
			return super.createJson(input);
		}
		
	}

	private static final String REVEAL_DURING_ACTION = "revealDuringAction";
	private static final String WEBUI_HIGHLIGHT_ACTION = "webui.highlight.action";
	/**
	 * Plays back the action step on a selected object
	 */	
	public boolean executeAction(String handle, String action, String text, boolean isWebPlayer){
		try{
			DeviceUIActionStep deviceUIActionStep = new DeviceUIActionStep();
			DeviceAction deviceAction = new DeviceAction();
			DeviceParameter deviceParameter = new DeviceParameter();
			DeviceParameter keysToScreenParam = new DeviceParameter();
			JSONObject params = new JSONObject();
			// When text is given, it must be a JSON object with a "text" member; without it, the
			// action carries no parameters.
			if(text != null){

			    // Doubling backslashes keeps them literal through JSON escape handling:
			    // {"text":"C:\dir"} becomes {"text":"C:\\dir"}, which parses back to C:\dir.
			    text = text.replaceAll(Pattern.quote(SINGLE_BACKSLASH), Matcher.quoteReplacement(DOUBLE_BACKSLASH));
				params = JSONObject.parse(new StringReader(text));
	
				deviceParameter.name = NEWTEXT;
				deviceParameter.type = DeviceParameter.TypeParam.TString;;
				deviceParameter.value  = (String) params.get("text");
				
				keysToScreenParam.name = PROP_KEYSTOSCREEN;
				keysToScreenParam.type = DeviceParameter.TypeParam.TBoolean;
				// Keys are never routed to the screen button for these actions.
				keysToScreenParam.value = Boolean.FALSE.toString();
				
				deviceAction.parameters = new DeviceParameter []{deviceParameter, keysToScreenParam};
			}
			deviceAction.type = action;
			deviceUIActionStep.isWeb = Boolean.TRUE.booleanValue();
			deviceUIActionStep.uid = handle;
			deviceUIActionStep.action = deviceAction;
			
			ActionInput actionInput = new ActionInput();
			actionInput.setDeviceStep(deviceUIActionStep);
			// The JSON is built for both branches but only used by the script branch.
			String json = new JSActionUtil().createJson(actionInput);			
			
			if(isWebPlayer){
				JavascriptPlayer jp=new JavascriptPlayer(webPlayer);
				HybridPlayer hp=new HybridPlayer(webPlayer, jp);
				// The step counts as passed only when the log status reads SUCCESS. A null log
				// event falls through to the final false.
				DeviceTestLogEvent testLogEvent = hp.executeTestStep(deviceUIActionStep);
				if (testLogEvent != null) {
					if (testLogEvent.status.toString() == "SUCCESS")
						return true;
					else
						return false;
				}
			}else{
				// Runs the executeAction entry point of the playback bundle, with the action JSON
				// as its only argument.
				IActionResult result = webPlayer.runScript(false, getJavaScript(), EXECUTE_ACTION, actionInput, new ResponseParser(), 500, 1000, new Object []{json});
				if (result != null) {
					return result.isSuccess();
				}
			}
		}catch (Exception e){
			logger.log(Level.SEVERE,"",e);
		}
		// Also the result of any caught exception.
		return Boolean.FALSE;
	}

	/**
	 * Assembles desktopVariables.js, then each file listed one per line in playback.files under
	 * the grammar path's javascripts folder, then WebGuiPlayerMain.js, separated by the platform
	 * line separator. It returns null if the grammar path property is unset or any read fails, and
	 * it rebuilds on every call with no caching.
	 */
	private String getJavaScript() {
		String jsFolderPath = System.getProperty(WEBUI_GRAMMAR_PATH);
		String[] jsfiles = null;
		if( jsFolderPath != null) {
			jsFolderPath += JAVASCRIPTS_FOLDER;
		}else{
			return null;
		}
		try {
			jsfiles = FileUtils.getResourceContents(jsFolderPath+PLAYBACK_FILES, null).split("\n");
		} catch (Exception e) {
			return null;
		}
		StringBuilder scripts = new StringBuilder();
		String NEW_LINE = System.getProperty("line.separator");
		
		PlaybackJavascript js = new PlaybackJavascript(new String[] {DESKTOPVARIABLES_JS});
		scripts.append(js.getJavascript());
		scripts.append(NEW_LINE);

		for (String file : jsfiles) {
			try {
				// Trimming removes stray whitespace, such as a carriage return left when the list
				// uses CRLF line ends.
				scripts.append(FileUtils.getResourceContents(jsFolderPath+file.trim(), null));
				scripts.append(NEW_LINE);
			} catch (Exception e) {
				return null;
			}
		}
		js = new PlaybackJavascript(new String [] {WEBGUIPLAYERMAIN_JS});
		scripts.append(js.getJavascript());

		return scripts.toString();
	}
	
	private String theScript =  null;
	/**
	 * The bundle is cached after the first successful read; a failed read returns null without
	 * caching, so the next call retries. The cache is not reset if a later startBrowser changes
	 * extensionPath.
	 */
	private String getScript() {
		if (theScript == null) {
			StringBuilder theScriptTemp = new StringBuilder();
			String NEW_LINE = System.getProperty("line.separator");
			try {
				theScriptTemp.append(FileUtils.getResourceContents(extensionPath+File.separator+RFTMAIN_JS, null));
				theScriptTemp.append(NEW_LINE);
				theScriptTemp.append(FileUtils.getResourceContents(extensionPath+File.separator+RFTJSPROXIES_JS, null));
			} catch (IOException e) {
				return null;
			}
			theScript = theScriptTemp.toString();
		}
		return theScript;
	}
	
	/**
	 * Native handles are absolute values of random longs; they are not checked against keys
	 * already in the map.
	 */
	private static long generateNativeHandle() {
		return Math.abs(random.nextLong());
	}
	
	/**
	 * Linear search by value; returns the first matching key, or null when the window is not
	 * tracked.
	 */
	public Long getNativeWinHandle(String seleniumHandle) {
		for( Entry<Long, String> entry : winHandleMap.entrySet()) {
			if(seleniumHandle.equals(entry.getValue()))
				return entry.getKey();
		}
		return null;
	}
	
	
	/**
	 * For a window not yet tracked, it creates and stores a new number, so repeated calls for the
	 * same window return the same handle.
	 */
	public long getWinHandle() 
	{
		String seleniumHandle = webPlayer.getDriver().getWindowHandle();
		for( Entry<Long, String> entry : winHandleMap.entrySet()) {
			if(seleniumHandle.equals(entry.getValue()))
				return entry.getKey();
		}
		Long randomNativeHandle = generateNativeHandle();
		winHandleMap.put(randomNativeHandle, seleniumHandle);
		return randomNativeHandle;
	}


	public String getWinHandles()
	{
		// Refreshes the map first so the list matches the windows that are currently open.
		updateWinHandleMap();
		
		StringBuilder handles = new StringBuilder();
		try{
			// Produces keys joined by ";" (for example "123;456"), or an empty string when nothing
			// is tracked. The order follows HashMap iteration.
			for (Long handle : winHandleMap.keySet().toArray(new Long[] {})) {
				if(handles.length() != 0) {
					handles.append(";");					
				}
				handles.append(handle.toString());
			}
			
		}
		catch (Exception ex){
			logger.log(Level.SEVERE,"",ex);
			return null;
		} 
		
		return handles.toString();
	}

	/**
	 * First drops entries whose WebDriver window is gone, using the iterator's remove to avoid
	 * ConcurrentModificationException. Then it gives each new window a random key, while windows
	 * already tracked keep their numbers.
	 */
	private void updateWinHandleMap() {
		Set<String> allSelWindowHandles = webPlayer.getDriver().getWindowHandles();
		for( Iterator<Entry<Long, String>> it = winHandleMap.entrySet().iterator(); it.hasNext();)
		{		
			Entry<Long, String> handleEntry = it.next();
			if(!allSelWindowHandles.contains(handleEntry.getValue())) {
				it.remove();
			}
		}

		for(String seleniumHandle : allSelWindowHandles) {
			if(!winHandleMap.containsValue(seleniumHandle)) {
				Long randomNativeHandle = generateNativeHandle();
				winHandleMap.put(randomNativeHandle, seleniumHandle);
			}
		} 
	}

	/**
	 * Returns -1 for an unknown handle without changing driver focus.
	 */
	public Long switchToHandle(Long handle) {
		String mainHandle =null;
		if(winHandleMap.containsKey(handle)) {
			mainHandle = winHandleMap.get(handle);
			webPlayer.getDriver().switchTo().window(mainHandle);
			return handle;
		}else										
			return (long)-1;

	}


	public String getScreenSnapshot(Long handle) {
		String fileLoc = null;
		InputStream inStream = null;
		TakesScreenshot takeScreenShot = null;
		
		try {
			WebDriver driver = webPlayer.getDriver();
			
			Object screenshotSource;
			
			// A tracked window handle captures the driver's current window; the driver does not
			// switch to that handle first.
			if (winHandleMap.containsKey(handle)) {	
				screenshotSource = (TakesScreenshot)driver;
			}
			else { // handle is for element
				JavascriptExecutor js = (JavascriptExecutor) driver;
				// Any other handle is treated as an element, located by the XPath the page stores
				// in document.rmotElementXpath.
				String xpath = (String) js.executeScript("return document.rmotElementXpath", new Object[] {});	
				WebElement elementOS = driver.findElement(By.xpath(xpath));
				screenshotSource = elementOS;
			}
		
			byte [] imageBytes = ((TakesScreenshot) screenshotSource).getScreenshotAs(OutputType.BYTES);
			
			inStream = new ByteArrayInputStream(imageBytes);
			BufferedImage elementImage = ImageIO.read(inStream);
			
			// JPEG has no alpha channel, so alpha images are first copied into an opaque image.
			elementImage=handleAlphaImage(elementImage);
		
			fileLoc = storeTempScreenSnapShotFile(elementImage);
		 		    				 		   
		}catch (Exception ex){
			logger.log(Level.SEVERE,"",ex);
		} finally {
			try {
				if(inStream != null)
					inStream.close();
			} catch (Exception e) {
				logger.log(Level.SEVERE,"",e);
			}
		}
		return fileLoc;
	}
	
	private String storeTempScreenSnapShotFile(BufferedImage image) {
		String fileLoc = null;
		try {
			// The name is ScreenSnapShot_ followed by the current milliseconds plus .jpg, placed
			// in java.io.tmpdir.
			fileLoc = new File(System.getProperty("java.io.tmpdir"), TEMP_FILE_NAME + "_" + System.currentTimeMillis() +IMG_EXT).getPath();
			ImageIO.write( image, IMG_TYPE, new File(fileLoc) );		
		}catch (IOException e) {
			logger.log(Level.SEVERE,"",e);
		}
		return fileLoc;
	}

	/**
	 * Copies packed ARGB pixels into a 3-byte BGR image, which drops alpha; a 1920x1080 capture
	 * needs a 2,073,600-int buffer. Opaque images are returned unchanged, and a failed copy
	 * returns null.
	 */
	private BufferedImage handleAlphaImage(BufferedImage imageInput) {
		BufferedImage finalImage=null;
		if(imageInput.getColorModel().hasAlpha()){
		try {
			int imageWidth = imageInput.getWidth();
			int imageHeight = imageInput.getHeight();
			int totalPixels[] = new int[imageWidth * imageHeight];
			finalImage = new BufferedImage(imageWidth, imageHeight, BufferedImage.TYPE_3BYTE_BGR);
			imageInput.getRGB(0, 0, imageWidth, imageHeight, totalPixels, 0, imageWidth);
			finalImage.setRGB(0, 0, imageWidth, imageHeight, totalPixels, 0, imageWidth);
		}
			catch(Exception e)
			{
				logger.log(Level.SEVERE,"",e);
			}
			return finalImage;
		}
		else
		return imageInput;
	}
	
	public boolean deleteCookies(){
		try{
			ActionInput input = new ActionInput();
			IActionResult result = webPlayer.executeAction("clearSessionData", input);
			
			if (!result.isSuccess()) {
				return false;
			}
			
			return true;
		} catch (Exception ex) {
			logger.log(Level.SEVERE,"",ex);
			return false;
		}		
	}
	
	/**
	 * Switches to the handle first, but ignores the -1 an unknown handle gives, so the action then
	 * runs in whatever window has focus. The item is sent as the new text.
	 */
	public boolean onChange(Long handle, String item){
		try{
			switchToHandle(handle);
			ActionInput input = new ActionInput();
			input.getActionProperties().put("newtext", item);
			IActionResult result = webPlayer.executeAction("onchange", input);
			
			if (!result.isSuccess()) {
				return false;
			}
			
			return true;
		} catch (Exception ex) {
			logger.log(Level.SEVERE,"",ex);
			return false;
		}		
	}
	
	/**
	 * Finds the element from the page's stored XPath, trying frames first, and moves the pointer
	 * onto it with Actions. Every path ends by switching back to the top-level document.
	 */
	public boolean ensureObjectIsVisible() {
		WebDriver driver = webPlayer.getDriver();
		try {
			JavascriptExecutor js = (JavascriptExecutor) driver;
			String xpath = (String) js.executeScript("return document.rmotElementXpath", new Object[] {});			
			
			if (xpath != null && !xpath.isEmpty()) {
				WebElement element = switchToTheElementFrame(driver, xpath);
				
				// When no frame held the element, the search falls back to the top-level document,
				// since a failed frame attempt switches back there.
				if (element == null)
					element = driver.findElement(By.xpath(xpath));
				
				// findElement throws rather than returning null when nothing matches, so a missing
				// element reaches the catch.
				if (element != null) {
					Actions action = new Actions(driver);        
					action.moveToElement(element);        
					action.perform();
					driver.switchTo().defaultContent();	
					return true;
				}									
			}
		} catch (Exception ex) {
			logger.log(Level.SEVERE,"",ex);
		}
		driver.switchTo().defaultContent();	
		return false;
	}
	
	/**
	 * Tries the frame XPaths from document.listOfObjects from last to first, each resolved from
	 * the top-level document. It leaves the driver inside the frame that holds the element, so the
	 * caller must switch back. Only NoSuchElementException is caught; other exceptions go to the
	 * caller.
	 */
	private WebElement switchToTheElementFrame(WebDriver driver, String xpath) {
		WebElement element = null;
		JavascriptExecutor js = (JavascriptExecutor) driver;
		List<String> frameList = (List<String>) js.executeScript(
				"return document.listOfObjects");
		if (frameList == null)
			return element;
		int frameListSize = frameList.size() - 1;
		String frameXpath = "";	
		for (int i = frameListSize; i >= 0; i--)
		{
			frameXpath = frameList.get(i);
			try {				
				driver.switchTo().frame(driver.findElement(By.xpath(frameXpath)));
	    		element = driver.findElement(By.xpath(xpath));
	    		break;
	    	} catch (NoSuchElementException e) {
	    		logger.log(Level.SEVERE,"",e);
	    		driver.switchTo().defaultContent();
	    		continue;
	    	}
		}
		
		return element;
	}
	
	/**
	 * With no open alert, or a null pressOk that fails to unbox, the exception is logged and false
	 * is returned.
	 */
	public boolean handleAlert(Boolean pressOk){
		try{
			WebDriver driver = webPlayer.getDriver();
			Alert alert = driver.switchTo().alert();
			if (pressOk)
				alert.accept();
			else
				alert.dismiss();
		} catch (Exception ex) {
			logger.log(Level.SEVERE,"",ex);
			return false;
		}	
		return true;		
	}
	
	public boolean sendTextToDialog(String keysToSend){
		try{
			WebDriver driver = webPlayer.getDriver();
			Alert alert = driver.switchTo().alert();
			// "{BKSP}", in any case, sends an empty string instead of the token's text.
			if (keysToSend.equalsIgnoreCase("{BKSP}"))
				alert.sendKeys("");
			else
				alert.sendKeys(keysToSend);
		} catch (Exception ex) {
			logger.log(Level.SEVERE,"",ex);
			return false;
		}

		return true;
	}
	
	/**
	 * Switching to the alert confirms one is open, or throws; the keys are then typed at the
	 * operating-system level through RobotKeyPress rather than through the alert.
	 */
	public boolean sendSpecialTextToDialog(String keysToSend){
		try {
			WebDriver driver = webPlayer.getDriver();
			driver.switchTo().alert();
			RobotKeyPress myRobotObj = new RobotKeyPress();
			myRobotObj.typeInputSpecialKeys(keysToSend);
		} catch (Exception ex) {
			logger.log(Level.SEVERE,"",ex);
			return false;
		}

		return true;
	}
	
	/**
	 * Switches focus to each window in turn and returns the tracked native handle, as a string, of
	 * the first window found with an alert. Windows that are not in the map are passed over. Focus
	 * is left on the last window visited.
	 */
	public String isAlertPresent() {
		
		Set<String> allSelWindowHandles = webPlayer.getDriver().getWindowHandles();
		
		for(String seleniumHandle : allSelWindowHandles) {
			
			webPlayer.getDriver().switchTo().window(seleniumHandle);
			
			if ( isAlertPresentOnCurrentWindow()) {
				for (Entry<Long, String> entry : winHandleMap.entrySet()) {
					if (seleniumHandle.equals(entry.getValue()))
						return entry.getKey().toString();
				}
			}
		}
		
		return null;
	}
	
	/**
	 * An alert counts as present when switching to it does not throw NoAlertPresentException.
	 */
	private boolean isAlertPresentOnCurrentWindow() {
		try { 
        	webPlayer.getDriver().switchTo().alert(); 
        	return true; 
    	} 
    	catch (NoAlertPresentException Ex) { 
        	return false; 
    	}   
	}
	/**
	 * The reply must be a map holding the table under "retVal". The generic casts are unchecked,
	 * so wrong element types surface only where the table is used. On failure, only the exception
	 * message is logged.
	 */
	public Map<String, List<String>> getTableData(String jsonMessage) {
		try{
			IActionResult result = executeJavascript(jsonMessage);
			Map<String, Object> returnedValue = null;
			if (result == null || !result.isSuccess()) {
				return null;
			}
			returnedValue = (Map<String, Object>)result.getResultObject(RUNSCRIPT_RESPONSE);
			Map<String, List<String>> jsonTableData = (Map<String, List<String>>)returnedValue.get("retVal");		
			return jsonTableData;
		}catch(Exception e) {
			logger.log(Level.SEVERE,"",e.getMessage());
		}
		return null;
	}

}
