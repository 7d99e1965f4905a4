/*
 * Drives a browser through Selenium for a web test player. start reads the starting URL and
 * browser name from the action's properties, builds a native driver, wraps it in WebGuiDriver,
 * checks the browser version, records the first window handle, applies timeouts, loads the URL,
 * then sizes the window from test variables. The public actions report their outcome by setting a
 * status on the IWebPlayerEvent they are given. The fields driver, mainWindowHandle and
 * closeCurrentWindowDuringNextSwitch carry state between calls: window switching falls back to
 * mainWindowHandle, and one switch action can defer closing the current window until the next
 * switch.
 */
package com.ibm.rational.test.rtw.webgui.player;

import com.google.common.base.Function;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.DeviceTestLogEvent.TestLogStatus;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.BrowserDimension;
import com.ibm.rational.test.rtw.webgui.execution.util.ClientTracer;
import com.ibm.rational.test.rtw.webgui.execution.util.IClientTrace.TraceLevel;
import com.ibm.rational.test.rtw.webgui.playback.AbstractWebPlayer;
import com.ibm.rational.test.rtw.webgui.playback.BrowserInfo;
import com.ibm.rational.test.rtw.webgui.playback.ITestPlayerVariables;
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

import org.openqa.selenium.Capabilities;
import org.openqa.selenium.Dimension;
import org.openqa.selenium.JavascriptExecutor;
import org.openqa.selenium.OutputType;
import org.openqa.selenium.Platform;
import org.openqa.selenium.Point;
import org.openqa.selenium.TakesScreenshot;
import org.openqa.selenium.TimeoutException;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.chrome.ChromeDriver;
import org.openqa.selenium.chrome.ChromeOptions;
import org.openqa.selenium.firefox.FirefoxDriver;
import org.openqa.selenium.ie.InternetExplorerDriver;
import org.openqa.selenium.remote.DesiredCapabilities;
import org.openqa.selenium.remote.RemoteWebDriver;
import org.openqa.selenium.safari.SafariDriver;
import org.openqa.selenium.support.ui.FluentWait;
import org.openqa.selenium.support.ui.Wait;

/**
 * The abstract implementation for a {@link AbstractWebPlayer} 
 * base on Selenium
 * 
 */
public abstract class AbstractWebDriverPlayer extends AbstractWebPlayer {
	/**
	 * Wrapper around the native driver. It stays null until startBrowser gets a driver from
	 * getBrowserDriver, and several methods treat null as meaning no browser is running.
	 */
	protected WebGuiDriver driver;  
	/**
	 * Element held between actions; only setCurrentElement assigns it here.
	 */
	protected WebElement theElement;
	/**
	 * Fallback target for window switching. It is set by setMainWindowHandle only while still
	 * null, and moved to another open window by assignMainWindowHandle when the main window itself
	 * is closed.
	 */
	protected String mainWindowHandle;
	/**
	 * When true, the next switchToWindow(event) first closes the current window. It is taken from
	 * the previous switch action's "close" property and reset to false whenever a switch fails.
	 */
	protected boolean closeCurrentWindowDuringNextSwitch;
	/**
	 * Built in start's finally block from the browser name, version, host info and an optional
	 * uid; returned by getTestRunUid.
	 */
	protected String testRunUidInfo;
	
	/**
	 * Constant true, so the switch traces below include handles, titles and URLs.
	 */
	protected static final boolean debugtitle = true;
	
	protected AbstractWebDriverPlayer() {
		// All three timeouts are in milliseconds, matching the TimeUnit.MILLISECONDS used in
		// setDriverTimeouts and waitForBrowserReady.
		scriptTimeout = 30000;  // 30s default
    	implicitlyWait = 30000;
    	pageLoadTimeout = 30000;
    	reveal = false;
    	closeCurrentWindowDuringNextSwitch = false;
	}
	
	/**
	 * Maps the browser value to a factory method. For Chrome and both IE variants,
	 * SeleniumActivator sets the driver path first. A failure in any factory is traced and turned
	 * into a FATAL status with a browser-specific message, and null is returned so startBrowser
	 * skips the rest; an unlisted browser gets INVALID_BROWSER. INTERNET_EXPLORER64 reports the
	 * same ERROR_STARTING_IE message as 32-bit IE.
	 */
	protected WebDriver getBrowserDriver(BrowserInfo browser, IWebPlayerEvent event) {
		WebDriver driver = null;
		switch(browser) {
			case CHROME:
				SeleniumActivator.getInstance().setChromeDriverPath(); 
				try {
					driver = createChromeDriver();
				} catch (Exception e) {
					if (ClientTracer.isEnabled(TraceLevel.ERROR ))
			            ClientTracer.exception(e);
					event.setStatus(TestLogStatus.FATAL, StatusMessage.ERROR_STARTING_CHROME);					
				}
				break;
			case FIREFOX:
				try {
					driver = createFireFoxDriver();
				} catch (Exception e) {
					if (ClientTracer.isEnabled(TraceLevel.ERROR ))
			            ClientTracer.exception(e);
					event.setStatus(TestLogStatus.FATAL, StatusMessage.ERROR_STARTING_FF);
				}
				break;
			case INTERNET_EXPLORER:
				SeleniumActivator.getInstance().setIEDriverPath(); 
				try {
					driver = createIEDriver();
				} catch (Exception e) {
					if (ClientTracer.isEnabled(TraceLevel.ERROR ))
			            ClientTracer.exception(e);
					event.setStatus(TestLogStatus.FATAL, StatusMessage.ERROR_STARTING_IE);
				}
				break;
			case INTERNET_EXPLORER64:
				SeleniumActivator.getInstance().setIE64DriverPath(); 
				try {
					driver = createIE64Driver();
				} catch (Exception e) {
					if (ClientTracer.isEnabled(TraceLevel.ERROR ))
			            ClientTracer.exception(e);
					event.setStatus(TestLogStatus.FATAL, StatusMessage.ERROR_STARTING_IE);
				}
				break;
			case SAFARI:
				try {
					driver = createSafariDriver();
				} catch (Exception e) {
					if (ClientTracer.isEnabled(TraceLevel.ERROR ))
			            ClientTracer.exception(e);
					event.setStatus(TestLogStatus.FATAL, StatusMessage.ERROR_STARTING_SAFARI);
				}
				break;
			default:
				event.setStatus(TestLogStatus.FATAL, StatusMessage.INVALID_BROWSER);
				break;
			
		}
		return driver;
	}
	
	/**
	 * Bring a browser to the foreground
	 * @param browser the name of the browser to bring to the foreground.
	 * @return true if successful and false otherwise.
	 */
	private boolean bringBrwoserToForeground(String browser) {
		// Acts only on macOS; elsewhere it returns true without doing anything. On a Mac it runs
		// an AppleScript activate through /bin/sh -c, so for "Apple Safari" the command is
		// osascript -e " tell app \"Apple Safari\" to activate". True only means the process
		// started; its result is not awaited.
		if (Platform.getCurrent().compareTo (Platform.MAC) == 0){
		 String cmd = "osascript -e \" tell app \\\""+browser+"\\\" to activate\"";
		 List<String> shellcmnd = new ArrayList<String>();
		 shellcmnd.add("/bin/sh");
		 shellcmnd.add("-c");
		 shellcmnd.add(cmd);
		 
		 ProcessBuilder pb = new ProcessBuilder(shellcmnd);
		 try {
			 pb.start();
		 }catch (IOException e) {
			 if (ClientTracer.isEnabled(TraceLevel.ERROR )) {
		            ClientTracer.exception(e);
			 }
			 return false;
		 }
		}
		return true;
	}
  /**
   * Create a crome driver
   * @return create a crome driver
   */
  protected WebDriver createChromeDriver()  {
	ChromeOptions options = new ChromeOptions();
	// Chrome is launched with the test-type switch added to its arguments.
	options.addArguments("test-type");
	return new ChromeDriver(options);
  }
  /**
   * Create a IE driver
   * @return create a IE driver
   */
  protected WebDriver createIEDriver()  {
	DesiredCapabilities d = DesiredCapabilities.internetExplorer();
	// Lets the IE driver start whatever the browser's zoom level is.
	d.setCapability(InternetExplorerDriver.IGNORE_ZOOM_SETTING, true);
	return new InternetExplorerDriver(d);
  }
  
  /**
   * Create a IE x64 driver
   * @return create a IE x64 driver
   */
	protected WebDriver createIE64Driver() {
		// The 64-bit variant differs from 32-bit IE only in the driver path that getBrowserDriver
		// sets before calling this.
		return createIEDriver();
	}

	/**
	 * Create a firefox driver
	 * 
	 * @return create a firefox driver
	 */
	protected WebDriver createFireFoxDriver() {
		DesiredCapabilities d = DesiredCapabilities.firefox();
    	// With "ignore", unexpected alerts are left open rather than accepted or dismissed by the
    	// driver.
    	d.setCapability("unexpectedAlertBehaviour", "ignore" ); //$NON-NLS-1$ //$NON-NLS-2$
		FirefoxDriver ffdriver = new FirefoxDriver(d);
		return ffdriver;
		
	}

   /**
    * Create a safari driver
    * @return create a safari driver
    */
  protected WebDriver createSafariDriver() {
	   WebDriver wd = new SafariDriver();
	   // Runs after Safari has launched; a failure here is only traced, and the driver is still
	   // returned.
	   bringBrwoserToForeground("Apple Safari"); //$NON-NLS-1$
	   return wd;
  }

  /**
   * Start a browser to navigate to the given URL
   * @param url  - the URL to navigate to
   */
  protected void startBrowser(String url, BrowserInfo browser, IWebPlayerEvent event) {
	  // A null browser or URL gives FATAL before any driver is made. Wrapping must come first
	  // because the version check and window-handle lookup go through the wrapper. Timeouts are
	  // set before get so the page-load limit governs the first load. A load timeout gives FAILURE
	  // and leaves the browser running. Any other exception gives ERROR if a driver was already
	  // wrapped and FATAL if not.
	  if( browser == null) { 
	      event.setStatus(TestLogStatus.FATAL, StatusMessage.NO_BROWSER);
		  return;
	  }
	  if( url == null) { 
		  event.setStatus(TestLogStatus.FATAL, StatusMessage.INVALID_URL);
		  return;
	  }
	  try {
	    	 WebDriver bdriver = getBrowserDriver(browser, event);
	    	 if (bdriver != null) {
	    	     driver = new WebGuiDriver(bdriver);
        	     checkSupport(browser, event);
        	     setMainWindowHandle();
        	     setDriverTimeouts(browser);
        	     try {
        	         driver.get(url);
        		     event.setStatus(TestLogStatus.SUCCESS);
        		 } catch (TimeoutException t) {
        		     if (ClientTracer.isEnabled (TraceLevel.DEBUG))
        		 	    ClientTracer.debug(t.getMessage());
        		     event.setStatus(TestLogStatus.FAILURE, StatusMessage.TIMEOUT_WHILE_LOAD);
        		 }
        	 }
	  } catch (Exception e) {
		  if (ClientTracer.isEnabled(TraceLevel.ERROR ))
	            ClientTracer.exception(e);
		  TestLogStatus status = TestLogStatus.ERROR;
		  if( driver == null)
	    	status = TestLogStatus.FATAL;
		  event.setStatus(status, StatusMessage.INVALID_BROWSER);
	  }
  }

  /**
   * Asks BrowserInfo whether the version reported by the driver, or "0" when unknown, is
   * supported. On a mismatch it sets ERROR with the browser name, supported version and actual
   * version, and startup carries on.
   */
  private boolean checkSupport(BrowserInfo browser, IWebPlayerEvent event) {
	  boolean supported = false;
	  String bversion = getBrowserVersion();
	  if (browser.isSupported(bversion)) {
		supported = true; 
	  } else {
		  event.setStatus(TestLogStatus.ERROR, StatusMessage.ERROR_STARTING_BROWSER_VERSION,
				  browser.toString(), Integer.toString(browser.getSupportedVersion()), bversion); 
	  }
	  return supported;
  }
  
  // returns a brief string for user hint, not for accuracy of the data
  protected String getHostInfo() {
	  // If the local host cannot be resolved, the host part is dropped and only "osname(osversion)
	  // " remains; otherwise the result has the form "hostname(hostaddress); osname(osversion) ".
	  String info = "";
	  try {
		InetAddress localhost = InetAddress.getLocalHost();
		info = localhost.getHostName() + "(" + localhost.getHostAddress() + "); "; //$NON-NLS-1$ //$NON-NLS-2$
	} catch (UnknownHostException e) {
		if (ClientTracer.isEnabled(TraceLevel.ERROR ))
            ClientTracer.exception(e);
	}
	info += System.getProperty("os.name") //$NON-NLS-1$
			+ "(" + System.getProperty("os.version") + ") "; //$NON-NLS-1$ //$NON-NLS-2$
	return info;
  }
  
  /**
   * Reads the version only when the wrapped driver is a RemoteWebDriver. It returns "0" when there
   * is no driver, the driver is not remote, capabilities are null or the lookup throws, so callers
   * always get a string.
   */
  private String getBrowserVersion() {
	  String version = null;
	  try {
		  if (driver != null && (driver.getWrappedDriver() instanceof RemoteWebDriver)) {
			  Capabilities cap = ((RemoteWebDriver)driver.getWrappedDriver()).getCapabilities();
			  if (cap != null) {
				  version = cap.getVersion();
			  }
		  }
	  } catch (Exception e) {
		  if (ClientTracer.isEnabled (TraceLevel.ERROR))
		     	ClientTracer.exception(e);	  
	  }
	  return version != null ? version : "0";
  }
  protected void setDriverTimeouts(BrowserInfo browser) {
		// Safari is skipped; for the others the three timeout fields are applied in milliseconds.
		if (driver != null && ! BrowserInfo.SAFARI.equals(browser)){
			 driver.manage().timeouts().setScriptTimeout(scriptTimeout, TimeUnit.MILLISECONDS);
			 driver.manage().timeouts().implicitlyWait(implicitlyWait, TimeUnit.MILLISECONDS);
			 driver.manage().timeouts().pageLoadTimeout(pageLoadTimeout, TimeUnit.MILLISECONDS);
		}
	}

  /**
   * Runs document.readyState=='complete' in the page. A null result or any exception, including a
   * failed cast of the wrapper to JavascriptExecutor, yields false.
   */
  protected boolean isBrowserReady() {
	  try {	    
	    // The resume sits in finally so it runs even when the script throws, whenever a driver exists.
	    driver.ignoreTime();
		Object find;
		find = ((JavascriptExecutor) driver).executeScript(
			"return document.readyState=='complete';"); //$NON-NLS-1$
		if (find == null) return false;
		// Boolean.valueOf maps the string "true" to true and anything else to false.
		return Boolean.valueOf(find.toString());
	  } catch (Exception e) {
		 return false; 
	  } finally {
		  if (driver != null)
			  driver.resumeTime();
	  }
  }

  @Override
  public BufferedImage getScreenShot () {
		BufferedImage image = null;
	  	if (System.getProperty("os.name").equalsIgnoreCase("Mac OS X")){
 		 ByteArrayInputStream  bis = null;
 		 if (driver != null)
 		  try {
 			  byte[] screenshotBytes = (byte[]) ((TakesScreenshot) driver).getScreenshotAs(OutputType.BYTES);
 			  bis = new ByteArrayInputStream(screenshotBytes);
 			  image = ImageIO.read(bis);
 		  } catch (Exception e) {
 			  if (ClientTracer.isEnabled (TraceLevel.ERROR))
			     	ClientTracer.exception(e);
 		  } finally {
 			  if (bis != null)
 			    try { 
 				  bis.close();
 			    } catch (IOException e) { }
 		  }
 		 if (image == null) 
 		  image = super.getScreenShot();
  	} else {
  		image = super.getScreenShot();
  	}
    return image;
	}


  protected void stopTestInternal() {
	  // The flag is set before the quit, and driver is not cleared afterwards, so isStopped
	  // reports true through this flag or through the wrapper. The quit goes through
	  // WebDriverAction.executeAction, and its exceptions are swallowed.
	  stopped = true;
	  if( driver != null) { 
		  WebDriverAction.executeAction(new Runnable() {
			public void run() {
			  try {	
		        driver.quit();
			  } catch (Exception e) {}
			 }
		  });
	  }
	  if (ClientTracer.isEnabled (TraceLevel.DEBUG))
	     	ClientTracer.debug("CRRTWW0155I_DONE_EXECUTION"); //$NON-NLS-1$
  } 

	protected void switchToWindow(String toHandle){
		// A null handle only traces "-" and leaves the driver on its current window.
		if (toHandle != null) {
			driver.switchTo().window(toHandle);
			if (ClientTracer.isEnabled (TraceLevel.DEBUG))
				ClientTracer.debug(
					"CRRTWW0162I_SWITCH_WINDOW", //$NON-NLS-1$
					debugtitle ? toHandle + ", " + getCurrentRunningInfo() : ""); //$NON-NLS-1$ //$NON-NLS-2$
		} else {
			if (ClientTracer.isEnabled (TraceLevel.DEBUG))
				ClientTracer.debug(
					"CRRTWW0162I_SWITCH_WINDOW", "-"); //$NON-NLS-1$
		}
	}
	  
	/**
	 * Returns an empty string when there is no driver or the title or URL lookup throws, for
	 * example once the window is gone.
	 */
	public String getCurrentRunningInfo() {
		try {
			if (driver == null)
				return ""; //$NON-NLS-1$
			return driver.getTitle() + " -- " + driver.getCurrentUrl();
		} catch (Exception e) {
			return ""; //$NON-NLS-1$
		}
	}
	  
	/**
	 * Reports SUCCESS or FAILURE on the event; the no-argument form below only traces failures.
	 */
	public void stopTest(IWebPlayerEvent event) {
		try {
			stopTestInternal();
			event.setStatus(TestLogStatus.SUCCESS);
		} catch (Exception e) {
			if (ClientTracer.isEnabled (TraceLevel.ERROR))
		     	ClientTracer.exception(e);
			event.setStatus(TestLogStatus.FAILURE);
		}
	}

	public void stopTest() {
		try {
			stopTestInternal();
		} catch (Exception e) {
			if (ClientTracer.isEnabled (TraceLevel.ERROR))
		     	ClientTracer.exception(e);
		}
	}
	
	@Override
	public void start(IWebPlayerEvent event) {
		// BrowserInfo.fromString parses the browser name. setWebDriverDimension returns early when
		// no driver was made, so it is called without checking whether startBrowser succeeded.
		Map<String, String> actionProperties = event.getActionProperties();
		String url = actionProperties.get("starting_url"); //$NON-NLS-1$
		String browser = actionProperties.get("browser"); //$NON-NLS-1$
		if (ClientTracer.isEnabled (TraceLevel.DEBUG))
        	ClientTracer.debug("CRRTWW0154I_START_BROWSER", url, browser);//$NON-NLS-1$
		try {
			startBrowser(url, BrowserInfo.fromString(browser), event);
			setWebDriverDimension();
		} 
		finally {
			// Runs even when start throws. For example, browser "chrome" with an unknown version
			// gives "chrome(0); " followed by the host info, then "; uid" if test variables supply
			// a uid.
			this.testRunUidInfo = browser+"(" + getBrowserVersion() + ");" + " " + getHostInfo(); //$NON-NLS-1$ //$NON-NLS-2$
			if (testVariables != null) {
				String uid = testVariables.getUidInfo();
				if (uid != null)
				   this.testRunUidInfo = testRunUidInfo + "; " + uid; //$NON-NLS-1$
			}
		}
	}

	/**
	 * Applies RTW_DESKTOP_BROWSER_BOUNDS from test variables. Position is set only when both x and
	 * y are above Integer.MIN_VALUE, and size only when both width and height are positive. So x =
	 * Integer.MIN_VALUE with a width of 1024 and a height of 768 resizes the window without moving
	 * it. Errors are traced and swallowed.
	 */
	private void setWebDriverDimension() {
		try {
			ITestPlayerVariables variables = getTestVariables();
			if (variables == null) return;
			Object oBrowserDimension = variables
					.getObject("RTW_DESKTOP_BROWSER_BOUNDS"); //$NON-NLS-1$
			if (!(oBrowserDimension instanceof BrowserDimension))
				return;
			BrowserDimension bd = (BrowserDimension) oBrowserDimension;
			if (driver == null)
				return;
			WebDriver.Window win = driver.manage().window();
			if (win == null)
				return;
			if (bd.x > Integer.MIN_VALUE && bd.y > Integer.MIN_VALUE) {
				win.setPosition(new Point(bd.x, bd.y));
			}
			if (bd.width > 0 && bd.height > 0) {
				win.setSize(new Dimension(bd.width, bd.height));
			}
		} catch (Exception e) {
			if (ClientTracer.isEnabled(TraceLevel.ERROR))
				ClientTracer.exception(e);
		}
	}
	
	public void close(IWebPlayerEvent event) {
			if (driver != null) {
				String currentHandle = null;
				try {
					currentHandle = driver.getWindowHandle();
					// If the main window is about to close, another open handle becomes main
					// first, so the switch afterwards has a live target. With only one window,
					// mainWindowHandle becomes null and the switch below only traces.
					if (currentHandle.equals(mainWindowHandle)) {
						assignMainWindowHandle();
					}
					driver.close();
					event.setStatus(TestLogStatus.SUCCESS);
				} catch (Exception e) {
					event.setStatus(TestLogStatus.FAILURE);
					if (ClientTracer.isEnabled(TraceLevel.DEBUG))
						ClientTracer.exception(e);
				}
				// Runs whether or not the close succeeded; a failure here is traced and does not
				// change the status already set.
				try {
					switchToWindow(mainWindowHandle);
				} catch (Exception e) {
					if (ClientTracer.isEnabled(TraceLevel.DEBUG))
						ClientTracer.exception(e);
				}
			}	
	}

	/**
	 * Turns isBrowserReady into a SUCCESS or FAILURE status on the event.
	 */
	public boolean isBrowserReady(IWebPlayerEvent event) {
		boolean ready = isBrowserReady();
		if (ready) {
			event.setStatus(TestLogStatus.SUCCESS);
		} else {
			event.setStatus(TestLogStatus.FAILURE);	
		}
		return ready;
	}
	
	/**
	 * Polls the document ready state until it is complete
	 * or the script timeout elapses.
	 */
	public void waitForBrowserReady(IWebPlayerEvent event) {
        try {
          // Calls isBrowserReady every 50 ms for up to scriptTimeout; the default of 30000 ms
          // allows about 600 polls. A false result makes FluentWait keep polling. A timeout or
          // other exception is only traced as an error, and the event's status is left untouched.
          Wait<WebDriver> wait = new FluentWait<WebDriver>(driver)
              .withTimeout(scriptTimeout, TimeUnit.MILLISECONDS)
              .pollingEvery(50, TimeUnit.MILLISECONDS);
            
          Function<WebDriver, Boolean> funk = 
            new Function<WebDriver, Boolean>(){
        	@Override
        	public Boolean apply(WebDriver driver) {
        		return isBrowserReady();
        	}
          };
          wait.until(funk);
        } catch (Exception e) {
            if (ClientTracer.isEnabled(TraceLevel.ERROR))
                ClientTracer.error("CRRTWW0202E_JS_RETURN_ERR", //$NON-NLS-1$
                        "Exception:" + e); //$NON-NLS-1$
  	    }
	}
		
	public void collectAllTimes(IWebPlayerEvent event) {
		if (driver != null) {
			if (! isStopped()) {
		        // The document ready time is set only while the player is not stopped; the times
		        // are collected into the event either way.
		        driver.setDocumentReadyTime(pageLoadTimeout);
			}
			driver.collectTimes(event);
		}	
	}
	
	public WebElement getCurrentElement() {
		return theElement;
	}

	public void setCurrentElement(WebElement element) {
		this.theElement = element;
	}

	public WebGuiDriver getWebDriver() {
		return driver;
	}
	
	@Override
	public boolean isStopped() {
		// True when the base flag is set, there is no driver, or the wrapper reports itself
		// stopped.
		if (super.isStopped()) return true;
		if (driver == null || driver.isStopped()) return true;
		return false;
	}
	
	/**
	 * Picks the first handle that differs from the current main one. If there is none, or listing
	 * the handles throws, mainWindowHandle becomes null.
	 */
	private void assignMainWindowHandle() {
		String mhandle = null;
		try {
			for (String handle : driver.getWindowHandles()) {
				if (handle.equals(mainWindowHandle))
					continue;
				mhandle = handle;
				break;
			}
		} catch (Exception e) {}
		mainWindowHandle = mhandle;
	}
	
	private void setMainWindowHandle() {
		// Only the first call records a handle; later starts keep the earlier value until
		// assignMainWindowHandle replaces it.
		if (mainWindowHandle == null) {
			try {
				mainWindowHandle = driver.getWindowHandle();
			} catch (Exception e) {
				if (ClientTracer.isEnabled (TraceLevel.DEBUG))
					ClientTracer.exception(e);			
			}
		}
	}
	
	public void switchToWindow(IWebPlayerEvent event) {
		try {
			// A close deferred by the previous switch runs first, and its status is cleared so the
			// event reports this switch's outcome.
			if (closeCurrentWindowDuringNextSwitch) {
				close(event);
				event.clearStatus();
			}
			String bwhandle = event.getActionProperties().get("browserwindowhandle"); //$NON-NLS-1$
			String close = event.getActionProperties().get("close"); //$NON-NLS-1$
			// Stores this action's close request for the next call; a missing property parses as
			// false.
			closeCurrentWindowDuringNextSwitch = Boolean.parseBoolean(close);
			if (bwhandle != null) {
				switchToWindow(bwhandle);
				event.setStatus(TestLogStatus.SUCCESS);
			} else {
				String burl = event.getActionProperties().get("browserurl"); //$NON-NLS-1$
				String btitle = event.getActionProperties().get("browsertitle"); //$NON-NLS-1$
				if (ClientTracer.isEnabled (TraceLevel.DEBUG))
		        	ClientTracer.debug(
		        			"CRRTWW0162I_SWITCH_WINDOW", debugtitle ? btitle + ",  " + burl : ""); //$NON-NLS-1$ //$NON-NLS-2$
				// With neither a URL nor a title given, the main window is the target.
				if (burl == null && btitle == null) {
					switchToWindow(mainWindowHandle);
					event.setStatus(TestLogStatus.SUCCESS);
					return;
				}
				// Switches into each window in turn and compares URL and title exactly, where a
				// null criterion matches anything. For example, browsertitle "Login" with no
				// browserurl stops at the first window titled "Login". A window that throws while
				// being inspected is skipped.
				Iterator<String> whandles = driver.getWindowHandles().iterator();
				boolean found = false;
				while(whandles.hasNext()) {
					try {
						String handle = whandles.next();
					    switchToWindow(handle);
	        		    String title = driver.getTitle();
	        		    String url = driver.getCurrentUrl();
	        		    if ((burl == null || burl.equals(url)) &&
	        			    (btitle == null || btitle.equals(title))) {	
	        			       found = true;
	        			       if (ClientTracer.isEnabled (TraceLevel.DEBUG))
	        	        	        ClientTracer.debug(
	        	        	    		  "CRRTWW0162I_SWITCH_WINDOW", debugtitle ? btitle + ", " + burl : ""); //$NON-NLS-1$ //$NON-NLS-2$
	        			       event.setStatus(TestLogStatus.SUCCESS);
	        			       break;
	        		   } 
					} catch (Exception e) {
						if (ClientTracer.isEnabled (TraceLevel.DEBUG))
				     		ClientTracer.exception(e);
						continue; //via the next window;
					}
					
				}
				// No match reports FAILURE with the title, returns to the main window from
				// whichever window was inspected last, and drops any pending close.
				if (!found) {
					if (ClientTracer.isEnabled (TraceLevel.DEBUG))
			        	ClientTracer.debug(
			        		 "CRRTWW0162I_SWITCH_WINDOW", "fail"); //$NON-NLS-1$
					event.setStatus(TestLogStatus.FAILURE, StatusMessage.FAIL_WINDOW_SWITCH, 
							btitle);
					switchToWindow(mainWindowHandle);
					closeCurrentWindowDuringNextSwitch = false;
				}
			}
		} catch (Exception e) {
			if (ClientTracer.isEnabled (TraceLevel.DEBUG))
	     		ClientTracer.exception(e);
			event.setStatus(TestLogStatus.ERROR, StatusMessage.ERROR_WINDOW_SWITCH);
			switchToWindow(mainWindowHandle);
			closeCurrentWindowDuringNextSwitch = false;
		}
	}
	
	/**
	 * Null until start has run.
	 */
	public String getTestRunUid() {
		return this.testRunUidInfo;
	}
  
}
