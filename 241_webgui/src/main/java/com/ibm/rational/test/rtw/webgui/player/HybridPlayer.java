/*
 * Plays web test events by combining a WebDriver-based player and a JavaScript-based player that
 * share one JavaScript executor. start must run before anything else, because only then does the
 * executor receive the driver that the WebDriver player opened. Object lookup tries the JavaScript
 * player before WebDriver, while actions try WebDriver before falling back to JavaScript. Both
 * paths pass the found element between the two players through the executor's buffered element.
 * When the wrapped driver is Internet Explorer, lookups and actions are serialized on this
 * instance, and onclick actions run on a separate thread with a bounded wait. Exceptions become
 * event statuses rather than being thrown.
 */
package com.ibm.rational.test.rtw.webgui.player;

import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.DeviceTestLogEvent.TestLogStatus;
import com.ibm.rational.test.rtw.webgui.execution.util.ClientTracer;
import com.ibm.rational.test.rtw.webgui.execution.util.IClientTrace.TraceLevel;
import com.ibm.rational.test.rtw.webgui.playback.AbstractWebPlayer;
import com.ibm.rational.test.rtw.webgui.playback.ITestPlayer;
import com.ibm.rational.test.rtw.webgui.playback.IWebPlayerEvent;
import com.ibm.rational.test.rtw.webgui.player.js.IJavascriptExecutor;
import com.ibm.rational.test.rtw.webgui.player.js.JSWrappedException;
import com.ibm.rational.test.rtw.webgui.player.js.WebDriverJavascriptExecutor;

import java.awt.image.BufferedImage;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.openqa.selenium.ElementNotVisibleException;
import org.openqa.selenium.NoSuchWindowException;
import org.openqa.selenium.TimeoutException;
import org.openqa.selenium.UnhandledAlertException;
import org.openqa.selenium.WebDriverException;
import org.openqa.selenium.ie.InternetExplorerDriver;
import org.openqa.selenium.remote.UnreachableBrowserException;

public class HybridPlayer extends AbstractWebPlayer implements
		ITestPlayer {

	private WebDriverPlayer webPlayer;
	
	private JSWebPlayer jsPlayer;

	private WebDriverJavascriptExecutor jsExecutor;

	/**
	 * Reset to true by every invokeAction and set false only when an asynchronous Internet
	 * Explorer click did not report completion; collectAllTimes then skips timing for that event.
	 */
	private boolean asyncActionDone = true;

	/**
	 * The executor is created before the JavaScript player because that player is built around it;
	 * all three come from overridable factory methods.
	 */
	public HybridPlayer() {
		webPlayer = createWebDriverPlayer();
		jsExecutor = createJavascriptExecutor();
		jsPlayer = createJSPlayer(jsExecutor);
	}
	
	protected WebDriverPlayer createWebDriverPlayer() {
		return new WebDriverPlayer();
	}

	protected WebDriverJavascriptExecutor createJavascriptExecutor() {
		return new WebDriverJavascriptExecutor();
	}

	protected JSWebPlayer createJSPlayer(IJavascriptExecutor executor) {
		return new JSWebPlayer(executor);
	}

	/**
	 * Rethrows the exception, unwrapping a JSWrappedException to its inner exception, so the catch
	 * clauses can classify it by type. The specific Selenium exceptions are caught before
	 * WebDriverException, which they extend. The find flag tells whether the failure happened
	 * during lookup rather than during an action.
	 */
	private void handleException(Exception exception,
			IWebPlayerEvent event, boolean find) {
		try {
			if (exception instanceof JSWrappedException) {
				throw ((JSWrappedException) exception).getException();
			} else {
				throw exception;
			}
		} catch (TimeoutException t) {
			if (ClientTracer.isEnabled(TraceLevel.DEBUG)) {
				ClientTracer.debug(t.getMessage());
			}
			if (find) {
				event.setStatus(TestLogStatus.FAILURE, IWebPlayerEvent.StatusMessage.TIMEOUT_WHILE_FIND);
			} else {
				// During an action, a timeout on a "vp" event is reported as a verification-point
				// retry timeout rather than an action timeout.
				if ("vp".equals(event.getActionType())) { //$NON-NLS-1$
					event.setStatus(TestLogStatus.FAILURE, IWebPlayerEvent.StatusMessage.TIMEOUT_WHILE_RETRY_VP);
				} else {
					event.setStatus(TestLogStatus.FAILURE, IWebPlayerEvent.StatusMessage.TIMEOUT_WHILE_ACTION);
				}
			}
		} catch (UnreachableBrowserException u) {
			if (ClientTracer.isEnabled(TraceLevel.ERROR)) {
				ClientTracer.exception(u);
			}
			// An unreachable browser is FATAL, whereas a missing window is only a FAILURE.
			event.setStatus(TestLogStatus.FATAL, IWebPlayerEvent.StatusMessage.ERROR_BROWSER_CLOSED);
		} catch (NoSuchWindowException n) {
			if (ClientTracer.isEnabled(TraceLevel.ERROR)) {
				ClientTracer.exception(n);
			}
			event.setStatus(TestLogStatus.FAILURE, IWebPlayerEvent.StatusMessage.ERROR_BROWSER_CLOSED);
		} catch (ElementNotVisibleException v) {
			if (ClientTracer.isEnabled(TraceLevel.ERROR)) {
				ClientTracer.exception(v);
			}
			event.setStatus(TestLogStatus.FAILURE, IWebPlayerEvent.StatusMessage.ACTION_ELEMENT_NOT_VISIBLE);
		} catch (UnhandledAlertException a) {
			if (ClientTracer.isEnabled(TraceLevel.ERROR)) {
				ClientTracer.exception(a);
			}
			// An alert met during lookup fails the event, but an alert appearing during an action
			// is recorded as success.
			if (find) {
				event.setStatus(TestLogStatus.FAILURE, IWebPlayerEvent.StatusMessage.UNEXPECTED_ALERT);
			} else {
				event.setStatus(TestLogStatus.SUCCESS);
			}
		} catch (WebDriverException w) {
			if (ClientTracer.isEnabled(TraceLevel.ERROR)) {
				ClientTracer.exception(w);
			}
			event.setStatus(TestLogStatus.FAILURE, IWebPlayerEvent.StatusMessage.INTERNAL_ERROR);
		} catch (Exception e) {
			if (ClientTracer.isEnabled(TraceLevel.ERROR)) {
				ClientTracer.exception(e);
			}
			event.setStatus(TestLogStatus.FAILURE, IWebPlayerEvent.StatusMessage.INTERNAL_ERROR);
		}
	}

	public String getPlayerName() {
		return "Hybrid player"; //$NON-NLS-1$
	}

	@Override
	public void start(IWebPlayerEvent event) {
		// The executor gets the driver only after the WebDriver player has started, so JavaScript
		// execution depends on start having run first.
		webPlayer.start(event);
		
		jsExecutor.setDriver(webPlayer.getWebDriver());
	}

	public boolean findObject(final IWebPlayerEvent event) {
		// With Internet Explorer the lookup holds this instance's lock, so it cannot overlap an
		// action or another lookup holding the same lock.
		if (isSyncRequired(event)) {
			synchronized (this) {
				return findObjectInternal(event);
			}
		} else {
			return findObjectInternal(event);
		}
	}

	/**
	 * Uses WebDriver only when the JavaScript player reports not found; webfound is true only when
	 * the WebDriver lookup succeeded. An exception leaves success false and sets the event status
	 * through handleException.
	 */
	private boolean findObjectInternal(final IWebPlayerEvent event) {
		boolean success = false;
		boolean webfound = false;
		try {
			success = jsPlayer.findObject(event);
			if (!success) {
				success = webfound = webPlayer.findObject(event);
			}

		} catch (final Exception e) {
			handleException(e, event, true);
		}
		// A WebDriver hit is buffered in the executor; in every other case, including failure, the
		// WebDriver player's current element is taken from the executor's buffer.
		if (success && webfound) {
			jsExecutor.setBufferedWebElement(webPlayer.getCurrentElement());
		} else {
			webPlayer.setCurrentElement(jsExecutor.getBufferedWebElement());
		}
		return success;
	}

	/**
	 * Only an Internet Explorer onclick takes the asynchronous path; all other actions run on the
	 * calling thread.
	 */
	protected void invokeAction(final IWebPlayerEvent event) {
		asyncActionDone = true;

		if (webPlayer.getWebDriver().getWrappedDriver() instanceof InternetExplorerDriver &&
			"onclick".equals(event.getActionType())) { //$NON-NLS-1$
			asyncActionDone = invokeActionAsync(event);
		} else {
			invokeActionCheckSync(event);
		}
	}
	
	private void invokeActionCheckSync(final IWebPlayerEvent event) {
		if (isSyncRequired(event)) {
			synchronized (this) {
				invokeActionInternal(event);
			}
		} else {
			invokeActionInternal(event);
		}
	}

	/**
	 * Ignores the event and depends only on the wrapped driver type.
	 */
	private boolean isSyncRequired(final IWebPlayerEvent event) {
		return webPlayer.getWebDriver().getWrappedDriver() instanceof InternetExplorerDriver;
	}
	
	/**
	 * Runs the action on a one-thread executor and waits at most the event timeout, raised to at
	 * least 10000 ms. For example, a 3000 ms timeout waits 10000 ms and a 15000 ms timeout waits
	 * 15000 ms. Returns true only when the task finished within that time.
	 */
	private boolean invokeActionAsync(final IWebPlayerEvent event) {
		boolean done = false;
		ExecutorService exe = Executors.newSingleThreadExecutor();
		Callable<Boolean> task = new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				if (ClientTracer.isEnabled(TraceLevel.DEBUG))
					ClientTracer.debug("CRRTWW0164I_ASYNC_ACTION", "start", event.toString()); //$NON-NLS-1$ //$NON-NLS-2$
				// Runs without locking on this. The calling thread holds the lock while it waits,
				// so the lock is released once the wait ends, even if the click never returns.
				invokeActionInternal(event);
				if (ClientTracer.isEnabled(TraceLevel.DEBUG))
					ClientTracer.debug("CRRTWW0164I_ASYNC_ACTION", "done", event.toString()); //$NON-NLS-1$ //$NON-NLS-2$
	        	return true;
	        }
	    };
	    Future<Boolean> futureResult = exe.submit(task);
	    try {
	    	long timeout = event.getTimeout();
	    	timeout = timeout > 10000 ? timeout : 10000;
	        // The lock is held while waiting, so synchronized lookups and actions from other
	        // threads wait as well.
	        synchronized (this) {
	        	done = futureResult.get(timeout, TimeUnit.MILLISECONDS).booleanValue();
	        }
	    } catch (java.util.concurrent.TimeoutException e) {
	    	// A wait that runs out is logged but marks the event as a success, while done stays
	    	// false so times are not collected.
	    	event.setStatus(TestLogStatus.SUCCESS);
	    	if (ClientTracer.isEnabled(TraceLevel.ERROR)) {
	    		ClientTracer.exception(e);
	    	}
	    } catch (Exception e) {
	    	if (ClientTracer.isEnabled(TraceLevel.ERROR)) {
	    		ClientTracer.exception(e);
	    	}
	    } finally {						
	    	// shutdown does not interrupt a running task and the 1 ms await barely waits, so the
	    	// method can return while the click is still running.
	    	exe.shutdown();
	        try {
	            exe.awaitTermination(1, TimeUnit.MILLISECONDS);
			} catch (InterruptedException e) {
				if (ClientTracer.isEnabled(TraceLevel.DEBUG)) {
					ClientTracer.exception(e);
				}					
			}
	    }
	    
	    return done;
	}
	
	/**
	 * WebDriver runs first when it can handle the event, and addStatusMarker is paired with the
	 * rollbackStatus call made before the JavaScript retry. Any non-success status, including
	 * INCONCLUSIVE when WebDriver cannot run the action, leads to the JavaScript player.
	 */
	private void invokeActionInternal(final IWebPlayerEvent event) {
		try {
			if (webPlayer.canExecuteAction(event)) {
				if (ClientTracer.isEnabled(TraceLevel.DEBUG)) {
					ClientTracer.debug("CRRTWW0150I_HYBRID_WD"); //$NON-NLS-1$
				}
				
				event.addStatusMarker();			
				// try with Web Driver first
				invokeAction(webPlayer, event);
			} else {
				event.setStatus(TestLogStatus.INCONCLUSIVE);
			}
			
			// fall back to the JavaScript player when Web Driver did not succeed
			if (TestLogStatus.SUCCESS != event.getStatus()) {
				if (jsPlayer.canExecuteAction(event)) {
					if (ClientTracer.isEnabled(TraceLevel.DEBUG)) {
						ClientTracer.debug("CRRTWW0153I_HYBRID_JS"); //$NON-NLS-1$
					}
					event.rollbackStatus();
					jsPlayer.invokeAction(event);
				} else if (TestLogStatus.INCONCLUSIVE == event.getStatus()) {
					event.setStatus(TestLogStatus.FAILURE, IWebPlayerEvent.StatusMessage.ACTION_NOT_IMPLEMENTED);
				}
			}
		} catch (final Exception e) {
			handleException(e, event, false);
		}
	}
	
	/**
	 * Times are collected only after a successful action that is not a close and whose
	 * asynchronous run, if any, completed.
	 */
	public void collectAllTimes(IWebPlayerEvent event) {
		if (asyncActionDone && TestLogStatus.SUCCESS == event.getStatus() &&
			!"close".equals(event.getActionType())) { //$NON-NLS-1$
			webPlayer.collectAllTimes(event);
		}
	}

	
	/**
	 * Stopping, stop state, screenshots and the run id all come from the WebDriver player.
	 */
	public void stopTest() {
		webPlayer.stopTest();
	}
	
	@Override
	public boolean isStopped() {
		return webPlayer.isStopped();
	}
	
	@Override
	public BufferedImage getScreenShot() {
		return webPlayer.getScreenShot();
	}
	
	public String getTestRunUid() {
		return webPlayer.getTestRunUid();
	}	

}
