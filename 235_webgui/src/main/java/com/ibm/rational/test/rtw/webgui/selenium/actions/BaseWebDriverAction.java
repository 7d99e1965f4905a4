/*
 * Base for WebDriver playback actions. execute runs a subclass's executeAction against the shared
 * WebGuiDriver and turns any thrown exception into an action result. Exceptions pass through three
 * stages: getCorrectedWebDriverException re-types a plain WebDriverException from its message or
 * cause, getTestPlayerException maps the Selenium type onto a player exception, and
 * handleException maps that onto a failure or fatal result. Subclasses share the driver, target
 * element and bounds through protected fields, and the frame helpers move the driver into or out
 * of nested frames around work on an element.
 */
package com.ibm.rational.test.rtw.webgui.selenium.actions;

import com.ibm.rational.test.rtw.webgui.execution.exception.BrowserClosedException;
import com.ibm.rational.test.rtw.webgui.execution.exception.InternalException;
import com.ibm.rational.test.rtw.webgui.execution.exception.InvisibleElementException;
import com.ibm.rational.test.rtw.webgui.execution.exception.TestPlayerException;
import com.ibm.rational.test.rtw.webgui.execution.exception.UnexpectedWindowException;
import com.ibm.rational.test.rtw.webgui.execution.playback.ActionResult;
import com.ibm.rational.test.rtw.webgui.execution.playback.IActionInput;
import com.ibm.rational.test.rtw.webgui.execution.playback.IActionResult;
import com.ibm.rational.test.rtw.webgui.execution.playback.StatusMessage;
import com.ibm.rational.test.rtw.webgui.execution.util.ClientTracer;
import com.ibm.rational.test.rtw.webgui.execution.util.IClientTrace;

import java.net.ConnectException;
import java.util.List;

import org.openqa.selenium.By;
import org.openqa.selenium.JavascriptExecutor;
import org.openqa.selenium.NoSuchElementException;
import org.openqa.selenium.NoSuchSessionException;
import org.openqa.selenium.NoSuchWindowException;
import org.openqa.selenium.ScriptTimeoutException;
import org.openqa.selenium.TimeoutException;
import org.openqa.selenium.UnhandledAlertException;
import org.openqa.selenium.WebDriverException;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.firefox.FirefoxDriver;
import org.openqa.selenium.remote.UnreachableBrowserException;

public abstract class BaseWebDriverAction implements IWebDriverAction {

	private static final String IFRAME = "iframe";
	private static final String FRAME = "frame";
	
	/**
	 * Set by the constructor or setDriver; while it is null, execute returns a fatal result
	 * without calling executeAction.
	 */
	protected WebGuiDriver driver;
	/**
	 * Target element of the action; switchToTheElementFrame sets it to null when a frame on the
	 * path to it can't be found.
	 */
	protected WebElement theElement;
	protected WebGuiElementBounds theElementBounds;

	/**
	 * Default constructor : no args
	 */
	public BaseWebDriverAction() {
		super();
	}

	/**
	 * Constructor : with WebGuiDriver parameter
	 * 
	 * @param driver
	 */
	public BaseWebDriverAction(WebGuiDriver driver) {
		super();
		this.driver = driver;
	}

	/**
	 * A plain WebDriverException is re-typed first, so a message reporting the browser not
	 * reachable becomes UnreachableBrowserException and then BrowserClosedException. Both timeout
	 * kinds map to the player TimeoutException, a lost browser, window or session to
	 * BrowserClosedException, an unhandled alert to UnexpectedWindowException, and anything else
	 * is wrapped in InternalException.
	 */
	protected TestPlayerException getTestPlayerException(Exception e) {
		
		if (e instanceof WebDriverException) {
			e = getCorrectedWebDriverException((WebDriverException) e);
		}
		
		if (e instanceof TimeoutException || e instanceof ScriptTimeoutException) {
			return new com.ibm.rational.test.rtw.webgui.execution.exception.TimeoutException();
		}
		else if (e instanceof UnreachableBrowserException || e instanceof NoSuchWindowException || e instanceof NoSuchSessionException) {
			return new BrowserClosedException();
		}
		else if (e instanceof UnhandledAlertException) {
			return new UnexpectedWindowException();
		}
		else {
			return new InternalException(e);
		}
	}
	
	/**
	 * Logs the exception when error tracing is on, then chooses the result from the mapped
	 * exception: a closed browser gives a fatal result, every other case a failure with its own
	 * status message and no message arguments.
	 */
	protected IActionResult handleException(Exception e) {
		
		if (ClientTracer.isEnabled(IClientTrace.TraceLevel.ERROR)) {
			ClientTracer.exception("HandleException {0}", e);
		}
		IActionResult result = null; 

		TestPlayerException tpe = getTestPlayerException(e); 

		if (tpe instanceof com.ibm.rational.test.rtw.webgui.execution.exception.TimeoutException) {
			result =  ActionResult.failure().message(StatusMessage.TIMEOUT_WHILE_ACTION, new String[]{}).result();
		} 
		else if (tpe instanceof BrowserClosedException) {
			result = ActionResult.fatal().message(StatusMessage.ERROR_BROWSER_CLOSED, new String[]{}).result();
		}
		else if (tpe instanceof InvisibleElementException) {
			result = ActionResult.failure().message(StatusMessage.ACTION_ELEMENT_NOT_VISIBLE, new String[]{}).result();
		}
		else if (tpe instanceof UnexpectedWindowException) {
			result = ActionResult.failure().message(StatusMessage.UNEXPECTED_ALERT, new String[]{}).result();
		}
		else {
			result = ActionResult.failure().message(StatusMessage.INTERNAL_ERROR, new String[]{}).result();
		}
		return result;
	}

	/*
	 * When the cause of the error is known, return a specific exception : UnhandledAlertException, UnreachableBrowserException
	 * Otherwise same WebDriverException
	 */
	protected Exception getCorrectedWebDriverException(WebDriverException e) {

		Exception ex = e;
		String msg = e.getMessage();

		// Only an exception whose class is exactly WebDriverException and whose message is not
		// null is re-examined; subclasses and message-less exceptions are returned unchanged.
		if (WebDriverException.class.equals(e.getClass()) && msg != null) {

			if (msg.contains("chrome not reachable")) {
				ex = new UnreachableBrowserException(msg, e);
			}
			else if ((driver.getWrappedDriver() instanceof FirefoxDriver) && msg.startsWith("Failed to find value field") && driver.isAlertPresent(true)) {
				ex = new UnhandledAlertException("Unhandled alert.");
			}
			else if ((driver.getWrappedDriver() instanceof FirefoxDriver) && msg.startsWith("Tried to run command without establishing a connection")) {
				ex = new UnreachableBrowserException(msg, e);
			}
			else if (e.getCause() != null && "org.apache.http.conn.HttpHostConnectException".equals(e.getCause().getClass().getName())
					&& e.getCause().getCause() != null && e.getCause().getCause() instanceof ConnectException) {
				// connection to the browser refused
				ex = new UnreachableBrowserException("", e);
			}

			ClientTracer.trace("CorrectedWebDriverException {0}", ex.getClass());
		}

		return ex;
	}

	/**
	 * Getter : driver
	 * 
	 */
	public WebGuiDriver getDriver() {
		return this.driver;
	}

	/**
	 * Setter : driver
	 * 
	 * @param driver
	 */
	public void setDriver(WebGuiDriver driver) {
		this.driver = driver;
	}

	/**
	 * Getter : theElement
	 * 
	 */
	public WebElement getTheElement() {
		return this.theElement;
	}

	/** 
	 * Settter theElement
	 * 
	 * @param el
	 */
	public void setTheElement(WebElement el) {
		this.theElement = el;
	}

	/**
	 * Getter : theElementBounds
	 * 
	 */
	public WebGuiElementBounds getTheElementBounds() {
		return this.theElementBounds;
	}

	/** Setter : theElementBounds
	 * 
	 * @param elBounds
	 */
	public void setTheElementBounds(WebGuiElementBounds elBounds) {
		this.theElementBounds = elBounds;
	}

	/**
	 * Catches every Exception from executeAction and converts it with handleException, so none
	 * escapes to the caller; on success the caller gets whatever executeAction returned, which is
	 * null for the default implementation.
	 */
	public IActionResult execute(IActionInput event) {

		IActionResult result = null;

		if (driver != null) {
			try {
				result = executeAction(event);
			} catch (Exception e) {
				result = handleException(e);
			}
		} 
		else {
			// A missing driver is fatal rather than a failure, because no action can run.
			if (ClientTracer.isEnabled(IClientTrace.TraceLevel.FATAL)) {
				ClientTracer.fatal("CRRTWW0200E_EXCEPTION", "driver null");
			}
			result = ActionResult.fatal().message(StatusMessage.INTERNAL_ERROR, new String[]{}).result();
		}

		return result;
	}

	/**
	 * Subclasses implement their execution in the execute method. By default,
	 * return null.
	 * 
	 * @param event
	 * @return IActionResult
	 */
	protected IActionResult executeAction(IActionInput event) {
		return null;
	}
	
	/**
	 * Reads the frame path that page script stored in document.listOfObjects and switches into
	 * each frame by XPath, starting from the last entry. Each switch is relative to the frame
	 * entered before it. If a frame is missing, theElement is set to null and the driver stays in
	 * the deepest frame reached. A null list leaves the driver where it is.
	 */
	public void switchToTheElementFrame() {
		// TBD - Get extended DOM XPATH and get IFrame elements
		JavascriptExecutor js = (JavascriptExecutor) this.driver;
		List<String> frameList = (List<String>) js.executeScript("return document.listOfObjects");
		if(frameList == null) {
			return;
		}
		int frameListSize = (frameList.size()-1);
		String frameXpath = "";

		//Navigate till theElement, Sequence from Child to Parent otherwise stale
		for(int i=frameListSize; i >=0; i --) {
			frameXpath = frameList.get(i);
			try {
				this.driver.switchTo().frame(this.driver.findElement(By.xpath(frameXpath)));
			}
			catch (NoSuchElementException e) {
				this.theElement = null;
				break;
			}
		}
		return;
	}
	
	// Non-iframe error when switching from frame
	public void switchToDefaultContent() {
		if(this.driver.isAlertPresent() == false) { // Avoid this operation if browser closed by user with alert
			try {
				this.driver.switchTo().defaultContent();
			}catch (NoSuchWindowException e) {
				// When the current window is gone, fall back to the main window handle that the
				// driver holds.
				String mainHandle = this.driver.getMainWindowHandle();
				this.driver.switchTo().window(mainHandle); // switch to main window
			}catch(Exception e) {
				// Other errors are only logged, so the caller continues in whatever context the
				// driver is in.
				ClientTracer.error("Switch Window Error", e);
			}
		}
	}

	/**
	 * Switches into the given frame and returns its active element,
	 * descending further while that element is itself a frame.
	 */
	public WebElement getElementWithinFrame(WebElement element) {

		// Recursion stops at the first active element that is not a frame or iframe. The driver is
		// left inside the innermost frame, so callers that need the top document have to switch
		// back, for example with switchToDefaultContent.
		this.driver.switchTo().frame(element);
		WebElement elem = this.driver.switchTo().activeElement();
		if(elem != null && isFrameElement(elem)) {
			elem = getElementWithinFrame(elem);
		}

		return elem;
	}


	/**
	 * Tells whether the element is a frame or an iframe.
	 */
	public boolean isFrameElement(WebElement element) {
		// Tag names are compared ignoring case, so "IFRAME" and "Frame" both count.
		String tagName = element.getTagName();
		if(tagName.equalsIgnoreCase(FRAME) || tagName.equalsIgnoreCase(IFRAME)) {
			return true;
		}
		return false;
	}
}
