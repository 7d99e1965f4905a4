/*
 * Records through a Selenium WebDriver that arrives in an init message. processWebGuiInitMessage
 * stores the driver and starts a WebDriverPollThread on it. When the message asks for an already
 * running browser instance, it also creates a BrowserInstanceDelegate as a bridge and links that
 * browser id to the recorder in BrowserContextManager; later init messages then go to the bridge.
 * The other methods read or change the driver's window. A closed-browser check that hits a general
 * WebDriver failure shuts down both the driver and the bridge.
 */
package com.ibm.rational.test.rtw.webgui.recorder.selenium;

import com.ibm.rational.test.lt.core.logging.PDLog;
import com.ibm.rational.test.lt.recorder.core.extensibility.UnsupportedPropertyException;
import com.ibm.rational.test.lt.recorder.core.message.Message;
import com.ibm.rational.test.rtw.webgui.recorder.AbstractDelegate;
import com.ibm.rational.test.rtw.webgui.recorder.BrowserDimensionType;
import com.ibm.rational.test.rtw.webgui.recorder.RecorderActivator;
import com.ibm.rational.test.rtw.webgui.recorder.WebDriverPollThread;
import com.ibm.rational.test.rtw.webgui.recorder.WebGuiRecorderDelegate;
import com.ibm.rational.test.rtw.webgui.recorder.message.WebGuiSelMessages;
import com.ibm.rational.test.rtw.webgui.recorder.packet.WebGuiAppPacket;
import com.ibm.rational.test.rtw.webgui.service.impl.BrowserContextManager;

import java.awt.Robot;

import org.openqa.selenium.Dimension;
import org.openqa.selenium.NoSuchSessionException;
import org.openqa.selenium.Point;
import org.openqa.selenium.UnhandledAlertException;
import org.openqa.selenium.UnsupportedCommandException;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebDriverException;
import org.openqa.selenium.chrome.ChromeDriver;
import org.openqa.selenium.edge.EdgeDriver;
import org.openqa.selenium.ie.InternetExplorerDriver;
import org.openqa.selenium.safari.SafariDriver;

public class WebDriverRecorderDelegate extends AbstractDelegate {
	private WebDriver webDriver;
	private WebDriverPollThread wdPollThread;
	private AbstractDelegate bridgeDelegate;
	
	public WebDriverRecorderDelegate(WebGuiRecorderDelegate wgrd) {
		super(wgrd);
	}
	
	@Override
	public Object getProperty(String name)
			throws UnsupportedPropertyException {
		// Exposes the live driver under this property key; any other name gives null, not an
		// exception.
		if ("com.ibm.rational.test.rtw.webgui.driver".equals(name)){
			return webDriver;
		}
		return null;
	}
	
	
	@Override
	public BrowserDimensionType getBrowserDimensionInfo() {
		// Returns null when the browser is closed or when the window query throws.
		if(!this.isBrowserClosed()) {
			try{
				WebDriver.Window win = webDriver.manage().window();
				Point pt = win.getPosition();
				Dimension dim = win.getSize();
				BrowserDimensionType bdt = new BrowserDimensionType(pt.x, pt.y, dim.getWidth(), dim.getHeight());
				return bdt;
			} catch(Exception e){
				// do nothing if there is some error
			}
		}
		return null;
	}

	@Override
	public boolean isBrowserClosed() {
		try{
			// The browser counts as open only with a non-null driver, a current window handle and
			// at least one window handle.
			if(webDriver != null && webDriver.getWindowHandle() != null && 
					webDriver.getWindowHandles() != null && webDriver.getWindowHandles().size() != 0){
				return false;
			}
			return true;
		} catch(UnhandledAlertException e) {
			// An open alert, an unsupported command or a lost session all count as still open.
			// These are subclasses of WebDriverException, so they must stay caught before it.
			return false;
		} catch(UnsupportedCommandException e) {
			return false;
		} catch(NoSuchSessionException e){
			return false;
		} catch( WebDriverException e) {
			// Any other WebDriver failure counts as closed, and the driver and bridge are shut
			// down so that later calls see a null driver.
			quitDriver();
			quitDelegate();
			return true;
		}
		catch(Exception e){
			if(PDLog.INSTANCE.wouldLog(RecorderActivator.INSTANCE, 15)) {
				PDLog.INSTANCE.log(RecorderActivator.INSTANCE, "CRRTWW0017E_RECORDER_EXCEPTION", 15, e);
			}
			return false;
		}
	}
	
	private void quitDriver() {
		try {
			webDriver.quit();
		} catch (Throwable t) {
		}
		// Cleared even if quit threw, so isBrowserClosed reports closed from then on.
		webDriver = null;
	}

	private void quitDelegate() {
		if(bridgeDelegate != null) {
			bridgeDelegate.stop();
		}
	}
	

	@Override
	public void modifyBrowserDimension(BrowserDimensionType bdt) {
		try{
			if(bdt == null){
				return;
			}
			int x = bdt.getTopLeftX();
			int y = bdt.getTopLeftY();
			int width = bdt.getWidth();
			int height = bdt.getHeight();
			
			// Integer.MIN_VALUE in either coordinate means no position. The window moves only if a
			// Robot can be created and can read the pixel at that point; a failure there skips the
			// move but not the resize.
			if( x > Integer.MIN_VALUE && y > Integer.MIN_VALUE ){
		       try {
		    	      Robot robot = new Robot();
		    	      if(robot.getPixelColor(x,y) != null){
		    	    	  Point pt = new Point(x, y);		    	    	  
		    	    	  webDriver.manage().window().setPosition(pt);
		    	      }
		    	} catch (Exception e){	    		
		    	}
			}
			// Both sides must exceed 100, so a request for 1024 by 80 leaves the size unchanged.
			if(width > 100 && height > 100){
				Dimension dimension = new Dimension(width,height);
				webDriver.manage().window().setSize(dimension); 	
			 }
		}catch (Exception e){
			if(PDLog.INSTANCE.wouldLog(RecorderActivator.INSTANCE, 69)) {
				PDLog.INSTANCE.log(RecorderActivator.INSTANCE, "CRRTWW0017E_RECORDER_EXCEPTION", 69, e);
			}
		}
		
	}
	
	@Override
	public WebGuiAppPacket.BROWSER_TYPE getBrowserType() {
		if(webDriver instanceof ChromeDriver) {
			return WebGuiAppPacket.BROWSER_TYPE.CHROME;
		}
		if(webDriver instanceof InternetExplorerDriver) {
			return WebGuiAppPacket.BROWSER_TYPE.INTERNET_EXPLORER;
		}
		if(webDriver instanceof SafariDriver) {
			return WebGuiAppPacket.BROWSER_TYPE.SAFARI;
		}
		if(webDriver instanceof EdgeDriver) {
			return WebGuiAppPacket.BROWSER_TYPE.EDGE;
		}
		// Any other driver, or no driver, is reported as Firefox.
		return WebGuiAppPacket.BROWSER_TYPE.FIREFOX;
	}

	private boolean delegateCanHandleMessage(Message message) {
		// Forwards the message as a side effect whenever a bridge exists; true tells the caller to
		// stop there.
		if(bridgeDelegate == null || bridgeDelegate instanceof WebDriverRecorderDelegate) {
			return false;
		}
		bridgeDelegate.processWebGuiInitMessage(message);
		return true;
	}
	
	@Override
	public void processWebGuiInitMessage(Message message) {
		if(message == null) {
			return;
		}
		// Checked before the type test, so once a bridge exists every message goes to it, whatever
		// its type.
		if(delegateCanHandleMessage(message)) {
			return;
		}
		if(!(message instanceof WebGuiSelMessages)) {
			return;
		}
		webDriver = ((WebGuiSelMessages)message).getWebDriver();
		if(((WebGuiSelMessages)message).isUsingBrowserInstance()) {
			String runningBrowserId = ((WebGuiSelMessages)message).getBrowserInstanceId();
			bridgeDelegate = new BrowserInstanceDelegate(webGuiRecorderDelegate, runningBrowserId );
			BrowserContextManager.INSTANCE.associateWebRecorderDelegate(runningBrowserId, webGuiRecorderDelegate);
		}
		wdPollThread = new WebDriverPollThread(webDriver, webGuiRecorderDelegate);
	    wdPollThread.start();
	}


	public void setDriver(WebDriver driver) {
		this.webDriver = driver;
	}

	@Override
	public void setBrowserClosed(boolean browserClosed) {
		//nothing is required
	}
}
