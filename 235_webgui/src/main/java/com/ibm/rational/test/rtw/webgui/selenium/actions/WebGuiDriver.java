/*
 * Wraps a Selenium WebDriver in an event-firing driver that registers itself as its own listener,
 * so before and after navigation, back, forward and script events start and stop separate timers;
 * collectTimes later copies the finished ones into an action result and resets them. It also
 * caches browser name, version and device OS details read from remote capabilities or the user
 * agent, and tracks a main window handle that is reassigned when that window is closed. Clicks set
 * a lock that makes readiness checks fail and defers quit. An optional Firefox alert workaround
 * caches whether an alert is open and updates that cache from script responses and from alerts
 * accepted or dismissed through switchTo.
 */
package com.ibm.rational.test.rtw.webgui.selenium.actions;

import com.google.common.base.Function;
import com.ibm.rational.test.rtw.webgui.execution.playback.IActionResult;
import com.ibm.rational.test.rtw.webgui.execution.util.ClientTracer;
import com.ibm.rational.test.rtw.webgui.execution.util.IClientTrace;
import com.ibm.rational.test.rtw.webgui.selenium.wrapper.AlertWrapper;
import com.ibm.rational.test.rtw.webgui.selenium.wrapper.TargetLocatorWrapper;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.openqa.selenium.Alert;
import org.openqa.selenium.By;
import org.openqa.selenium.Capabilities;
import org.openqa.selenium.JavascriptExecutor;
import org.openqa.selenium.NoAlertPresentException;
import org.openqa.selenium.OutputType;
import org.openqa.selenium.UnsupportedCommandException;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebDriverException;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.firefox.FirefoxDriver;
import org.openqa.selenium.remote.RemoteWebDriver;
import org.openqa.selenium.support.events.EventFiringWebDriver;
import org.openqa.selenium.support.events.WebDriverEventListener;
import org.openqa.selenium.support.ui.FluentWait;
import org.openqa.selenium.support.ui.Wait;

/**
 * Event firing driver that measures navigation and script times.
 */
public class WebGuiDriver extends EventFiringWebDriver implements WebDriverEventListener
{
	/**
	 * Keys and tokens used by getOSVersion to match the device cloud named in extraParams and to
	 * cut the platform name and version out of the text of the desired capability.
	 */
	private  static final String pCloudy = "pCloudy";
    private static final String lambdaTest = "LambdaTest";
    private static final String desired = "desired";
    private static final String platformName = "platformName";
    private static final String equalSign = "=";
    private static final String platformVersion = "platformVersion";
	/**
	 * For alerts.
	 */
	private enum AlertPresent
	{
		/**
		 * CHECK means the state is unknown and must be probed; YES and NO are cached answers that
		 * isAlertPresent2 returns without contacting the browser.
		 */
		YES, NO, CHECK
	}
	/**
	 * A timing utility.
	 */
	static class Time
	{
		/**
		 * Start and end are wall-clock milliseconds, time is their difference, and timeReady is
		 * set only by end and cleared by start and reset.
		 */
		private long timeStart;
		private long timeEnd;
		private long time;
		private boolean timeReady;
		/**
		 * @return Current time in milliseconds.
		 */
		public static long getCurrentTime()
		{
			return System.currentTimeMillis();
		}

		/**
		 * Start timing.
		 */
		public void start()
		{
			// Clearing the ready flag on start keeps collectTimes from reporting a measurement
			// that is still running.
			timeReady = false;
			timeStart = getCurrentTime();
		}
		/**
		 * Stop timing.
		 */
		public void end()
		{
			timeReady = true;
			timeEnd = getCurrentTime();
			// For example, a start at 1000 and an end at 1250 give a time taken of 250.
			time = timeEnd - timeStart;
		}
		/**
		 * @return Time taken.
		 */
		public long getTimeTaken()
		{
			return time;
		}
		/**
		 * Reset all timings to zero.
		 */
		public void reset()
		{
			// After a reset, an end with no new start would measure from zero, because timeStart
			// is left at 0.
			time = timeEnd = timeStart = 0;
			timeReady = false;
		}
		/**
		 * @return true if timing is ready.
		 */
		public boolean isReady()
		{
			return timeReady;
		}
	}
	/**
	 * Gates every before and after listener that touches a timer; ignoreTime and resumeTime toggle
	 * it.
	 */
	private boolean shouldTime = true;
	/**
	 * Set by quit even when the underlying quit is skipped because a click is in progress.
	 */
	private boolean stopped = false;
	private Time docReadyTime;
	private Time scriptTime;
	private Time navigateTime;
	private Time backTime;
	private Time forwardTime;
	/**
	 * True between beforeClickOn and afterClickOn; while set, isBrowserReady answers false and
	 * quit does not reach the wrapped driver.
	 */
	private boolean isLocked;
	private String mainWindowHandle;
	/**
	 * Only stored and exposed through its getter and setter here.
	 */
	private boolean closeCurrentWindowDuringNextSwitch;
	/**
	 * Read by getOSVersion, which takes the text before the first colon as a device cloud name.
	 */
	private String extraParams;
	 
	/**
	 * @return extraParams
	 */
	public String getExtraParams() {
		return extraParams;
	}

	/**
	 * Must be set before getOSVersion is called for the device cloud branch to apply.
	 */
	public void setExtraParams(String extraParams) {
		this.extraParams = extraParams;
	}

	/**
	 * Cached alert state used by the alert check workaround
	 */
	private AlertPresent isAlertPresent = AlertPresent.CHECK;
	/**
	 * Use the alert checking
	 */
	private boolean useAlertCheckWorkaround = false;
	/**
	 * Browser's name
	 */
	private String browserName;
	/**
	 * Device OS info parsed from the user agent
	 */
	private String deviceOSInfo;
	/**
	 * Browser version
	 */
	private String browserVersion;

	public WebGuiDriver(WebDriver driver)
	{
		super(driver);
		// The timers are created before register so that every listener callback finds them in
		// place.
		docReadyTime = new Time();
		scriptTime = new Time();
		navigateTime = new Time();
		backTime = new Time();
		forwardTime = new Time();
		isLocked = false;
		closeCurrentWindowDuringNextSwitch = false;
		

		// register yourself to listen to the events
		register(this);
		// Records the window that is current at construction as the main window; on failure the
		// handle stays null.
		setMainWindowHandle();
		// Boolean.getBoolean reads a system property, so setting webui.noalert.workaround to true
		// turns the workaround off for every Firefox driver.
		useAlertCheckWorkaround = (driver instanceof FirefoxDriver) && !Boolean.getBoolean("webui.noalert.workaround"); //$NON-NLS-1$
	}

	public WebGuiDriver(WebDriver driver, String extraParams) {
		super(driver);
		this.setExtraParams(extraParams);
		docReadyTime = new Time();
		scriptTime = new Time();
		navigateTime = new Time();
		backTime = new Time();
		forwardTime = new Time();
		isLocked = false;
		closeCurrentWindowDuringNextSwitch = false;
	
		register(this);
		setMainWindowHandle();
		// Unlike the other constructor, this one also checks the Firefox version before enabling
		// the workaround.
		useAlertCheckWorkaround = isUseAlertCheckWorkaroundEnabled(driver);
	}

	/**
	 * @param driver
	 * @return true for Firefox up to version 62 unless the workaround is disabled
	 */
	public boolean isUseAlertCheckWorkaroundEnabled(WebDriver driver) {
		// Uses the major version before the first dot: "60.0.2" gives 60 and true, "68.0" gives 68
		// and false. An unknown version comes back as "0", which is at most 62 and so gives true.
		// A parse failure gives false, as does any driver that is not a FirefoxDriver.
		try {
			if (driver instanceof FirefoxDriver) {
				int version = -1;
				String ffbrowserVersion = getBrowserVersion();
				int index = ffbrowserVersion.indexOf(".");
				 if(index == -1) {	
					version = Integer.parseInt(ffbrowserVersion);
				}
				else{
					ffbrowserVersion = ffbrowserVersion.substring(0, index);
					version = Integer.parseInt(ffbrowserVersion);
				} 
				if ((!Boolean.getBoolean("webui.noalert.workaround")) && version <= 62) {
					return true;
				}
				return false;
			}
		} catch (Exception e) {
			return false;
		}
		return false;
	}

	public void ignoreTime(){
		shouldTime = false;
	}

	public void resumeTime(){
		shouldTime = true;
	}

	public boolean isStopped(){
		return stopped;
	}
	/**
	 *
	 * @return Returns browser's version if found else "0".
	 */
	public String getBrowserVersion() {
		// Every result is cached, including the "0" fallback, so capabilities and the user agent
		// are read at most once per driver.
		if (browserVersion != null) {
			return browserVersion;
		}
		String version = null;
		try {
			if (getWrappedDriver() instanceof RemoteWebDriver) {
				Capabilities cap = ((RemoteWebDriver) getWrappedDriver()).getCapabilities();
				if (cap != null) {
					version = cap.getVersion();
					// Falls back to the raw browserVersion capability when the standard version is
					// empty.
					if (version == null || version.length() == 0) {
						Object o = cap.getCapability("browserVersion"); //$NON-NLS-1$
						if (o != null) {
							version = o.toString();
						}
					}
					// Stays 0 when the version is missing or its first dot-separated part is not a
					// number, which sends the code to the user agent below.
					int browMajorVersion =0;
					if (version !=null && !version.isEmpty()) {
					   try {
	                       String majorVer = version.split("\\.")[0];
	                       browMajorVersion =new Integer(majorVer);
					   }
					   catch(Exception e) {
						   e.printStackTrace();
					   }
					}
					Object deviceName = ((String) ((RemoteWebDriver) getWrappedDriver()).getCapabilities().getCapability("deviceName"));
					// This local name hides the cached field, so the capitalisation and "OPR"
					// changes below do not alter the cached browser name.
					String browserName = getBrowserName();
					//Apply user agent String when no valid version available.
					if (browMajorVersion ==0 || browMajorVersion >200 || deviceName != null || "opera".equalsIgnoreCase(browserName)) {
						String uAgent = ((String) ((JavascriptExecutor) getWrappedDriver()).executeScript("return navigator.userAgent;"));
						if (deviceName != null) {
							// extractBrowserInfo stores the version in the field as a side effect;
							// this returns the field as left there, bypassing the "0" default at
							// the end.
							extractBrowserInfo(uAgent);
							return browserVersion;
						} else if ("opera".equalsIgnoreCase(browserName)) {
							browserName = "OPR";
							// Takes the last space-separated token and keeps what follows "OPR"
							// plus one character; "OPR/60.0.3255.170" gives "60.0.3255.170".
							String[] browVersions = uAgent.split(" ");
							version = browVersions[browVersions.length - 1];
							version = version.substring(version.indexOf(browserName) + browserName.length() + 1);
						} else {
							// Capitalises the name and takes the text from eight characters after
							// "Version" up to one before that name; "safari" and "... Version/13.1
							// Safari/605.1.15" give "13.1".
							browserName = browserName.substring(0, 1).toUpperCase() + browserName.substring(1);
							version = uAgent.substring(uAgent.indexOf("Version") + 8, uAgent.indexOf(browserName) - 1); //$NON-NLS-1$
						}
					}
				} 
			}
		} catch (Exception e) {
			// A failure is traced and whatever version was found so far is kept, then defaulted
			// below.
			if (ClientTracer.isEnabled(IClientTrace.TraceLevel.ERROR)) {
				ClientTracer.exception(e);
			}
		}
		browserVersion = version != null && version.length() > 0 ? version : "0"; //$NON-NLS-1$
		return browserVersion;
	}
	/**
	 * 
	 * @return Returns browser bitness info
	 */
    public String getBrowserBitness() {
	  // Checks 64-bit markers before 32-bit ones. For Android it returns the OS version text, and
	  // for other agents the device OS info, which is null when nothing matches; so the result is
	  // not always a bitness. It is null when the script returns null.
	  String bitness = null;
	  JavascriptExecutor js = (JavascriptExecutor) (getWrappedDriver());
	  //using java script to get 32bit/64bit info.
	  Object uaObj = js.executeScript("return navigator.userAgent");
	  if(uaObj != null) {
	  String ua = uaObj.toString();
	   if(ua !=null) {
	      if(ua.contains("Win64") || ua.contains("x86_64")){
		     bitness = "64-bit";
	      }else if(ua.contains("WOW64") || ua.contains("x86_32")){
			 bitness = "32-bit";
		  }else if(ua.contains("Android")) {
			  bitness =getOSVersion();
		  }
		   else {
			bitness = extractBrowserInfo(ua);  
		   }
	      }
	  }
		return bitness;
	}
    
    /**
     * 
     * @param browserDetails
     * @return return device OS Details
     */
    public String extractBrowserInfo(String browserDetails) {
    	// Returns the cached device OS info whenever it is set, whatever string is passed in.
    	String browInfo = null;
		//Cached device OS info
		if (deviceOSInfo != null) {
			return deviceOSInfo;
		}
    	try {
    	// Only Android, iPhone, iPad and Macintosh agents are parsed; any other agent returns
    	// null.
    	if(browserDetails.contains("Android") || browserDetails.contains("iPhone") || browserDetails.contains("iPad") || browserDetails.contains("Macintosh")) {
		       String devInfos[] =browserDetails.split(";");
		       if(devInfos.length >1) {
			       // For "Mozilla/5.0 (Linux; Android 9; SM-G960F) ... Chrome/74.0.3729.157 Mobile
			       // Safari/537.36" the second semicolon segment gives "Android 9", and the token
			       // "Chrome/74.0.3729.157" in the last segment sets browserVersion to
			       // "74.0.3729.157".
			       deviceOSInfo = devInfos[1].trim().split("\\)")[0];
			       String browInfos[] = devInfos[devInfos.length-1].split(" ");
			     //If chrome or version info found
			       for(String info: browInfos) {
				      if(info.contains("Chrome") || info.contains("Version")) {
					     browserVersion = info.split("/")[1];
					     // The OS info is cached above even when no Chrome or Version token is
					     // found; in that case this call returns null but later calls return the
					     // cached value.
					     browInfo = deviceOSInfo;
					     break;
				      }
			      }
		       }
	  	}
    	}catch(Exception e) {
    		//Ignore any exception in parsing
    	}
    	return browInfo;
    }
	
	/**
	 *  Returns OS version of browser like android 9 , ios 13.1
	 * @return String value of OS version.
	 */
    public String getOSVersion() {
		// Stays "0" when the wrapped driver is not a RemoteWebDriver or has no capabilities.
		String version = "0";
		if (getWrappedDriver() instanceof RemoteWebDriver) {
			Capabilities cap = ((RemoteWebDriver) getWrappedDriver()).getCapabilities();
			if (cap != null) {
				String extraParam = this.extraParams;
				String deviceCloud;
				String desiredValue;
				String platformNameDetails;
				String platformVersionDetails;
				String cloudPlatformName = "";
				String cloudPlatformVersion = "";
				// get deviceCloud name. It helps to parse directly platform info from cap
				// variable
				if (extraParam != null && !extraParam.isEmpty()) {
					deviceCloud = this.extraParams.split(":")[0].trim();
					if (deviceCloud != null && !deviceCloud.isEmpty() && (deviceCloud.equalsIgnoreCase(WebGuiDriver.pCloudy) || deviceCloud.equalsIgnoreCase(lambdaTest))) {
						if (cap.getCapability(WebGuiDriver.desired) != null && !cap.getCapability("desired").toString().isEmpty()) {
							desiredValue = cap.getCapability(WebGuiDriver.desired).toString();
							platformNameDetails = desiredValue
									.split(WebGuiDriver.platformName + WebGuiDriver.equalSign)[1];
							if (platformNameDetails != null && !platformNameDetails.isEmpty()) {
								cloudPlatformName = platformNameDetails.split(",")[0].toLowerCase();
							}
							platformVersionDetails = desiredValue
									.split(WebGuiDriver.platformVersion + WebGuiDriver.equalSign)[1];
							if (platformVersionDetails != null && !platformVersionDetails.isEmpty()) {
								cloudPlatformVersion = platformVersionDetails.split(",")[0];
							}
							version = cloudPlatformName + " " + cloudPlatformVersion;
						}
						// For those clouds this returns here, giving "0" when the desired
						// capability is missing or empty.
						return version;
					}
				}
				// Otherwise the lowercased platformName and the platformVersion capability are
				// joined with a space, for example "ios 13.1"; when both are empty the result is a
				// single space.
				String localPlatformName = "";
				String localPlatformVersion = "";
				if (cap.getPlatformName() != null && !cap.getPlatformName().toString().isEmpty()) {
					localPlatformName = cap.getPlatformName().toString().toLowerCase();
				}
				if (cap.getCapability("platformVersion") != null
						&& !cap.getCapability("platformVersion").toString().isEmpty()) {
					localPlatformVersion = cap.getCapability("platformVersion").toString();
				}
				version =  localPlatformName + " " + localPlatformVersion;
			}
		}
		return version;
	}
    
	/**
	 *
	 * @return Returns browser's name if found else null.
	 */
	public String getBrowserName()
	{
		// Only a non-null name is effectively cached; a null result is looked up again on the next
		// call.
		if(browserName != null){
			return browserName;
		}
		String browName = null;
		try {
			if (getWrappedDriver() instanceof RemoteWebDriver) {
				Capabilities cap = ((RemoteWebDriver) getWrappedDriver()).getCapabilities();
				if (cap != null) {
					// Falls back to the raw browserName capability when the standard name is
					// empty.
					browName = cap.getBrowserName();
					if (browName == null || browName.length() == 0) {
						Object o = cap.getCapability("browserName"); //$NON-NLS-1$
						if (o != null) {
							browName = o.toString();
						}
					}
				} 
			}
		} catch (Exception e) {
			if (ClientTracer.isEnabled(IClientTrace.TraceLevel.ERROR)) {
				ClientTracer.exception(e);
			}
		}

		this.browserName = browName;
		return browserName;
	}

	public void setDriverTimeouts(long scriptTimeout, long implicitlyWait, long pageLoadTimeout)
	{
		try {
			// All three values are milliseconds; if one setting throws, the ones after it are
			// skipped and the failure is only traced.
			super.manage().timeouts().setScriptTimeout(scriptTimeout , TimeUnit.MILLISECONDS);
			super.manage().timeouts().implicitlyWait(implicitlyWait, TimeUnit.MILLISECONDS);
			super.manage().timeouts().pageLoadTimeout(pageLoadTimeout, TimeUnit.MILLISECONDS);
		}
		catch(Exception e) {
			if (ClientTracer.isEnabled(IClientTrace.TraceLevel.ERROR))
			{
				ClientTracer.exception(e);
			}
		}

	}

    public void collectTimes(IActionResult result)
	{
		// Only finished timers are read, and each is reset afterwards so it is reported once.
		// Document-ready and navigate timings both set the result's timestamps, so when both are
		// ready the navigate values win. Script, back and forward timings are only traced.
		if(docReadyTime.isReady())
		{
			result.setTimestamp(docReadyTime.timeStart);
			result.setEndTimestamp(docReadyTime.timeEnd);
			if (ClientTracer.isEnabled(IClientTrace.TraceLevel.TRACE)) {
				ClientTracer.trace("CRRTWW0161I_TIME_TAKEN", //$NON-NLS-1$
						new Object[] { "ready", Long.toString(docReadyTime.getTimeTaken()) }); //$NON-NLS-1$
			}
			docReadyTime.reset();
		}
		if(navigateTime.isReady())
		{
			result.setTimestamp(navigateTime.timeStart);
			result.setEndTimestamp(navigateTime.timeEnd);
			if (ClientTracer.isEnabled(IClientTrace.TraceLevel.TRACE)) {
				ClientTracer.trace("CRRTWW0161I_TIME_TAKEN", //$NON-NLS-1$
						new Object[] { "navigate", Long.toString(navigateTime.getTimeTaken()) }); //$NON-NLS-1$
			}
			navigateTime.reset();
		}
		if(scriptTime.isReady())
		{
			if (ClientTracer.isEnabled(IClientTrace.TraceLevel.TRACE)) {
				ClientTracer.trace("CRRTWW0161I_TIME_TAKEN", //$NON-NLS-1$
						new Object[] { "script", Long.toString(scriptTime.getTimeTaken()) }); //$NON-NLS-1$
			}
			scriptTime.reset();
		}
		if(backTime.isReady())
		{
			if (ClientTracer.isEnabled(IClientTrace.TraceLevel.TRACE)) {
				ClientTracer.trace("CRRTWW0161I_TIME_TAKEN", //$NON-NLS-1$
						new Object[] { "back", Long.toString(backTime.getTimeTaken()) }); //$NON-NLS-1$
			}
			backTime.reset();
		}
		if(forwardTime.isReady())
		{
			if (ClientTracer.isEnabled(IClientTrace.TraceLevel.TRACE)) {
				ClientTracer.trace("CRRTWW0161I_TIME_TAKEN", //$NON-NLS-1$
						new Object[] { "forward", Long.toString(forwardTime.getTimeTaken()) }); //$NON-NLS-1$
			}
			forwardTime.reset();
		}
	}

	public String getMainWindowHandle()
	{
		// May be null when no window handle could be read at construction or when close found no
		// other window.
		return mainWindowHandle;
	}

	private void setMainWindowHandle(String mainWindowHandle)
	{
		this.mainWindowHandle = mainWindowHandle;
	}

	/**
	 * Picks the first other window as the new main window.
	 */
	private void assignMainWindowHandle()
	{
		// Picks the first handle in the returned set that differs from the current main one; with
		// no other window, or on error, the main handle becomes null.
		String mhandle = null;
		try {
			for(String handle : super.getWindowHandles())
			{
				if(!handle.equals(getMainWindowHandle()))
				{
					mhandle = handle;
					break;
				}
			}
		} catch (Exception e) {
			if (ClientTracer.isEnabled(IClientTrace.TraceLevel.DEBUG)) {
				ClientTracer.exception(e);
			}
		}
		setMainWindowHandle(mhandle);
	}

	private void setMainWindowHandle()
	{
		// Get the main window name
		if(getMainWindowHandle() == null)
		{
			try {
				setMainWindowHandle(getWindowHandle());
			} catch (Exception e) {
				if (ClientTracer.isEnabled(IClientTrace.TraceLevel.DEBUG)) {
					ClientTracer.exception(e);
				}
			}
		}
	}

	/**
	 * Test for alert presence.
	 *
	 * @return true if an alert is present
	 */
	public boolean isAlertPresent()
	{
		return isAlertPresent(false);
	}

	/**
	 * Test for alert presence, using the alert check workaround when enabled.
	 *
	 * @param onlySwitchTest
	 * @return true if an alert is present
	 */
	public boolean isAlertPresent(boolean onlySwitchTest) // pass true for a
															// lightweight check
	{
		// The direct probe switches to the alert and treats any of the listed exceptions as no
		// alert. With the workaround on, switchTo returns the wrapper, so even this probe records
		// NO when the alert is missing.
		if(onlySwitchTest || !useAlertCheckWorkaround)
		{
			try
			{
				switchTo().alert();
				return true;
			}
			catch (NoAlertPresentException e)
			{
				// do nothing;
			}
			catch (UnsupportedCommandException e)
			{
				// do nothing;
			}
			catch (WebDriverException e)
			{
				// do nothing
			}
			return false;
		}
		return isAlertPresent2();
	}

	boolean alertCheckWorkaroundUsed()
	{
		return useAlertCheckWorkaround;
	}

	/**
	 * Checks the alert once and then answers from the cached state.
	 */
	private boolean isAlertPresent2()
	{
		// Only the CHECK state leads to a real probe; none of the code here sets the state back to
		// CHECK, so later answers come from the cache as updated by checkAlert and the alert
		// wrapper.
		if(AlertPresent.CHECK == isAlertPresent)
		{
			try
			{
				// Goes through the overridden switchTo, whose wrapper also records NO before
				// rethrowing. Unlike the direct probe, a general WebDriverException is not caught
				// here.
				switchTo().alert();
				isAlertPresent = AlertPresent.YES;
				return true;
			}
			catch (NoAlertPresentException e)
			{

			}
			catch (UnsupportedCommandException e)
			{

			}
			isAlertPresent = AlertPresent.NO;
			return false;
		}
		if(ClientTracer.isEnabled(IClientTrace.TraceLevel.DEBUG)) {
			ClientTracer.trace("Checked alert : " + isAlertPresent); //$NON-NLS-1$
		}
		return (AlertPresent.YES == isAlertPresent);
	}

	public void setDocumentReadyTime(long timeout)
	{
		// End runs whether or not the page became ready, because waitForBrowserReady swallows its
		// timeout; the timeout is in milliseconds.
		docReadyTime.start();
		waitForBrowserReady(timeout);
		docReadyTime.end();
	}

	/**
	 * Waits until the browser document is loaded.
	 * @param timeout
	 */
	public void waitForBrowserReady(long timeout)
	{
		try
		{
			// Polls every 50 ms until the timeout. The wait uses this driver, so each poll's
			// executeScript fires the script events and restarts scriptTime unless timing is
			// ignored. A timeout is only traced, so callers cannot tell a ready page from an
			// expired wait.
			@SuppressWarnings("unchecked")
            Wait<WebDriver> wait = (Wait<WebDriver>) (new FluentWait<WebDriver>(this))
                    .withTimeout(java.time.Duration.ofMillis(timeout))
                    .pollingEvery(java.time.Duration.ofMillis(50));

            Function<WebDriver, Boolean> funk = new Function<WebDriver, Boolean>()
            {
                @Override
                public Boolean apply (WebDriver driver)
                {
                    return isBrowserReady();
                }
            };
            wait.until(funk);
		}
		catch (Exception e)
		{
			if (ClientTracer.isEnabled(IClientTrace.TraceLevel.TRACE))
			{
				ClientTracer.exception(e);
			}
		}
	}

	public boolean isBrowserReady()
	{
		// While a click is in progress the page is reported as not ready, so a wait keeps polling
		// until the click finishes or the timeout expires.
		if(isLocked)
		{
			return false;
		}
		else
		{
			try
			{
				// Any non-Boolean or failed result counts as not ready.
				Object find = executeScript("if ( document ) { return document.readyState=='complete'; } return false;"); //$NON-NLS-1$
				if (find == null) {
					return false;
				}
				return Boolean.valueOf(find.toString()).booleanValue();
			}
			catch (Exception e)
			{
				return false;
			}
		}
	}

	@Override
	public void onException (Throwable throwable, WebDriver driver) // no action for exceptions
	{

	}

	@Override
	public void beforeScript (String script, WebDriver driver)
	{
		if(shouldTime) {
			scriptTime.start();
		}
	}

	@Override
	public void beforeNavigateTo (String url, WebDriver driver)
	{
		if(shouldTime) {
			navigateTime.start();
		}
	}

	@Override
	public void beforeNavigateForward (WebDriver driver)
	{
		if(shouldTime) {
			forwardTime.start();
		}
	}

	@Override
	public void beforeNavigateBack (WebDriver driver)
	{
		if(shouldTime) {
			backTime.start();
		}
	}

	@Override
	public void beforeFindBy (By by, WebElement element, WebDriver driver) // no
																			// action
																			// before
				// finding by
				// anything

	{

	}

	@Override
	public void beforeClickOn (WebElement element, WebDriver driver)
	{
		// The lock is cleared in afterClickOn; readiness checks and quit look at it in between.
		isLocked = true;
	}

	@Override
	public void beforeChangeValueOf (WebElement element, WebDriver driver, CharSequence[] keysToSend) // no
																										// action
																										// before
																	// changing
																	// a
																	// value.
	{

	}

	@Override
	public void afterScript (String script, WebDriver driver)
	{
		if(shouldTime) {
			scriptTime.end();
		}
	}

	@Override
	public void afterNavigateTo (String url, WebDriver driver)
	{
		if(shouldTime) {
			navigateTime.end();
		}
	}

	@Override
	public void afterNavigateForward (WebDriver driver)
	{
		if(shouldTime) {
			forwardTime.end();
		}
	}

	@Override
	public void afterNavigateBack (WebDriver driver)
	{
		if(shouldTime) {
			backTime.end();
		}
	}

	@Override
	public void afterFindBy (By by, WebElement element, WebDriver driver) // no action
																		// after
																				// finding
																				// by
																				// anything
	{

	}

	@Override
	public void afterClickOn (WebElement element, WebDriver driver)
	{
		isLocked = false;
	}

	@Override
	public void afterChangeValueOf (WebElement element, WebDriver driver, CharSequence[] keysToSend)		// no
																												// action
																												// after
																					// changing
																					// a
																					// value.
	{

	}

	@Override
	public void close()
	{
		// When the main window is the one being closed, another handle is chosen first, while the
		// handle list still includes the other windows.
		String currentHandle = getWindowHandle();
		if(currentHandle.equals(getMainWindowHandle()))
		{
			assignMainWindowHandle();
		}
		super.close();
	}

	@Override
	public void quit()
	{
		// The stopped flag is set even when quit is skipped because a click is in progress.
		stopped = true;
		if(!isLocked){
			super.quit();
		}
	}

	public boolean isCloseCurrentWindowDuringNextSwitch() {
		return closeCurrentWindowDuringNextSwitch;
	}

	public void setCloseCurrentWindowDuringNextSwitch(boolean closeCurrentWindowDuringNextSwitch) {
		this.closeCurrentWindowDuringNextSwitch = closeCurrentWindowDuringNextSwitch;
	}

	private void checkAlert(Object response)
	{
		try {
			// A Map response sets YES when its "dialog" entry reads as true and NO otherwise; for
			// example {dialog=true} gives YES and {} gives NO. Non-Map responses leave the cache
			// unchanged.
			if(response != null && (response instanceof Map<?, ?>)) {
				@SuppressWarnings("unchecked")
				Map<Object,Object> map = (Map<Object, Object>) response;
				Object o = map.get("dialog"); //$NON-NLS-1$
				if (o != null && Boolean.parseBoolean(o.toString())) {
					isAlertPresent = AlertPresent.YES;
				}
				else {
					isAlertPresent = AlertPresent.NO;
				}
			}
		} catch (Exception e) {
			if (ClientTracer.isEnabled(IClientTrace.TraceLevel.ERROR)) {
				ClientTracer.exception(e);
			}
		}
	}

	@Override
	public TargetLocator switchTo() {
		// With the workaround on, alerts are wrapped so that accepting or dismissing one clears
		// the cached state, and a missing alert records NO before the exception is rethrown.
		if(useAlertCheckWorkaround) {
			return new TargetLocatorWrapper(super.switchTo()){
				@Override
	             public Alert alert()
	             {
	                try
	                {
	                   return new AlertWrapper(super.alert())
	                   {
	                         @Override
	                         public void accept()
	                         {
	                            // The state changes only after the browser call returns, so a
	                            // failed accept leaves the cache unchanged.
	                            super.accept();
	                            isAlertPresent = AlertPresent.NO;
	                         }

	                         @Override
	                         public void dismiss()
	                         {
	                            super.dismiss();
	                            isAlertPresent = AlertPresent.NO;
	                         }
	                   };
	                }
	                catch (NoAlertPresentException e)
	                {
	                   isAlertPresent = AlertPresent.NO;
	                   throw e;
	                }
	             }
			};
		}
		else {
			return super.switchTo();
		}
	}

	@Override
	public Object executeAsyncScript(String script, Object... args) {
		if(useAlertCheckWorkaround) {
			// The response is inspected for the dialog flag only when the workaround is enabled;
			// otherwise the call passes straight through.
			Object o = super.executeAsyncScript(script, args);
			checkAlert(o);
			return o;
		}
		else {
			return super.executeAsyncScript(script, args);
		}
	}

	@Override
	public Object executeScript(String script, Object... args) {
		if(useAlertCheckWorkaround) {
			// The readiness polls also come through here, but their Boolean results are not Maps
			// and leave the alert cache unchanged.
			Object o = super.executeScript(script, args);
			checkAlert(o);
			return o;
		}
		else {
			return super.executeScript(script, args);
		}
	}

	/**
	 * Refresh, alert, window switch, screenshot and text events are not timed; these empty
	 * handlers only satisfy the listener interface.
	 */
	@Override
	public void afterNavigateRefresh(WebDriver driver) {

	}

	@Override
	public void beforeNavigateRefresh(WebDriver driver) {

	}

	@Override
	public void afterAlertAccept(WebDriver driver) {

	}

	@Override
	public void afterAlertDismiss(WebDriver driver) {

	}

	@Override
	public void beforeAlertAccept(WebDriver driver) {

	}

	@Override
	public void beforeAlertDismiss(WebDriver driver) {

	}

	@Override
	public void afterSwitchToWindow(String windowName, WebDriver driver) {

	}

	@Override
	public void beforeSwitchToWindow(String windowName, WebDriver driver) {

	}

	@Override
	public <X> void afterGetScreenshotAs(OutputType<X> target, X screenshot) {

	}

	@Override
	public void afterGetText(WebElement element, WebDriver driver, String text) {

	}

	@Override
	public <X> void beforeGetScreenshotAs(OutputType<X> target) {

	}

	@Override
	public void beforeGetText(WebElement element, WebDriver driver) {

	}

}
