/*
 * Plays back recorded web test actions through Selenium WebDriver. start reads the starting URL
 * and browser name from the event, creates the matching browser driver, wraps it in WebGuiDriver,
 * applies timeouts and window bounds, loads the URL and builds a run identification string.
 * findObject turns an event's object properties into an ordered list of locators, polls for
 * visible matching elements and keeps a single match in theElement. Action methods such as
 * onclick, oninput and onchange then act on that element, so findObject must run before them.
 * Commands mostly report their outcome by setting a status on the event they receive.
 */
package com.ibm.rational.test.rtw.webgui.player;

import com.google.common.base.Function;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.DeviceTestLogEvent.TestLogStatus;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.BrowserDimension;
import com.ibm.rational.test.rtw.webgui.execution.PlaybackEnvironment;
import com.ibm.rational.test.rtw.webgui.execution.util.ClientTracer;
import com.ibm.rational.test.rtw.webgui.execution.util.IClientTrace.TraceLevel;
import com.ibm.rational.test.rtw.webgui.playback.AbstractWebPlayer;
import com.ibm.rational.test.rtw.webgui.playback.BrowserInfo;
import com.ibm.rational.test.rtw.webgui.playback.ITestPlayerVariables;
import com.ibm.rational.test.rtw.webgui.playback.IWebConstants;
import com.ibm.rational.test.rtw.webgui.playback.IWebPlayerEvent;
import com.ibm.rational.test.rtw.webgui.playback.IWebPlayerEvent.StatusMessage;
import com.ibm.rational.test.rtw.webgui.selenium.SeleniumActivator;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.openqa.selenium.Alert;
import org.openqa.selenium.By;
import org.openqa.selenium.Capabilities;
import org.openqa.selenium.Dimension;
import org.openqa.selenium.JavascriptExecutor;
import org.openqa.selenium.Keys;
import org.openqa.selenium.NoAlertPresentException;
import org.openqa.selenium.OutputType;
import org.openqa.selenium.Platform;
import org.openqa.selenium.Point;
import org.openqa.selenium.TakesScreenshot;
import org.openqa.selenium.TimeoutException;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.chrome.ChromeDriver;
import org.openqa.selenium.chrome.ChromeOptions;
import org.openqa.selenium.edge.EdgeDriver;
import org.openqa.selenium.firefox.FirefoxDriver;
import org.openqa.selenium.ie.InternetExplorerDriver;
import org.openqa.selenium.interactions.HasInputDevices;
import org.openqa.selenium.interactions.Mouse;
import org.openqa.selenium.internal.Locatable;
import org.openqa.selenium.remote.CapabilityType;
import org.openqa.selenium.remote.DesiredCapabilities;
import org.openqa.selenium.safari.SafariDriver;
import org.openqa.selenium.support.ui.ExpectedConditions;
import org.openqa.selenium.support.ui.FluentWait;
import org.openqa.selenium.support.ui.Select;
import org.openqa.selenium.support.ui.Wait;
import org.openqa.selenium.support.ui.WebDriverWait;

/**
 * Player for one browser session: the wrapped driver, the element found last and the start event
 * are shared by all command methods of an instance.
 */
public class WebDriverPlayer extends AbstractWebPlayer implements IWebConstants 
{
	/**
	 * Key in byPropertyKeys that is handled even with no value in the property map, because its
	 * XPath is built by XPathUtils from the whole map.
	 */
	private static final String CUSTOM_XPATH = "custom_xpath"; //$NON-NLS-1$
	/**
	 * When false, a search matching several visible elements ends as INCONCLUSIVE instead of
	 * taking the first match.
	 */
	protected static final boolean SELECT_FIRST_AMBIGUOUS = false;

	// filter out hidden elements
	protected static final boolean FILTER_HIDDEN_ELEMENTS = true;

	/**
	 * Order sets locator priority in getBy and findElements: an id is tried before an xpath, a
	 * name, link text, a class name and finally the custom XPath.
	 */
	protected String[] byPropertyKeys = { "id", "xpath", "name", "content", "classid", CUSTOM_XPATH }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
	/**
	 * Set by startBrowser only when a browser driver was created; null means no session, and
	 * isStopped then reports true.
	 */
	private WebGuiDriver driver;
	/**
	 * Written by findObject and setCurrentElement, read by the element actions; findObject resets
	 * it to null before each search.
	 */
	private WebElement theElement;
	/**
	 * Built in start as "browser(version); host(address); os(osversion) " followed by "; " and the
	 * uid from the test variables when one exists.
	 */
	protected String testRunUidInfo;	
	/**
	 * Kept so later commands such as back, forward and canExecuteAction can read the "browser"
	 * property given at start.
	 */
	protected IWebPlayerEvent startEvent;

	
    /**
     * Sets the inherited page load timeout used at start and by collectAllTimes, and turns off the
     * inherited reveal flag.
     */
    public WebDriverPlayer() {
		pageLoadTimeout = 30000;
		reveal = false;   
    }
	
	////////////////////////////////////////////////////////////
	// DRIVER MANAGEMENT CODE
	////////////////////////////////////////////////////////////

	protected WebDriver getBrowserDriver(BrowserInfo browser, IWebPlayerEvent event)
	{
		// Stays null when creation fails or the browser is unknown; callers must check for null,
		// and the reason is left as a FATAL status on the event.
		WebDriver driver = null;
		switch (browser){
		case MICROSOFT_EDGE:
			// The Edge, Chrome and IE branches register the path of the matching driver executable
			// before creating the driver; Firefox and Safari do not.
			SeleniumActivator.getInstance().setEdgeDriverPath();
			try
			{
				driver = createEdgeDriver();
			}
			catch (Exception e)
			{
				// Creation failures of any kind are traced and turned into a browser-specific
				// FATAL status instead of being thrown to the caller.
				if (ClientTracer.isEnabled(TraceLevel.ERROR)) {
					ClientTracer.exception(e);
				}
				event.setStatus(TestLogStatus.FATAL, StatusMessage.ERROR_STARTING_EDGE);
			}
			break;
		case CHROME:
			SeleniumActivator.getInstance().setChromeDriverPath();
			try
			{
				driver = createChromeDriver();
			}
			catch (Exception e)
			{
				if (ClientTracer.isEnabled(TraceLevel.ERROR)) {
					ClientTracer.exception(e);
				}
				event.setStatus(TestLogStatus.FATAL, StatusMessage.ERROR_STARTING_CHROME);
			}
			break;
		case FIREFOX:
			try
			{
				driver = createFireFoxDriver();
			}
			catch (Exception e)
			{
				if (ClientTracer.isEnabled(TraceLevel.ERROR)) {
					ClientTracer.exception(e);
				}
				event.setStatus(TestLogStatus.FATAL, StatusMessage.ERROR_STARTING_FF);
			}
			break;
		case INTERNET_EXPLORER:
			SeleniumActivator.getInstance().setIEDriverPath();
			try
			{
				driver = createIEDriver();
			}
			catch (Exception e)
			{
				if (ClientTracer.isEnabled(TraceLevel.ERROR)) {
					ClientTracer.exception(e);
				}
				event.setStatus(TestLogStatus.FATAL, StatusMessage.ERROR_STARTING_IE);
			}
			break;
		case INTERNET_EXPLORER64:
			// The 64-bit branch registers its own driver path but reuses the 32-bit creation code
			// and the same IE error message.
			SeleniumActivator.getInstance().setIE64DriverPath();
			try
			{
				driver = createIE64Driver();
			}
			catch (Exception e)
			{
				if (ClientTracer.isEnabled(TraceLevel.ERROR)) {
					ClientTracer.exception(e);
				}
				event.setStatus(TestLogStatus.FATAL, StatusMessage.ERROR_STARTING_IE);
			}
			break;
		case SAFARI:
			try 
			{
				driver = createSafariDriver();
			}
			catch (Exception e)
			{
				if (ClientTracer.isEnabled(TraceLevel.ERROR)) {
					ClientTracer.exception(e);
				}
				event.setStatus(TestLogStatus.FATAL, StatusMessage.ERROR_STARTING_SAFARI);
			}
			break;
		default:
			// An unrecognised BrowserInfo value leaves the driver null with an INVALID_BROWSER
			// FATAL status.
			event.setStatus(TestLogStatus.FATAL, StatusMessage.INVALID_BROWSER);
			break;
		}
		
		return driver;
	}

	/**
	 * Bring the specified browser to foreground when running on Mac
	 * @param browser
	 */
	private boolean bringBrwoserToForeground(String browser)
	{
		// Only on macOS; on any other platform the method does nothing and returns true.
		if (Platform.getCurrent().compareTo(Platform.MAC)==0)
		{
			// Builds an AppleScript "activate" command for the named application and runs it
			// through /bin/sh -c, so the quotes around the application name are escaped for both
			// the shell and AppleScript.
			String cmd ="osascript -e \" tell app \\\"" + browser + "\\\" to activate\""; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-4$
			List<String> shellcmnd = new ArrayList<String>();
			shellcmnd.add("/bin/sh"); //$NON-NLS-1$
			shellcmnd.add("-c"); //$NON-NLS-1$
			shellcmnd.add(cmd);
			ProcessBuilder pb = new ProcessBuilder(shellcmnd);
							 
			try 
			{
				// The process is started but not waited for, so the return value does not reflect
				// whether the activation itself succeeded.
				pb.start();
			}
			catch (IOException e)
			{
				if (ClientTracer.isEnabled(TraceLevel.ERROR)) {
					ClientTracer.exception(e);
					return false;
				}
			} 	
		}
		return true;
	}
	
	/**
	 * Non-browser-specific capabilities hook
	 */
	protected void addCapability(DesiredCapabilities cap)
	{		
		//placeholder for somebody to "override"
	}
	
	/**
	 * Create a Chrome browser driver
	 */
	protected WebDriver createChromeDriver() {
		
		// The "test-type" argument is passed to Chrome through ChromeOptions stored as a
		// capability, before the subclass hook can add or replace capabilities.
		DesiredCapabilities d = DesiredCapabilities.chrome();
		ChromeOptions options = new ChromeOptions();
		options.addArguments("test-type"); //$NON-NLS-1$
		d.setCapability(ChromeOptions.CAPABILITY, options);

		addCapability(d);
		
		ChromeDriver driver = new ChromeDriver(d);
		
		return driver;    
	}
	
	
	/**
	 * Create an IE-32 bit browser driver
	 * */
	protected WebDriver createIEDriver() 
	{		
		DesiredCapabilities d = DesiredCapabilities.internetExplorer();
		// Asks the IE driver to ignore the browser zoom level, so element coordinates are computed
		// at the current zoom.
		d.setCapability(InternetExplorerDriver.IGNORE_ZOOM_SETTING, true);
		addCapability(d);	
		InternetExplorerDriver driver = new InternetExplorerDriver(d);
		return driver;    
	}
	
	/**
	 * Create an IE-64 bit browser driver
	 * */
	protected WebDriver createIE64Driver()
	{
		//TODO differentiate ?
		return createIEDriver();
	}
	
	/**
	 * Create a FireFox browser driver
	 * */
	protected WebDriver createFireFoxDriver()
	
	{			
		DesiredCapabilities d = DesiredCapabilities.firefox();
		
		// Do not throw an exception unexpected alert encountered error message
		d.setCapability(CapabilityType.UNEXPECTED_ALERT_BEHAVIOUR, "ignore"); //$NON-NLS-1$
				
		// The FIREFOX_BINARY test variable selects the Firefox executable; a null or empty value
		// leaves the default binary.
		String firefoxBinaryStr = PlaybackEnvironment.getPlaybackEnvironment().getTestVariables().get("FIREFOX_BINARY"); //$NON-NLS-1$
		if ((firefoxBinaryStr != null) && (!("".equals(firefoxBinaryStr)))) 
			{
			d.setCapability("firefox_binary", firefoxBinaryStr); //$NON-NLS-1$
		}
		addCapability(d);	
				
		// Using default Ff profile 
		FirefoxDriver ffdriver = new FirefoxDriver(d);
		
		return ffdriver;    
	}
	
	/**
	 * Create a Safari browser driver
	 * */
	protected WebDriver createSafariDriver() {
		DesiredCapabilities d = DesiredCapabilities.safari();
		addCapability(d);
		WebDriver wd = new SafariDriver(d);
		// Safari is brought to the front on macOS after the driver has started the browser.
		bringBrwoserToForeground("Apple Safari"); //$NON-NLS-1$
		return wd;
	}
	
	private WebDriver createEdgeDriver() {
		Capabilities d = DesiredCapabilities.edge();
		((DesiredCapabilities)d).setCapability("ignoreZoomSetting", true); //$NON-NLS-1$
		WebDriver wd = new EdgeDriver();
		return wd;
	}
	
	protected void startBrowser(String url, BrowserInfo browser, IWebPlayerEvent event) {
		// Checks run in order: a null browser gives NO_BROWSER, then a null URL gives INVALID_URL,
		// and only then is a driver created.
		if (browser == null) {
			event.setStatus(TestLogStatus.FATAL, StatusMessage.NO_BROWSER);
		}
		else if (url == null) {
			event.setStatus(TestLogStatus.FATAL, StatusMessage.INVALID_URL);
		}
		else {
			try {
				WebDriver bdriver = getBrowserDriver(browser, event);
				if (bdriver != null)
				{
					driver = new WebGuiDriver(bdriver);
					// Startup continues whether or not the version is supported; an unsupported
					// version only records an ERROR status with browser, supported version and
					// actual version.
					checkSupport(browser, event);
					// ignore page load timeout during start for safari
					if (!BrowserInfo.SAFARI.equals(browser))
						driver.setDriverTimeouts(event.getScriptTimeout(), event.getTimeout(), pageLoadTimeout);
					// Only the initial page load is treated specially: a Selenium timeout here is
					// a FAILURE with TIMEOUT_WHILE_LOAD, not a startup error.
					try {
						driver.get(url);
						event.setStatus(TestLogStatus.SUCCESS);
					}
					catch (org.openqa.selenium.TimeoutException t){
						if (ClientTracer.isEnabled(TraceLevel.DEBUG)) {
							ClientTracer.debug(t.getMessage());
						}
						event.setStatus(TestLogStatus.FAILURE, StatusMessage.TIMEOUT_WHILE_LOAD);
					
					}
				}
				
			}
			catch (Exception e) {
				if(ClientTracer.isEnabled(TraceLevel.ERROR)) {
					ClientTracer.exception(e);
				}
				// Any other exception is an ERROR when the driver was already wrapped and FATAL
				// when no driver exists, since then no later command can run.
				TestLogStatus status = TestLogStatus.ERROR;
				if(driver == null)
					status = TestLogStatus.FATAL;
				event.setStatus(status, StatusMessage.INVALID_BROWSER);
			}
		}
	}

	private boolean checkSupport(BrowserInfo browser, IWebPlayerEvent event)
	{
		boolean supported = false;
		// Reads driver, so it may only be called after startBrowser has assigned the wrapped
		// driver.
		String bversion = driver.getBrowserVersion();
		if (browser.isSupported(bversion))
		{
			supported = true;
		}
		else
		{
			event.setStatus(TestLogStatus.ERROR, StatusMessage.ERROR_STARTING_BROWSER_VERSION,
					new String[]{browser.toString(), Integer.toString(browser.getSupportedVersion()), bversion});
		}
		return supported;
	}
	
	protected String getHostInfo()
	{
		// If the local host cannot be resolved the host part stays empty and only the operating
		// system name and version are returned.
		String info = ""; //$NON-NLS-1$
		try 
		{
			InetAddress localhost = InetAddress.getLocalHost();
			info = new String(localhost.getHostName() + "(" + localhost.getHostAddress() + "); "); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		catch (UnknownHostException e)
		{
			if(ClientTracer.isEnabled(TraceLevel.ERROR)) {
				ClientTracer.exception(e);
			}
		}
		// add the OS information
		info = info + System.getProperty("os.name") + "(" + System.getProperty("os.version") + ") "; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		return info;
	}
	
	/**
	* Execute a javascript to see if browser is ready.
	* Returns true if and only if the document's readyState is complete. 
	*/
	
	protected boolean isBrowserReady() 
	{	
	
		// ignoreTime and resumeTime bracket the readiness script, with resumeTime in finally so it
		// runs even when the script throws.
		try 
		{
			driver.ignoreTime();
			Object find = ((JavascriptExecutor) driver).executeScript("return document.readyState=='complete';"); //$NON-NLS-1$
			if (find != null) {
				// The script result is parsed from its string form, so anything other than "true"
				// (case-insensitive) counts as not ready; a script error also returns false.
				return Boolean.valueOf(find.toString());
			}
			else {
				return false;
			}
		}
		catch (Exception e1) 
		{
			return false;
		}
		finally {
			driver.resumeTime();
		}
	}
	
	////////////////////////////////////////////////////////////
	// COMMAND PROCESSING CODE
	////////////////////////////////////////////////////////////


	@Override
	public BufferedImage getScreenShot() {
		BufferedImage image = null;
		// Only on Mac OS X is the screenshot taken through the browser driver; there the PNG bytes
		// are decoded with ImageIO, and a null image from any failure falls back to the inherited
		// screenshot.
		if (System.getProperty("os.name").equalsIgnoreCase("Mac OS X")){ //$NON-NLS-1$ //$NON-NLS-2$
			ByteArrayInputStream bis = null;
			if (driver != null) {
				try {
					byte[] screenshotBytes = ((TakesScreenshot)driver).getScreenshotAs(OutputType.BYTES);
					bis = new ByteArrayInputStream(screenshotBytes);
					image=ImageIO.read(bis);
				}
				catch (Exception e) {
					if (ClientTracer.isEnabled(TraceLevel.ERROR)) {
						ClientTracer.exception(e);
					}
				}
				finally {
					if (bis != null)
					{
						try {
							bis.close();
						} catch (IOException exc) {
						}
					}
				}
			}
			// fall back to the default way of taking a screenshot
			if (image == null) {
				image = super.getScreenShot();
			}
		}
		else {
			image = super.getScreenShot();
		}
		
		return image;
	}
	
	/**
	 * Marks the player stopped before quitting the driver, so isStopped is true even when quit
	 * throws.
	 */
	protected void stopTestInternal()
	{
			stopped = true;
			if (driver != null){
				try {
    				// quit ends the whole browser session, unlike close, which closes only the
    				// current window.
    				driver.quit();
				}
				catch (Throwable t) {
					// A Throwable here is only logged as DEBUG while shutting down
					if (ClientTracer.isEnabled(TraceLevel.DEBUG))
    					ClientTracer.thrown(t);
    			}
			}
			if( ClientTracer.isEnabled(TraceLevel.DEBUG))
				ClientTracer.debug("CRRTWW0155I_DONE_EXECUTION"); //$NON-NLS-1$
	
	}
	
	/**
	 * A null handle leaves the current window unchanged and only traces "-".
	 */
	protected void switchToWindow(String toHandle){
		
			if (toHandle != null) { 
				driver.switchTo().window(toHandle);
				if(ClientTracer.isEnabled(TraceLevel.DEBUG))
					ClientTracer.debug("CRRTWW0162I_SWITCH_WINDOW",  new String[]{toHandle} ); //$NON-NLS-1$
			}	
			else
			{
				if(ClientTracer.isEnabled(TraceLevel.DEBUG))
					ClientTracer.debug("CRRTWW0162I_SWITCH_WINDOW",  new String[]{"-"} ); //$NON-NLS-1$
			}
			
	}

	/**
	 * Reports SUCCESS unless stopTestInternal throws an Exception; Throwables from quit are
	 * already absorbed inside it.
	 */
	public void stop(IWebPlayerEvent event) 
	{
		try {
			stopTestInternal();
			event.setStatus(TestLogStatus.SUCCESS);
		}
		catch (Exception e) {
			if(ClientTracer.isEnabled(TraceLevel.ERROR)) {
				ClientTracer.exception(e);
			}
			event.setStatus(TestLogStatus.FAILURE);
		}
	}

	/**
	 * Same shutdown as stop but with no event to report to; exceptions are only traced.
	 */
	public void stopTest()
	{
		try {
			stopTestInternal();
		}
		catch(Exception e) {
			if(ClientTracer.isEnabled(TraceLevel.ERROR)) {
				ClientTracer.exception(e);
			}
		}
	}

	
	/**
	 * Runs the browser start and window sizing, and in finally always builds testRunUidInfo, even
	 * when startup failed and no driver exists, in which case the version part is empty.
	 */
	@Override
	public void start(IWebPlayerEvent event) {
		
		startEvent = event;
		
		// grab the arguments
		Map <String, String> actionProperties = event.getActionProperties();
		
		String url = actionProperties.get("starting_url"); //$NON-NLS-1$
		String browser = actionProperties.get("browser"); //$NON-NLS-1$
		if(ClientTracer.isEnabled(TraceLevel.DEBUG))
			ClientTracer.debug("CRRTWW0154I_START_BROWSER",  new String[]{url, browser} ); //$NON-NLS-1$
		
		try
		{
			startBrowser(url, BrowserInfo.fromString(browser), event);
			
			setWebDriverDimension();
		}
		finally
		{	
			String version = ""; //$NON-NLS-1$
			if (driver != null)
			{
				version = driver.getBrowserVersion();
			}
			
			// Example: browser "chrome" with version "60" yields "chrome(60); " followed by the
			// host and OS string from getHostInfo.
			testRunUidInfo = new String(browser+"("+version+"); "+getHostInfo());		 //$NON-NLS-1$ //$NON-NLS-2$  //$NON-NLS-3$  //$NON-NLS-4$

			ITestPlayerVariables testVariables = PlaybackEnvironment.getPlaybackEnvironment().getTestVariables();
			if (testVariables != null) 
			{			
				String uid = testVariables.getUidInfo();
						
				if (uid != null)
				{
					testRunUidInfo += "; "+uid; //$NON-NLS-1$
				}
			}
		}
	}

	/**
	 * Applies the RTW_DESKTOP_BROWSER_BOUNDS test variable to the browser window; any missing
	 * variable, driver or window returns quietly, and errors are traced, not thrown.
	 */
	private void setWebDriverDimension() {

		try {
			
			ITestPlayerVariables variables = PlaybackEnvironment.getPlaybackEnvironment().getTestVariables();
			if (null == variables) 
				return;
			
			Object oBrowserDimension = variables.getObject("RTW_DESKTOP_BROWSER_BOUNDS"); //$NON-NLS-1$
			if (!(oBrowserDimension instanceof BrowserDimension))
				return;
			
			BrowserDimension bd = (BrowserDimension) oBrowserDimension;
			if (null == driver) 
				return;

			WebDriver.Window win = driver.manage().window();
			if (null == win)
				return;
			
			// Integer.MIN_VALUE in either coordinate means no position is applied; the size is
			// applied only when both width and height are positive, so a width of 0 keeps the
			// current size.
			if (bd.x > Integer.MIN_VALUE && bd.y > Integer.MIN_VALUE)
				win.setPosition(new Point(bd.x, bd.y));

			if (bd.width > 0 && bd.height > 0)
					win.setSize(new Dimension(bd.width, bd.height));

		} catch (Exception e) {
			if (ClientTracer.isEnabled(TraceLevel.ERROR)) 
				ClientTracer.exception(e);
		}
	}

	/**
	 * Closes only the current window, then switches focus back to the main window handle kept by
	 * WebGuiDriver, so later commands do not address the closed window.
	 */
	public void close(IWebPlayerEvent event)
	{
		if (driver != null) {
			try {
				driver.close();
				event.setStatus(TestLogStatus.SUCCESS);
			}
			catch (Exception e) {
				event.setStatus(TestLogStatus.FAILURE);
				if(ClientTracer.isEnabled(TraceLevel.DEBUG)) {
					ClientTracer.exception(e);
				}
			}

			try {
				switchToWindow(driver.getMainWindowHandle());
			}
			catch (Exception e) {
				if(ClientTracer.isEnabled(TraceLevel.DEBUG)) {
					ClientTracer.exception(e);
				}
			}
		}
	}
	
	public void collectAllTimes(IWebPlayerEvent event) {
		// Timing data is collected only while the session is running, with the page load timeout
		// as the document-ready limit.
		if (driver != null && !isStopped()) {
			driver.setDocumentReadyTime(pageLoadTimeout);
			driver.collectTimes(event);
		}
	}

	public Object getCurrentElement() {
		return theElement;
	}
	
	/**
	 * A non-WebElement argument fails the cast, the exception is swallowed, and theElement keeps
	 * its previous value.
	 */
	public void setCurrentElement(Object element)
	{
		try
		{
			theElement = (WebElement) element;
		}
		catch (Exception e)
		{
			// this is all right, 
		}
	}

	public WebGuiDriver getWebDriver() {
		return driver;
	}
	
	@Override
	public boolean isStopped() {
		// Stopped when the inherited flag is set, no driver exists, or the wrapped driver reports
		// itself stopped.
		if (super.isStopped() || driver == null || driver.isStopped())
			return true;
		else
			return false;
	}

	/**
	 * Window selection in priority order: an explicit window handle, then the main window when
	 * neither URL nor title is given, otherwise the first window whose URL and title both match
	 * the given ones.
	 */
	public void switchToWindow(IWebPlayerEvent event) {
		try {
			// A close flag from the previous switch closes the current window first; clearStatus
			// drops the status that close set so the switch reports its own result.
			if (driver.isCloseCurrentWindowDuringNextSwitch()) {
				close(event);
				event.clearStatus(); // clear the previous status
			}
			
			String bwhandle = event.getActionProperties().get("browserwindowhandle"); //$NON-NLS-1$
			String close = event.getActionProperties().get("close"); //$NON-NLS-1$
			// The "close" property applies to the window being switched to: it is closed at the
			// start of the next switch command.
			driver.setCloseCurrentWindowDuringNextSwitch(Boolean.parseBoolean(close));
			
			if(bwhandle != null) { // we have a window handle
				switchToWindow(bwhandle);
				event.setStatus(TestLogStatus.SUCCESS);
			}
			else {
				String burl = event.getActionProperties().get("browserurl"); //$NON-NLS-1$
				String btitle = event.getActionProperties().get("browsertitle"); //$NON-NLS-1$
				if( ClientTracer.isEnabled(TraceLevel.DEBUG))
					ClientTracer.debug("CRRTWW0162I_SWITCH_WINDOW",  new String[]{(btitle +  ",  " + burl)} ); //$NON-NLS-1$ //$NON-NLS-2$
					
				//switched to main window if we don't have url or title to compare
				if(burl == null && btitle == null) {
					
					switchToWindow(driver.getMainWindowHandle());
					event.setStatus(TestLogStatus.SUCCESS);
				}
				else {
					boolean found = false;
					// Each candidate window is actually switched to, so its title and URL can be
					// read; a window that fails, for example one closed meanwhile, is traced and
					// skipped.
					for(Iterator<String> whandles = driver.getWindowHandles().iterator(); whandles.hasNext(); ) {
						try {
						
							String handle = whandles.next();
							switchToWindow(handle);
							String title = driver.getTitle();
							String url = driver.getCurrentUrl();
							// A null URL or title acts as a wildcard; for example with only a
							// title given, the first window with that exact title matches whatever
							// its URL.
							if((burl == null || burl.equals(url)) && (btitle == null || btitle.equals(title))) {
								
								found = true;
								if( ClientTracer.isEnabled(TraceLevel.DEBUG))
									ClientTracer.debug("CRRTWW0162I_SWITCH_WINDOW",  new String[]{(btitle +  ", " + burl)} ); //$NON-NLS-1$ //$NON-NLS-2$
								event.setStatus(TestLogStatus.SUCCESS);
								break;
							}
						}
						catch (Exception e) {
							if (ClientTracer.isEnabled(TraceLevel.DEBUG)) {
								ClientTracer.exception(e);
							}
						}
					}
					// On no match, focus returns to the main window and the pending close is
					// cancelled, so the next switch does not close the main window.
					if(!found) {
						if( ClientTracer.isEnabled(TraceLevel.DEBUG))
							ClientTracer.debug("CRRTWW0162I_SWITCH_WINDOW",  new String[]{"fail"} ); //$NON-NLS-1$
						event.setStatus(TestLogStatus.FAILURE, StatusMessage.FAIL_WINDOW_SWITCH, 
								new String[]{btitle} );
						switchToWindow(driver.getMainWindowHandle());
						driver.setCloseCurrentWindowDuringNextSwitch(false);
					}
				}
			}
		}
		catch (Exception e) {
			if (ClientTracer.isEnabled(TraceLevel.DEBUG)) {
				ClientTracer.exception(e);
			}
			
			// Any unexpected error also returns focus to the main window and cancels the pending
			// close.
			event.setStatus(TestLogStatus.ERROR, StatusMessage.ERROR_WINDOW_SWITCH);
			switchToWindow(driver.getMainWindowHandle());
			driver.setCloseCurrentWindowDuringNextSwitch(false);
		}
	}

	public String getTestRunUid()
	{
		return testRunUidInfo;
	}
	
	/**
	 * Builds locators in byPropertyKeys order, skipping absent properties; for example id "q" and
	 * name "q" give By.id, then By.name, then the custom XPath, which is added for every map.
	 */
	private List<By> getBy(Map<String, String> objectProperties) 
	{
		List<By> bys = new ArrayList<By>();
		for (String propKey : byPropertyKeys) 
		{
			String propVal = objectProperties.get(propKey);
			if (propVal == null && !CUSTOM_XPATH.equals(propKey))
				continue;
			if ("id".equals(propKey)) { //$NON-NLS-1$
				bys.add(By.id(propVal));
			} else if ("xpath".equals(propKey)) { //$NON-NLS-1$
				bys.add(By.xpath(propVal));
			} else if ("name".equals(propKey)) { //$NON-NLS-1$
				bys.add(By.name(propVal));
			} else if ("content".equals(propKey)) { //$NON-NLS-1$
				// Content becomes a link-text locator only for anchor tags; for other tags the
				// content property adds no locator.
				String tag = objectProperties.get("tag"); //$NON-NLS-1$
				if ("a".equals(tag)) //$NON-NLS-1$
				{
					bys.add(By.linkText(propVal));
				}
			} else if ("classid".equals(propKey)) { //$NON-NLS-1$
				bys.add(By.className(propVal));
			} else if (CUSTOM_XPATH.equals(propKey)) {
				String customXpath = new XPathUtils(objectProperties).createXPath();
				bys.add(By.xpath(customXpath));
			} else if ("tag".equals(propKey)) { //$NON-NLS-1$
				bys.add(By.tagName(propVal));
			}
		}
		return bys;
	}
	
	/**
	 * Returns an empty list when there is no driver or when no locator matches within the timeout.
	 */
	private List<WebElement> findElements(Map<String,String> objectProperties, long timeout) 
	{
		List<WebElement> allFinds = new ArrayList<WebElement>();
		if(driver != null){
			List<By> bys = getBy(objectProperties);
			for(final By by : bys) {
				if (ClientTracer.isEnabled(TraceLevel.TRACE)) {
					ClientTracer.trace("CRRTWW0158I_SEARCH_BY", new String[]{by.toString()}); //$NON-NLS-1$	
				}
				
				try {
					
					// Each locator gets its own full timeout, polled every repeatEvery
					// milliseconds, so the worst case wait is the timeout times the number of
					// locators.
					Wait<WebDriver> wait = 
							(Wait<WebDriver>) new FluentWait<WebDriver>(driver)
							.withTimeout(timeout, TimeUnit.MILLISECONDS)
							.pollingEvery(repeatEvery, TimeUnit.MILLISECONDS);
					
					allFinds = (List<WebElement>) wait.until( new Function<WebDriver, List<WebElement>>()
					{
						@Override
						public List<WebElement> apply(WebDriver driver)
						{
							List<WebElement> found = driver.findElements(by);
							// Returning null for an empty result makes the wait keep polling; if
							// nothing appears, the wait throws a timeout exception that the catch
							// below traces.
							return found.isEmpty() ? null : found;
						}
					}
					);
				}
				catch(Exception e) {
					if (ClientTracer.isEnabled(TraceLevel.ERROR)) {
						ClientTracer.exception(e);
					}
				}
				
				if (ClientTracer.isEnabled(TraceLevel.TRACE)) {
					ClientTracer.trace("CRRTWW0160I_FIND_COUNT", new String[]{ String.valueOf(allFinds.size())}); //$NON-NLS-1$	
				}
				
				// Stops at the first locator that yields exactly one element; otherwise the list
				// returned is the last one assigned, which may hold several elements.
				if(allFinds.size() == 1)
					break;
			}
		}
		return allFinds;
	}
		
	// remove elements that are not displayed
	private void filterHiddenElements(List<WebElement> elements) {
		// Uses the iterator's remove so elements can be dropped while iterating; the caller's list
		// is changed in place.
		WebElement element;
		for (Iterator<WebElement> it = elements.iterator(); it.hasNext();) {
			element = it.next();
			if (!element.isDisplayed()) {
				it.remove();
			}
		}
	}
	
	protected boolean ignoreFind( Map<String, String> objectProperties) {
		boolean ignore = false;
		// Searches are skipped for text inputs with a recorded value or content, for textareas,
		// for properties with a locator key and for tags starting with "jq".
		if ( (objectProperties.containsKey("value") || objectProperties.containsKey("content")) && "input".equals(objectProperties.get("tag"))  && "text".equals(objectProperties.get("type"))) //$NON-NLS-1$ //$NON-NLS-2$  //$NON-NLS-3$  //$NON-NLS-4$  //$NON-NLS-5$  //$NON-NLS-6$
			ignore = true;
		else if ("textarea".equals(objectProperties.get("tag"))) //$NON-NLS-1$ //$NON-NLS-2$
			ignore = true;
		else if(objectProperties.containsKey("locator")) //$NON-NLS-1$
			ignore = true;
		else if(isJQuery(objectProperties))
			ignore = true;
		return ignore;
	}

	private boolean isJQuery(Map<String, String> objectProperties) {
		// A map without a "tag" key is never treated as jQuery.
		if(objectProperties != null && objectProperties.containsKey("tag")) //$NON-NLS-1$
			//JQuery tags start with "jq"
			if(objectProperties.get("tag").startsWith("jq")) //$NON-NLS-1$ //$NON-NLS-2$
				return true;
		return false;
	}

	/**
	* We will not execute any interaction if object is JQuery
	*/
	public boolean canExecuteAction(IWebPlayerEvent event) {
		boolean ignore = false;
		// Reads startEvent, so start must have run on this player before this is called.
		String browser = startEvent.getActionProperties().get("browser"); //$NON-NLS-1$ 
		String actionType = event.getActionType();
		
		// Verification points and variable assignments never run as interactions; the check then
		// also excludes jQuery objects and oninput on 64-bit IE.
		if("vp".equals(actionType) || "assignVariable".equals(actionType)) { //$NON-NLS-1$ //$NON-NLS-2$ 
			ignore = true;
		} else if (isJQuery(event.getObjectProperties())) {
			ignore = true;
		} else if (BrowserInfo.INTERNET_EXPLORER64.equals(BrowserInfo.fromString(browser))
				&& "oninput".equals(actionType)) { //$NON-NLS-1$
			ignore = true;
		}	
		// Edge
		boolean isEdge = BrowserInfo.MICROSOFT_EDGE.equals(BrowserInfo .fromString(browser));	
		// For Edge, oninput and onclick are skipped regardless of the earlier checks.
		if (isEdge
				&& ("oninput".equals(actionType) || "onclick".equals(actionType))) { //$NON-NLS-1$  //$NON-NLS-2$
			ignore = true;
		} 
		
		return !ignore;
	}
	
	public boolean findObject(IWebPlayerEvent event) {
		boolean found = false; 
		if(event != null) {
			// An ignored object returns false without setting any status, and theElement is left
			// as it was.
			if(ignoreFind(event.getObjectProperties())) {
				return found;
			}
			
			theElement = null;			
			// The script timeout of the event bounds each locator's wait.
			List<WebElement> elements = findElements(event.getObjectProperties(), event.getScriptTimeout() );
						
			// filter hidden elements out of the list of found elements
			if (FILTER_HIDDEN_ELEMENTS && elements.size()>0){
				filterHiddenElements(elements);
			}
				
			if(elements.size() == 0)
			{
				event.setStatus(TestLogStatus.FAILURE, StatusMessage.OBJECT_NOT_FOUND);
			}
			else if (elements.size() == 1)
			{
				theElement = elements.get(0);
				found = true;
			}
			else if (elements.size() > 1)
			{
				//use first if ambiguous
				if (SELECT_FIRST_AMBIGUOUS){
					theElement = elements.get(0);
					found=true;
				}else{
					// Several visible matches give INCONCLUSIVE with the match count, and
					// theElement stays null.
					event.setStatus(TestLogStatus.INCONCLUSIVE,
							StatusMessage.AMBIGUOUS_OBJECT,
							new String[] {Integer.toString(elements.size())});
				}
			}
		}
		return found;
	}
	
	////////////////////////////////////////////////////////////
	// ACTION PROCESSING CODE
	////////////////////////////////////////////////////////////

	public String getPlayerName() {
		return "Selenium WebDriver Player"; //$NON-NLS-1$
	}
	
	public void onclick(IWebPlayerEvent event) {
		if( driver != null && theElement != null ){
			
			boolean useKeyAction = false;
			WebDriver wrappedDriver = driver.getWrappedDriver();
			// On Internet Explorer an image-map area is activated with the Enter key instead of a
			// click.
			if( wrappedDriver instanceof InternetExplorerDriver ){
				Map<String,String> objectProperties = event.getObjectProperties();
				if( objectProperties.containsKey("tag") && objectProperties.get("tag").equalsIgnoreCase("area") ){
					useKeyAction = true;
				}
			}
			
			if(useKeyAction) {
				theElement.sendKeys(Keys.ENTER);
			}
			else {
				theElement.click();
			}
			event.setStatus(TestLogStatus.SUCCESS);
		}
		else{
			event.setStatus(TestLogStatus.FAILURE);
		}
	}

	public void oninput(IWebPlayerEvent event) {
		if(theElement != null) {
			// Existing text is cleared first, so the field ends up holding exactly the recorded
			// "newtext".
			theElement.clear();
			theElement.sendKeys(event.getActionProperties().get("newtext")); //$NON-NLS-1$
			event.setStatus(TestLogStatus.SUCCESS);
		}
		else {
			event.setStatus(TestLogStatus.FAILURE);
		}
	}

	public void Click(IWebPlayerEvent event) {
		if(theElement != null) {
			theElement.click();
			event.setStatus(TestLogStatus.SUCCESS);
		}
		else {
			event.setStatus(TestLogStatus.FAILURE);
		}
	}

	public void onchange(IWebPlayerEvent event) {
		if (theElement != null) {
			// Select requires a select element; another tag makes the Select constructor throw,
			// and no status is set here.
			Select select = new Select(theElement);
			select.selectByVisibleText(event.getActionProperties().get("newtext")); //$NON-NLS-1$ 
			event.setStatus(TestLogStatus.SUCCESS);
		}
		else {
			event.setStatus(TestLogStatus.FAILURE);
		}
	}

	public void onmouseover(IWebPlayerEvent event) {
		if (driver != null && theElement != null) {
			// Moves the mouse over the element's coordinates; the driver must implement
			// HasInputDevices, otherwise the cast throws.
			Locatable hoverItem = (Locatable) theElement;
			Mouse mouse = ((HasInputDevices) driver).getMouse();
			mouse.mouseMove(hoverItem.getCoordinates());
			event.setStatus(TestLogStatus.SUCCESS);
		}
		else {
			event.setStatus(TestLogStatus.FAILURE);
		}
	}
	
	public void back(IWebPlayerEvent event) {
		if (driver != null ) {
			String browser = startEvent.getActionProperties().get("browser");	
			boolean isSafari = BrowserInfo.SAFARI.equals(BrowserInfo.fromString(browser));
			// On Safari, history navigation goes through a JavaScript history.go call instead of
			// the navigate API.
			if ( isSafari) {
				((JavascriptExecutor) driver).executeScript("history.go(-1)"); //$NON-NLS-1$
			}
			else {
				driver.navigate().back();
			}
			
			event.setStatus(TestLogStatus.SUCCESS);
		}
		else {
			event.setStatus(TestLogStatus.FAILURE);
		}
	}
	
	public void forward(IWebPlayerEvent event) {
		if (driver != null ) {

			String browser = startEvent.getActionProperties().get("browser");
			boolean isSafari = BrowserInfo.SAFARI.equals(BrowserInfo.fromString(browser));
			if ( isSafari) {
				((JavascriptExecutor) driver).executeScript("history.go(1)"); //$NON-NLS-1$
			}
			else {
				driver.navigate().forward();
			}
			
			event.setStatus(TestLogStatus.SUCCESS);
		}
		else {
			event.setStatus(TestLogStatus.FAILURE);
		}
	}
	
	public void refresh(IWebPlayerEvent event) {
		if (driver != null ) {
			driver.navigate().refresh();
			event.setStatus(TestLogStatus.SUCCESS);
		}
		else {
			event.setStatus(TestLogStatus.FAILURE);
		}				
	}
	
	public void alert(IWebPlayerEvent event){
		if(this.driver == null){
			event.setStatus(TestLogStatus.FAILURE);
		}
		else {
			try {
				//Wait for the alert box to appear
				WebDriverWait wait = new WebDriverWait(driver,10);
				wait.until(ExpectedConditions.alertIsPresent());

				Alert javascriptconfirm = this.driver.switchTo().alert();
				// An alert is always dismissed, and focus is then returned to the page content.
				javascriptconfirm.dismiss();
				
				event.setStatus(TestLogStatus.SUCCESS);
				
				//switch back 
				this.driver.switchTo().defaultContent();
			} catch (NoAlertPresentException e) {
				if (ClientTracer.isEnabled(TraceLevel.ERROR)) {
					ClientTracer.exception(e);
				}
				event.setStatus(TestLogStatus.FAILURE, StatusMessage.NO_DIALOG_FOUND);
			} catch (org.openqa.selenium.TimeoutException e) {
				if (ClientTracer.isEnabled(TraceLevel.ERROR)) {
					ClientTracer.exception(e);
				}
				event.setStatus(TestLogStatus.FAILURE, StatusMessage.NO_DIALOG_FOUND);
			}
					
		}
	}

	public void confirm(IWebPlayerEvent event) {
		if(this.driver == null)	{
			event.setStatus(TestLogStatus.FAILURE);
		} else {
			try {
			
				//Wait for the alert box to appear
				WebDriverWait wait = new WebDriverWait(driver,10);
				wait.until(ExpectedConditions.alertIsPresent());
			
				Alert javascriptconfirm = this.driver.switchTo().alert();
				// The "jsbutton" property picks the button: "true" accepts the dialog, any other
				// value or a missing property dismisses it.
				if( Boolean.parseBoolean(event.getActionProperties().get("jsbutton"))){ //$NON-NLS-1$
					javascriptconfirm.accept();
				} else {
					javascriptconfirm.dismiss();
				}
				event.setStatus(TestLogStatus.SUCCESS);
				//switch back to main context
				this.driver.switchTo().defaultContent();
			} catch (NoAlertPresentException e) {
				if (ClientTracer.isEnabled(TraceLevel.ERROR)) {
					ClientTracer.exception(e);
				}
				event.setStatus(TestLogStatus.FAILURE, StatusMessage.NO_DIALOG_FOUND);
				
			} catch (TimeoutException e) {
				if (ClientTracer.isEnabled(TraceLevel.ERROR)) {
					ClientTracer.exception(e);
				}
				event.setStatus(TestLogStatus.FAILURE, StatusMessage.NO_DIALOG_FOUND);
			}
				
					
		}
	}

	public void prompt(IWebPlayerEvent event) {
		if(this.driver == null)	{
			event.setStatus(TestLogStatus.FAILURE);
		} else {
			try {
				//Wait for the alert box to appear
				WebDriverWait wait = new WebDriverWait(driver,10);
				wait.until(ExpectedConditions.alertIsPresent());
			
				Alert javascriptprompt = this.driver.switchTo().alert();
				// The recorded "newtext" is typed into the prompt before it is accepted or
				// dismissed.
				javascriptprompt.sendKeys(event.getActionProperties().get("newtext")); //$NON-NLS-1$
				
				if( Boolean.parseBoolean(event.getActionProperties().get("jsbutton"))){ //$NON-NLS-1$
					javascriptprompt.accept();
				} else {
					javascriptprompt.dismiss();
				}
				event.setStatus(TestLogStatus.SUCCESS);
				//switch back to main context
				this.driver.switchTo().defaultContent();
			} catch (NoAlertPresentException e) {
				if (ClientTracer.isEnabled(TraceLevel.ERROR)) {
					ClientTracer.exception(e);
				}
				
				event.setStatus(TestLogStatus.FAILURE, StatusMessage.NO_DIALOG_FOUND);
			} catch (TimeoutException e) {
				if (ClientTracer.isEnabled(TraceLevel.ERROR)) {
					ClientTracer.exception(e);
				}
				
				event.setStatus(TestLogStatus.FAILURE, StatusMessage.NO_DIALOG_FOUND);
			}
				
				
		}

	}
	
	public void Enter(IWebPlayerEvent event) {	
		// These recorded actions are not played by this player and are reported through the
		// inherited not-implemented status.
		setActionNotImplemented(event);
	}

	public void onkeydown(IWebPlayerEvent event) {
		setActionNotImplemented(event);
	}
	public void onkeypress(IWebPlayerEvent event) {
		setActionNotImplemented(event);
	}
	public void ondblclick(IWebPlayerEvent event) {
		setActionNotImplemented(event);
	}
	public void onmousemove(IWebPlayerEvent event) {
		setActionNotImplemented(event);
	}
	public void ontap(IWebPlayerEvent event) {
		setActionNotImplemented(event);
	}

}
