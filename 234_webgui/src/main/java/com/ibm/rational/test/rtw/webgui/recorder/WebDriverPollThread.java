/*
 * Watches a WebDriver session on its own thread. Every 5 seconds it checks that the current window
 * handle and the handle set can still be queried. A null result, an interrupt or a
 * WebDriverException ends the loop. If the recorder is still running at that point, the delegate
 * gets handleUnloadMessage(null).
 */
package com.ibm.rational.test.rtw.webgui.recorder;

import com.ibm.rational.test.lt.core.logging.PDLog;

import org.openqa.selenium.UnsupportedCommandException;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebDriverException;

public class WebDriverPollThread extends Thread
{

	private WebDriver webDriver;
	private WebGuiRecorderDelegate recordDelegate;
	
	public WebDriverPollThread(final WebDriver wd, WebGuiRecorderDelegate recorderDeleage)
	{
		if (wd == null)
		{
			throw new NullPointerException();
		}
		this.webDriver = wd;
		this.recordDelegate = recorderDeleage;
		// A non-daemon thread keeps the JVM alive for as long as polling continues.
		this.setDaemon(false);
		this.setName("WebDriverPollThread"); //$NON-NLS-1$
	}
	
	
	@Override
	public void run() 
	{
		for(;;)
		{
			try
			{
				// The sleep comes before the check, so the first check happens 5 seconds after
				// start.
				Thread.sleep(5000);
				if ((webDriver.getWindowHandle() == null) || (webDriver.getWindowHandles() == null))
				{
					break;
				}		
			}
			catch (UnsupportedCommandException e) 
			{
				// Driver does not support window handle queries; log and keep polling
				if (PDLog.INSTANCE.wouldLog(RecorderActivator.INSTANCE, 15))
				{
					PDLog.INSTANCE.log(RecorderActivator.INSTANCE, "CRRTWW0017E_RECORDER_EXCEPTION", 15, e  ); //$NON-NLS-1$
				}
				// UnsupportedCommandException is a subclass of WebDriverException, so this catch
				// must stay ahead of the broader one, or the unsupported case would end polling.
				continue;
			}
			catch (InterruptedException | WebDriverException e) 
			{
				// An interrupt or any other WebDriverException stops polling and falls through to
				// the unload handling.
				break;
			} 
			catch (Exception e) 
			{
				if (PDLog.INSTANCE.wouldLog(RecorderActivator.INSTANCE, 15))
				{
					PDLog.INSTANCE.log(RecorderActivator.INSTANCE, "CRRTWW0017E_RECORDER_EXCEPTION", 15, e  ); //$NON-NLS-1$
				}
			}
		}
		// With a null delegate, the thread simply ends without notifying anyone.
		if (recordDelegate != null && !recordDelegate.isRecorderStopped())
		{
			//call unload message from here
			recordDelegate.handleUnloadMessage(null);
		}
	}
}
