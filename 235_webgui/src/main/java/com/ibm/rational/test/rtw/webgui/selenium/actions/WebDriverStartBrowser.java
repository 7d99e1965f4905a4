/*
 * Starts a browser for a playback run and opens its start page. Starters are registered under
 * lower-cased keys. execute works out the start URL, finds a starter for the requested browser,
 * launches it, attaches a version check and applies timeouts. It then optionally waits, resizes
 * the window, notifies observers and loads the URL. The launched driver is kept in a field that
 * setTimeouts and checkSupport read, so they must run only after getBrowserDriver has set it.
 */
package com.ibm.rational.test.rtw.webgui.selenium.actions;

import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.DeviceTestLogEvent;
import com.ibm.rational.test.rtw.webgui.execution.playback.ActionResult;
import com.ibm.rational.test.rtw.webgui.execution.playback.BrowserInfo;
import com.ibm.rational.test.rtw.webgui.execution.playback.IActionInput;
import com.ibm.rational.test.rtw.webgui.execution.playback.IActionResult;
import com.ibm.rational.test.rtw.webgui.execution.playback.IBrowserStartObserver;
import com.ibm.rational.test.rtw.webgui.execution.playback.IBrowserStarter;
import com.ibm.rational.test.rtw.webgui.execution.playback.IStartAction;
import com.ibm.rational.test.rtw.webgui.execution.playback.StatusMessage;
import com.ibm.rational.test.rtw.webgui.execution.util.ClientTracer;
import com.ibm.rational.test.rtw.webgui.execution.util.IClientTrace;
import com.ibm.team.json.JSONObject;

import java.io.IOException;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.openqa.selenium.TimeoutException;
import org.openqa.selenium.WebDriverException;

public class  WebDriverStartBrowser implements IStartAction<WebGuiDriver> {

	/**
	 * Created on the first registration, so at least one starter must be registered before execute
	 * looks one up.
	 */
	private Map<String,IBrowserStarter<WebGuiDriver>> starters;
	/**
	 * Every observer in this set is told about the started driver before the start URL loads.
	 */
	private Set<IBrowserStartObserver<WebGuiDriver>> observers;

	/**
	 * Driver from the latest start. It stays null until a starter returns one.
	 */
	private WebGuiDriver driver;
	@Override
	public void registerStartObserver(
			IBrowserStartObserver<WebGuiDriver> observer) {
		if( observers == null){
			observers = new HashSet<IBrowserStartObserver<WebGuiDriver>>();
		}
		observers.add(observer);
		
	}
	public void registerBrowserStarter(String key, IBrowserStarter<WebGuiDriver> starter){
		if( starters == null ){
			starters = new HashMap<String, IBrowserStarter<WebGuiDriver>>();
		}
		// Keys are stored in lower case, which is why getBrowserDriver also tries lower-case forms
		// of the name.
		starters.put(key.toLowerCase(), starter);
	}
	@Override
	public IActionResult execute(IActionInput input) {
		IActionResult result = null;
		Map<String, String> actionProperties = input.getActionProperties();
		String url= actionProperties.get("starting_url");
		String browser = actionProperties.get("browser");
		String loadUrlDelay = actionProperties.get("loadurldelay");
		if (actionProperties.containsKey("web_app_address")) {
			String webappAddress = actionProperties.get("web_app_address");
			String protocolappAddress = actionProperties.get("web_app_protocol");
			String contextappAddress = actionProperties.get("web_app_context");
			url = protocolappAddress + webappAddress + contextappAddress;
		}
		
		if (ClientTracer.isEnabled(IClientTrace.TraceLevel.DEBUG)) {
			ClientTracer.debug("CRRTWW0154I_START_BROWSER",  new Object[]{ url, browser});
		}
		// The browser is checked before the URL, so a step lacking both reports only NO_BROWSER.
		if( browser == null ){
			result = ActionResult.fatal().message(StatusMessage.NO_BROWSER).result();
		}else if( url == null ){
			result = ActionResult.fatal().message(StatusMessage.INVALID_URL).result();
		}else{
			// The result starts as inconclusive. getBrowserDriver may add status and messages to
			// this same object, and it becomes SUCCESS only after the page load returns.
			result = ActionResult.inconclusive().result();
			try {
				driver = getBrowserDriver(input, browser, result);
				// Whatever getBrowserDriver recorded on result is returned unchanged when no
				// driver came back.
				if( driver == null ){
					return result;
				}
				// An unsupported version adds an error result but does not stop the start.
				result.addResult(checkSupport(browser), true);
				setTimeouts(input, browser);
				try {
					result.setTimestamp(WebGuiDriver.Time.getCurrentTime());
					// The delay is in milliseconds, so "2000" waits two seconds. A non-numeric
					// value or an interrupt is only traced, and the start goes on without waiting.
					if (loadUrlDelay != null && !loadUrlDelay.trim().isEmpty()) {
						try {
							Thread.sleep(Long.parseLong(loadUrlDelay));
						} catch (InterruptedException | NumberFormatException e) {
							if (ClientTracer.isEnabled(IClientTrace.TraceLevel.DEBUG)) {
								ClientTracer.debug(e.getMessage());
							}
						}
					}
					// Resize and observers run before driver.get, so observers see the browser
					// before any page is loaded.
					new WebDriverBrowserResize(driver).execute(input);
					if( observers != null ){
						for( IBrowserStartObserver<WebGuiDriver> observer : observers ){
							observer.browserStarted(driver);
						}
					}
					driver.get(url);
					result.setStatus(DeviceTestLogEvent.TestLogStatus.SUCCESS);
				
				} catch( TimeoutException t){
					if (ClientTracer.isEnabled(IClientTrace.TraceLevel.DEBUG)) {
						ClientTracer.debug(t.getMessage());
					}
					result.setStatus(DeviceTestLogEvent.TestLogStatus.FAILURE, StatusMessage.TIMEOUT_WHILE_LOAD);
				} catch( WebDriverException e ){
					if (ClientTracer.isEnabled(IClientTrace.TraceLevel.ERROR)) {
						ClientTracer.exception(e);
					}
					DeviceTestLogEvent.TestLogStatus status = DeviceTestLogEvent.TestLogStatus.ERROR;
					if( driver == null){
						status = DeviceTestLogEvent.TestLogStatus.FATAL;
					}
					result.setStatus(status, StatusMessage.INVALID_URL, url);
				}
			} catch( Exception e){
				if (ClientTracer.isEnabled(IClientTrace.TraceLevel.ERROR)) {
					ClientTracer.exception(e);
				}
				DeviceTestLogEvent.TestLogStatus status = DeviceTestLogEvent.TestLogStatus.ERROR;
				if( driver == null){
					status = DeviceTestLogEvent.TestLogStatus.FATAL;
				}
				result.setStatus(status, StatusMessage.INVALID_BROWSER);
			}
		}
		return result;
	}
	
	/**
	 * Returns true only for an HTTP 200 response. Any IOException gives false, including a
	 * malformed URL, since MalformedURLException is an IOException.
	 */
	private boolean pingURL(String extensionURL) {
	    try {
	      URL url = new URL(extensionURL);
	      HttpURLConnection huc = (HttpURLConnection) url.openConnection();
	      huc.connect();
	      if (huc.getResponseCode() == HttpURLConnection.HTTP_OK) {
	        return true;
	      } else {
	        return false;
	      }
	    } catch (IOException e) {
	      return false;
	    }
	 }
	
	/**
	 * The Safari test is an exact match on the enum's string form. Values of zero or less fall
	 * back to 30000. For example, a timeout of 0 sets both the implicit wait and the page-load
	 * timeout to 30000, while a script timeout of 5000 is kept.
	 */
	private void setTimeouts(IActionInput input, String browser) {
		if( BrowserInfo.SAFARI.toString().equals(browser) ){
			// Timeouts are not set for Safari
			return;
		}
		long scriptTimeout = input.getScriptTimeout();
		long implicitlyWait = input.getTimeout();
		long pageLoadTimeout = input.getTimeout();
		scriptTimeout = scriptTimeout <= 0 ? 30000 : scriptTimeout;
		implicitlyWait = implicitlyWait <= 0 ? 30000 : implicitlyWait;
		pageLoadTimeout = pageLoadTimeout <= 0 ? 30000 : pageLoadTimeout;
		driver.setDriverTimeouts(scriptTimeout, implicitlyWait, pageLoadTimeout );
	}
	
	/**
	 * The starter is looked up in this order: the parsed name, its lower case, the BrowserInfo
	 * string, then that string's lower case. For example, "Chrome" misses as given but hits as
	 * "chrome". Since keys are stored in lower case, the first and third tries hit only when those
	 * names are already lower case.
	 */
	private WebGuiDriver getBrowserDriver(IActionInput input, String browser, IActionResult result){
		WebGuiDriver driver = null;
		
		BrowserDetails browserDetails = new BrowserDetails( browser );
		String browserName = browserDetails.getBrowserName();

		IBrowserStarter<WebGuiDriver> starter = starters.get(browserName);
		//Try lower case ...
		if( starter == null ){
			starter = starters.get(browserName.toLowerCase());
		}
		//Try known browsers from BrowserInfo
		if( starter == null ){
			BrowserInfo bi = BrowserInfo.fromString(browserName);
			if( bi != null ){
				starter = starters.get(bi.toString());
				//Try also lowercase...
				if( starter == null ){
					starter = starters.get(bi.toString().toLowerCase());
				}
			}
		}
		// deviceCloud is set before startBrowser so that the catch block can report device-cloud
		// failures in their own format.
		boolean deviceCloud = false;
		String extraInfo = null;
		if( starter != null ){
			try{
				starter.setVariables(input);
				String proxyHostAndPort = input.getProxy(); 
				// extraInfo is the browser's JSON description as text, or null. isDeviceCloud
				// returns false for null, because building a StringReader from null throws and the
				// exception is caught.
				extraInfo = (browserDetails.getBrowserJsonObj() != null) ?  browserDetails.getBrowserJsonObj().toString() : null;
				if (isDeviceCloud(extraInfo)){
					deviceCloud = true;
				}
				driver = starter.startBrowser(browserName,
						proxyHostAndPort, extraInfo, result);
			}catch(Exception e){
				if (ClientTracer.isEnabled(IClientTrace.TraceLevel.ERROR)) {
					ClientTracer.exception(e);
				}
				result.setStatus(DeviceTestLogEvent.TestLogStatus.FATAL );
				// Provide detailed error message from exception.
				if (deviceCloud) {
					String browserType = "";
					if(getBrowserName(extraInfo) != null && !getBrowserName(extraInfo).isEmpty()) {
						browser = getBrowserName(extraInfo);
						browserType = getBrowserName(extraInfo);
					}
					if (e.getCause() != null) {
						result.addMessage(StatusMessage.ERROR_STARTING_BROWSER_MODE, browserType, browser , e.getCause().getMessage() );
					}else {
					result.addMessage(StatusMessage.ERROR_STARTING_BROWSER_MODE,browserType, browser , e.getMessage() );
				}
				}else {
					result.addMessage(StatusMessage.ERROR_STARTING_BROWSER, browser );
				}
			}
		}else{
			// No variant of the name matched a registered starter.
			result.setStatus(DeviceTestLogEvent.TestLogStatus.FATAL );
			result.addMessage(StatusMessage.INVALID_BROWSER );
		}
		
		return driver;
	}

	/**
	 * Compares the running browser's version with BrowserInfo. An unknown browser name gives an
	 * error that reports "0" as the supported version.
	 */
	private IActionResult checkSupport(String browser) {
		IActionResult result = null;
		
		String bversion = driver.getBrowserVersion();
		BrowserInfo binfo = BrowserInfo.fromString(browser);
		if( binfo == null){
			result = ActionResult
					.error()
					.message(StatusMessage.ERROR_STARTING_BROWSER_VERSION, browser,
							Integer.toString(0), bversion).result();
		}else if (binfo.isSupported(bversion)) {
			result = ActionResult.successResult();
		} else {
			result = ActionResult
					.error()
					.message(StatusMessage.ERROR_STARTING_BROWSER_VERSION,
							binfo.toString(),
							Integer.toString(binfo.getSupportedVersion()),
							bversion).result();
		}
		return result;
	}

	
	/**
	 * Returns true only when extraInfo parses as JSON and its deviceType equals, ignoring case,
	 * one of the five provider names listed below. Any parse or cast failure gives false.
	 */
	private boolean isDeviceCloud(String extraInfo) {
		
		try {
			JSONObject extraInfoJson = null;
			extraInfoJson = JSONObject.parse(new StringReader(extraInfo));
			String deviceType = (String) extraInfoJson.get("deviceType");
			if (deviceType != null) {
				if (deviceType.equalsIgnoreCase("Perfecto") || deviceType.equalsIgnoreCase("Bitbar")  
						|| deviceType.equalsIgnoreCase("pCloudy") || deviceType.equalsIgnoreCase("BrowserStack") 
						|| deviceType.equalsIgnoreCase("LambdaTest")) {
					return true;
				}
		}
		} catch (Exception e) {
			return false;
		}
		
		return false;
	}

	/**
	 * Builds a "(deviceType:deviceIdOrName)" label for the device types tested below. For example,
	 * type "X" with device "abc" gives "(X:abc)". Other types give an empty string, and a parse
	 * failure gives null.
	 */
	private String getBrowserName(String extraInfo) {
		String browserName = "";
		try {
			JSONObject extraInfoJson = null;
			extraInfoJson = JSONObject.parse(new StringReader(extraInfo));
			String deviceType = (String) extraInfoJson.get("deviceType");
			String deviceIdOrName = (String) extraInfoJson.get("deviceIdOrName");
			if (deviceType != null && (deviceType.equalsIgnoreCase("Perfecto") || deviceType.equalsIgnoreCase("Bitbar") 
					|| deviceType.equalsIgnoreCase("BrowserStack"))
					|| deviceType.equalsIgnoreCase("LambdaTest")) {
				browserName = "(" + deviceType + ":" + deviceIdOrName  + ")";
	    	}

	    } catch (Exception e) {
	    	return null;
		}
		
		return browserName;
	}
}
