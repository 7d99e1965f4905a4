/*
 * Helpers for Selenium and Appium playback. They choose the local Appium port, check whether that
 * port is already taken, capture the browser window as an RGB image, and read scroll offset,
 * viewport size, page height and device pixel ratio through JavaScript in the page. When
 * deviceMode is false, the scroll and viewport helpers scale the page's CSS pixel values by a
 * caller-supplied ratio, which is usually the value from getDevicePixelRatio. When deviceMode is
 * true, they return the raw values.
 */
package com.ibm.rational.test.rtw.webgui.selenium;

import com.ibm.rational.test.rtw.webgui.execution.playback.ITestPlayerVariables;
import com.ibm.rational.test.rtw.webgui.execution.util.ClientTracer;
import com.ibm.rational.test.rtw.webgui.execution.util.IClientTrace;
import com.ibm.rational.test.rtw.webgui.selenium.actions.WebGuiDriver;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.ServerSocket;

import javax.imageio.ImageIO;

import org.openqa.selenium.JavascriptExecutor;
import org.openqa.selenium.OutputType;
import org.openqa.selenium.Point;
import org.openqa.selenium.TakesScreenshot;

public class SeleniumUtils {
	
	private static final String APPIUM_PORT = "appiumPort";
	
	/**
	 * Resolves the port in order of increasing priority: the default 4723, then the appiumPort
	 * system property, then the webui.appium.localport variable, but only when
	 * webui.appium.localoptions.selected is "true". If the variable is missing or won't parse, the
	 * earlier value stays.
	 */
	public static int getAppiumLocalPort(ITestPlayerVariables variables) {
		
		int appiumPort = 4723;
		if(System.getProperty(APPIUM_PORT)!=null) {
			appiumPort = Integer.parseInt(System.getProperty(APPIUM_PORT));
		}
		boolean localAppiumPortSelected = Boolean.valueOf(variables.get("webui.appium.localoptions.selected"));
		if(localAppiumPortSelected) {
			String appiumPortStr = variables.get("webui.appium.localport");
			if(appiumPortStr!=null) {
				try {
					appiumPort = Integer.parseInt(appiumPortStr);
				} catch(Exception e) {}
			}
		}
		return appiumPort;
	}

	/**
	 * Tests the port by trying to bind a server socket to it. A successful bind is closed at once
	 * and gives false. Any IOException, such as the port already being in use, gives true.
	 */
	public static boolean isLocalAppiumRunning(int portNum) {
		ServerSocket serverSocket = null;
		boolean isAppiumServerRunning = false;
		try {
			serverSocket = new ServerSocket(portNum);
			serverSocket.close();
			serverSocket = null;
		} catch(IOException ex) {
			isAppiumServerRunning = true;
		} finally {
			serverSocket = null;
		}
		return isAppiumServerRunning;
	}
	
	/**
	 * Gives null when there is no driver or main window, when an alert is open, when an Internet
	 * Explorer window is off screen, or when capture or decoding throws. The exception is traced
	 * at ERROR level.
	 */
	public static BufferedImage getScreenShot(WebGuiDriver driver) {
		BufferedImage image = null;
		ByteArrayInputStream bis = null;
		if(driver!= null && driver.getMainWindowHandle() != null && !driver.isAlertPresent()){
			try {
				if(driver.getBrowserName().equals("internet explorer")) {
					//No image is captured when the IE window is positioned off screen.
					Point position = driver.manage().window().getPosition();

					// The border is half the difference between outer and inner width. The window
					// counts as off screen only when both x and y are further left and up than
					// that border. For example, with an 8 px border, a position of (-32000,
					// -32000) returns null.
					long windowBorderWidth = getWindowBorderWidth(driver);
					if( (position.getX()< (-windowBorderWidth)) && (position.getY()<(-windowBorderWidth))){
						return image;
					}
				}
				byte[] screenshotBytes = ((TakesScreenshot)driver).getScreenshotAs(OutputType.BYTES);
				bis = new ByteArrayInputStream(screenshotBytes);
				image = ImageIO.read(bis);

				return convertPngToJpeg(image);

			} catch (Exception e)  {
				if(ClientTracer.isEnabled(IClientTrace.TraceLevel.ERROR)) {
					ClientTracer.exception(e);
				}
			} finally {
				if(bis!=null)
					try {
						bis.close();
					} catch (IOException e) {
					}
			}
		}
		return image;
	}
	
	/**
	 * Redraws the decoded screenshot onto a TYPE_INT_RGB image with a black background, so any
	 * transparent pixels become black and the alpha channel is dropped.
	 */
	private static BufferedImage convertPngToJpeg(BufferedImage image) throws IOException {
		BufferedImage jpgBufferedImg = new BufferedImage(image.getWidth(), image.getHeight(),
				BufferedImage.TYPE_INT_RGB);
		jpgBufferedImg.createGraphics().drawImage(image, 0, 0, Color.BLACK, null);
		ByteArrayOutputStream baos =    new ByteArrayOutputStream();//creating output stream for jpeg image
		ImageIO.write(jpgBufferedImg,"jpeg",baos);
		return jpgBufferedImg;
	}
	
	/**
	 * WebDriver gives back a Long for a whole ratio and a Double for a fractional one. Any other
	 * result, including null, falls back to 1.0.
	 */
	public static float getDevicePixelRatio(WebGuiDriver driver) {
		JavascriptExecutor je = (JavascriptExecutor) driver;
		Object dpiObj = je.executeScript("return window.devicePixelRatio");
		if(dpiObj instanceof Long) {
			return ((Long)dpiObj).floatValue();
		}else if(dpiObj instanceof Double) {
			return ((Double)dpiObj).floatValue(); 
		}else {
			return 1.0f;
		}
	}

	
	/**
	 * The 100 ms pause lets the page settle after scrolling before the caller measures or captures
	 * it. An interrupt during the pause is ignored.
	 */
	public static void scrollTo(WebGuiDriver driver,int y) {
		JavascriptExecutor je = (JavascriptExecutor) driver;
		je.executeScript("window.scroll(0,"+y+")");
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
			
		}
	}

	/**
	 * In device mode the CSS scroll offset is returned as is. Otherwise it is scaled and
	 * truncated: for example, 300 with a ratio of 1.5 gives 450.
	 */
	public static int getScrollTop(WebGuiDriver driver,boolean deviceMode, float dpi) {
		if(deviceMode) {
			return getScrollTop(driver);
		}else {
			return (int)(getScrollTop(driver)*dpi);
		}
	}
	
	private static int getScrollTop(WebGuiDriver driver) {
		JavascriptExecutor je = (JavascriptExecutor) driver;
		// Tries each scroll source in turn and uses 0 when all are falsy. Fractional offsets come
		// back as Double and are truncated.
		Object scrollTopObj = je.executeScript("return window.pageYOffset|| document.documentElement.scrollTop|| document.body.scrollTop|| 0");
		if(scrollTopObj instanceof Long) {
			return ((Long)scrollTopObj).intValue();
		}else if(scrollTopObj instanceof Double) {
			return ((Double)scrollTopObj).intValue(); 
		}else {
			return 0;
		}
	}
	
	/**
	 * The viewport height falls back to clientHeight, then to 0. Outside device mode it is scaled
	 * by the ratio: for example, 720 at 1.25 gives 900.
	 */
	public static int getWindowHeight(WebGuiDriver driver,boolean deviceMode,float ratio) {
		JavascriptExecutor je = (JavascriptExecutor) driver;
		long windowHeight = (Long) je.executeScript("return window.innerHeight|| window.document.documentElement.clientHeight|| 0");
		return  deviceMode ? (int)windowHeight: (int)(windowHeight*ratio);
	}
	
	public static int getWindowWidth(WebGuiDriver driver,boolean deviceMode,float ratio) {
		JavascriptExecutor je = (JavascriptExecutor) driver;
		long windowWidth = (Long) je.executeScript("return window.innerWidth|| window.document.documentElement.clientWidth|| 0");
		return  deviceMode ? (int)windowWidth: (int)(windowWidth*ratio);
	}
	/**
	 * The value is read as a Number because the halved difference can be fractional. For example,
	 * 1296 - 1280 gives 8, and an odd difference is truncated by longValue.
	 */
	private static long getWindowBorderWidth(WebGuiDriver driver){
		JavascriptExecutor je = (JavascriptExecutor) driver;
		return  ((Number) je.executeScript("return ((window.outerWidth - window.innerWidth) / 2) || 0")).longValue();
	}
	/**
	 * The full scrollable document height in CSS pixels. The value is not scaled by any ratio.
	 */
	public static long getPageHeight(WebGuiDriver driver){
		JavascriptExecutor je = (JavascriptExecutor) driver;
		return  (Long) je.executeScript("return window.document.documentElement.scrollHeight|| 0");
	}

}
