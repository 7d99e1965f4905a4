/*
 * Wraps a WebDriver as an event-firing driver that listens to its own events, so it can time
 * script runs, navigation, back, forward and a document-ready wait. Each before hook starts a Time
 * stopwatch and the matching after hook ends it, but only while shouldTime is set. collectTimes
 * then copies or traces the finished timings into a player event and clears them. isBrowserReady
 * turns timing off around its own readyState script. The class also keeps a main window handle
 * that survives close, and a stopped flag that quit sets.
 */
package com.ibm.rational.test.rtw.webgui.player;

import com.google.common.base.Function;
import com.ibm.rational.test.rtw.webgui.execution.util.ClientTracer;
import com.ibm.rational.test.rtw.webgui.execution.util.IClientTrace;
import com.ibm.rational.test.rtw.webgui.playback.IWebPlayerEvent;
import com.ibm.rational.test.rtw.webgui.playback.WebGuiResult;

import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import org.openqa.selenium.By;
import org.openqa.selenium.Capabilities;
import org.openqa.selenium.JavascriptExecutor;
import org.openqa.selenium.NoAlertPresentException;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.remote.RemoteWebDriver;
import org.openqa.selenium.support.events.EventFiringWebDriver;
import org.openqa.selenium.support.events.WebDriverEventListener;
import org.openqa.selenium.support.ui.FluentWait;
import org.openqa.selenium.support.ui.Wait;

public class WebGuiDriver extends EventFiringWebDriver implements
		WebDriverEventListener {
	/**
	 * Stopwatch over System.currentTimeMillis. start clears the ready flag, and end sets it and
	 * stores the difference, so isReady is true only between an end and the next start or reset.
	 * Example: start at 1000 and end at 1250 gives getTimeTaken 250.
	 */
	static class Time {
		private long timeStart;
		private long timeEnd;
		private long time;
		
		private boolean timeReady;
		
		public static long getCurrentTime() {
			return System.currentTimeMillis();
		}
		
		public void start() {
			timeReady = false;
			timeStart = getCurrentTime();
		}
		
		public void end() {
			timeReady = true;
			timeEnd = getCurrentTime();
			time = (timeEnd - timeStart);
		}
		
		public long getTimeTaken() {
			return time;	
		}
		
		public void reset() {
			time = timeEnd = timeStart = 0;
			timeReady = false;
		}
		
		public boolean isReady() {
			return timeReady;
		}
	}
	
	/**
	 * One stopwatch per timed action; each is started in a before hook, ended in the matching
	 * after hook, then read and cleared by collectTimes.
	 */
	private Time docReadyTime = new Time(); 
	private Time scriptTime = new Time();
	private Time navigateTime = new Time();
	private Time backTime = new Time();
	private Time forwardTime = new Time();
	
	//
	//	time ignored for runs internal to the tool
	//  happens with waitForBrowserReady()
	//

	private boolean shouldTime = true;
	/**
	 * Set only by quit and read through isStopped.
	 */
	private boolean stopped = false;
	
	//
	//	mainWindowHandle - when the main window is closed, another open
	//	window handle (or null if none is left) becomes the main one
	//
	private String mainWindowHandle;

	/**
	 * Cleared on construction; in this class only its own setter changes it.
	 */
	private boolean closeCurrentWindowDuringNextSwitch;

	
	/**
	 * Registering itself as listener routes the wrapped driver's events back to this class's
	 * before and after hooks; the current window becomes the main one if none is recorded yet.
	 */
	public WebGuiDriver(WebDriver driver) {
		super(driver);
		closeCurrentWindowDuringNextSwitch = false;
		register(this);
		setMainWindowHandle();
	}
	
	//
	//	use these functions to ignore some calls
	//	isBrowserReady uses them to keep its own script calls out of the timings
	//
    public void ignoreTime() {
    	shouldTime = false;
    }
    
    public void resumeTime() {
    	shouldTime = true;
    }
    
    public boolean isStopped() {
    	return stopped;
    }


	/**
	 * Reads the version from the remote capabilities. It returns "0" when the wrapped driver is
	 * not a RemoteWebDriver, when the capabilities or version are null, or when the lookup throws.
	 */
	public String getBrowserVersion() {
		String version = null;
 		try {
			if(getWrappedDriver() instanceof RemoteWebDriver) {
				Capabilities cap = ( (RemoteWebDriver) getWrappedDriver()).getCapabilities();
				if (cap != null) {
					version = cap.getVersion();
				}
			}
		} catch (Exception e) {
			if (ClientTracer.isEnabled(IClientTrace.TraceLevel.ERROR)) {
				ClientTracer.exception(e);
			}
		}
 		return (version != null) ? version : "0"; 
	}

	/**
	 * All three values are in milliseconds.
	 */
	public void setDriverTimeouts(long scriptTimeout, long implicitlyWait, long pageLoadTimeout) {
		super.manage().timeouts().setScriptTimeout(scriptTimeout, TimeUnit.MILLISECONDS);
		super.manage().timeouts().implicitlyWait(implicitlyWait, TimeUnit.MILLISECONDS);
		super.manage().timeouts().pageLoadTimeout(pageLoadTimeout, TimeUnit.MILLISECONDS);
	}
    
    /**
     * Copies the start and end stamps of a finished document-ready or navigate timing into the
     * event's result. Navigate is written second, so its stamps win when both are ready. Script,
     * back and forward durations are only traced. Each finished timer is reset so the same timing
     * is not reported twice.
     */
    public void collectTimes(IWebPlayerEvent event) {
    	WebGuiResult result = event.getWebGuiResult();    	
    	if (docReadyTime.isReady()) {
	    	result.event.timestamp = docReadyTime.timeStart;
	    	result.event.endTimestamp = docReadyTime.timeEnd;
			if (ClientTracer.isEnabled(IClientTrace.TraceLevel.TRACE)) {
				ClientTracer.trace("CRRTWW0161I_TIME_TAKEN", new String[] {"ready", Long.toString(docReadyTime.getTimeTaken())});
			}
    		docReadyTime.reset();
    	}
    	
    	if (navigateTime.isReady()) {
	    	result.event.timestamp = navigateTime.timeStart;
	    	result.event.endTimestamp = navigateTime.timeEnd;
			if (ClientTracer.isEnabled(IClientTrace.TraceLevel.TRACE)) {
				ClientTracer.trace("CRRTWW0161I_TIME_TAKEN", new String[] {"navigate", Long.toString(navigateTime.getTimeTaken())});
			}
    		navigateTime.reset();
    	}
    	
    	if (scriptTime.isReady()) {
			if (ClientTracer.isEnabled(IClientTrace.TraceLevel.TRACE)) {
				ClientTracer.trace("CRRTWW0161I_TIME_TAKEN", new String[] {"script", Long.toString(scriptTime.getTimeTaken())});
			}
    		scriptTime.reset();
    	}
    	
    	if (backTime.isReady()) {
			if (ClientTracer.isEnabled(IClientTrace.TraceLevel.TRACE)) {
				ClientTracer.trace("CRRTWW0161I_TIME_TAKEN", new String[] {"back", Long.toString(backTime.getTimeTaken())});
			}
    		backTime.reset();
    	}
    	
    	if (forwardTime.isReady()) {
			if (ClientTracer.isEnabled(IClientTrace.TraceLevel.TRACE)) {
				ClientTracer.trace("CRRTWW0161I_TIME_TAKEN", new String[] {"forward", Long.toString(forwardTime.getTimeTaken())});
			}
    		forwardTime.reset();
    	}
    	
    }
	
	public String getMainWindowHandle() {
		return mainWindowHandle;
	}
	
	
	private void setMainWindowHandle(String mainWindowHandle) {
		this.mainWindowHandle = mainWindowHandle;
	}
	
	/**
	 * Chooses the first open handle that differs from the current main one, or null when none is
	 * left or the handle list cannot be read; close calls it before the window actually closes.
	 */
	private void assignMainWindowHandle() {
		String mhandle = null;
		try {
			for (String handle : super.getWindowHandles() ) {
				if (! handle.equals(mainWindowHandle) ) {
					mhandle = handle;
					break;
				}
			}			
		} catch (Exception e) {
			if (ClientTracer.isEnabled(IClientTrace.TraceLevel.DEBUG)) {
				ClientTracer.exception(e);
			}
		}
		mainWindowHandle = mhandle;			
	}
	
	/**
	 * Keeps an existing main handle; a failure to read the current handle is traced and leaves it
	 * null.
	 */
	private void setMainWindowHandle() {
		if (getMainWindowHandle() == null) {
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
	 * Times the whole wait, so the recorded span ends at ready state or at the timeout, whichever
	 * comes first.
	 */
	public void setDocumentReadyTime(long timeout) {
		docReadyTime.start();
		waitForBrowserReady(timeout);
		docReadyTime.end();
	}

    /**
     * Polls isBrowserReady every 50 ms until it returns true or the timeout passes. The timeout
     * exception is swallowed, so callers cannot tell success from expiry; with 2000 ms that is at
     * most about 40 polls.
     */
    public void waitForBrowserReady(long timeout) {
        try{
          Wait<WebDriver> wait = new FluentWait<WebDriver>(this)
              .withTimeout(timeout, TimeUnit.MILLISECONDS)
              .pollingEvery(50, TimeUnit.MILLISECONDS);

        	Function<WebDriver, Boolean> funk = new Function<WebDriver, Boolean>() {
					@Override
					public Boolean apply(WebDriver driver) {
		                return isBrowserReady();
					}
        	};
        	wait.until(funk);
        } catch (Exception e) {
        	//we want to ignore any and all exceptions
        }
    }
  	
    /**
     * An open alert counts as ready, because the switch succeeds and control reaches the final
     * return true; otherwise the page's readyState must be complete. Timing is paused so this
     * script call does not start or end scriptTime. The finally block resumes timing even on
     * failure, leaving it on afterward.
     */
    public boolean isBrowserReady() {
    	try {
    		ignoreTime();
    		
    		try {
    			//this will trigger a no alert exception if there is no alert
    			switchTo().alert();
    		} catch (NoAlertPresentException e) {
    			Object find = ((JavascriptExecutor) this).executeScript("if ( document ) { return document.readyState=='complete'; } return false;", new Object[0]);
            	if (find != null) {
            		return Boolean.valueOf(find.toString());
            	} 
            	return false;
    		}
    	} catch (Exception e) {
    		// Any other driver error is reported as not ready, so the wait keeps polling until its
    		// timeout.
    		return false;
    	} finally {
    		resumeTime();
    	}	
    	return true;
    }
    
	@Override
	public void onException(Throwable throwable, WebDriver driver) {
	}
	
	/**
	 * 
	 * 	For time collection
	 * 
	 */
	@Override
	public void beforeScript(String script, WebDriver driver) {
		// Calls made while shouldTime is false neither start nor end a timer, so the stopwatch
		// keeps its earlier state.
		if(shouldTime) {
			scriptTime.start();
		}
	}

	@Override
	public void beforeNavigateTo(String url, WebDriver driver) {
		if(shouldTime) {
			navigateTime.start();
		}
	}

	@Override
	public void beforeNavigateForward(WebDriver driver) {
		if(shouldTime) {
			forwardTime.start();
		}
	}

	@Override
	public void beforeNavigateBack(WebDriver driver) {
		if(shouldTime) {
			backTime.start();
		}
	}

	/**
	 * 
	 *  time collection doesn't cover these actions
	 * 
	 */
	@Override
	public void beforeFindBy(By by, WebElement element, WebDriver driver) {
	}

	@Override
	public void beforeClickOn(WebElement element, WebDriver driver) {
	}

	@Override
	public void beforeChangeValueOf(WebElement element, WebDriver driver) {
	}

	@Override
	public void afterScript(String script, WebDriver driver) {
		if(shouldTime) {
			scriptTime.end();
		}
	}

	@Override
	public void afterNavigateTo(String url, WebDriver driver) {
		if(shouldTime) {
			navigateTime.end();
		}
	}

	@Override
	public void afterNavigateForward(WebDriver driver) {
		if(shouldTime) {
			forwardTime.end();
		}
	}

	@Override
	public void afterNavigateBack(WebDriver driver) {
		if(shouldTime) {
			backTime.end();
		}
	}

	@Override
	public void afterFindBy(By by, WebElement element, WebDriver driver) {
	}

	@Override
	public void afterClickOn(WebElement element, WebDriver driver) {
	}

	@Override
	public void afterChangeValueOf(WebElement element, WebDriver driver) {
	}

   //
	//	close is overridden to maintain a reference to the main window handle
	//
	@Override
	public void close() {
		// If the main window is the one being closed, a replacement is picked while its handle is
		// still in the window list, and only then is the window closed.
		String currentHandle = getWindowHandle();

		if (currentHandle.equals(getMainWindowHandle())) {
			assignMainWindowHandle();
		}
		super.close();
	}
	
	@Override
	public void quit() {
		// Marked before quitting, so isStopped is true even if the quit call throws.
		stopped = true;
		super.quit();
	}

	public boolean isCloseCurrentWindowDuringNextSwitch() {
		return closeCurrentWindowDuringNextSwitch;
	}

	public void setCloseCurrentWindowDuringNextSwitch(
			boolean closeCurrentWindowDuringNextSwitch) {
		this.closeCurrentWindowDuringNextSwitch = closeCurrentWindowDuringNextSwitch;
	}



}
