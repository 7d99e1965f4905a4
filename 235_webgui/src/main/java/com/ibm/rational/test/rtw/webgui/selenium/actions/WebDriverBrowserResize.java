/*
 * Reads the recorded "webui.browser.size" value, URL-decodes it and parses x, y, w and h as
 * name/value tokens, then moves and resizes the browser window. The window is changed only when
 * all four values are present and valid; otherwise, or on any parse error, a failure result is
 * returned without touching it.
 */
package com.ibm.rational.test.rtw.webgui.selenium.actions;

import com.ibm.rational.test.rtw.webgui.execution.playback.ActionResult;
import com.ibm.rational.test.rtw.webgui.execution.playback.IActionInput;
import com.ibm.rational.test.rtw.webgui.execution.playback.IActionResult;
import com.ibm.rational.test.rtw.webgui.execution.util.ClientTracer;
import com.ibm.rational.test.rtw.webgui.execution.util.IClientTrace;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.NoSuchElementException;
import java.util.Scanner;

import org.openqa.selenium.Dimension;
import org.openqa.selenium.Point;
import org.openqa.selenium.WebDriver;

/**
 * This class is used to support resizing of the browser
 *
 */
public class WebDriverBrowserResize extends BaseWebDriverAction {

	
	/**
	 * @param driver
	 *            -The WebGuiDriver driver instance.
	 */
	public WebDriverBrowserResize( WebGuiDriver driver) {
		super(driver);
	}

	@Override
	public IActionResult executeAction(IActionInput input) {
		IActionResult result = null;
		String browserDimension = input.get("webui.browser.size");
		WebDriver.Window win =  driver.manage().window();
		if (browserDimension != null && win != null) {
			Scanner scanner = null;
			String bdStr = null;
			try {
				// URL decoding turns '+' into a space and percent escapes such as %2C into ','.
				bdStr = URLDecoder.decode(browserDimension, "UTF-8");
				if( ClientTracer.isEnabled( IClientTrace.TraceLevel.TRACE ) ) { ClientTracer.trace("CRRTWW0167I_TRACE",  new Object[] {bdStr}); }
				
				// Integer.MIN_VALUE marks a value that was not given, so an explicit x or y of
				// that value is treated as missing.
				int x=Integer.MIN_VALUE, y=Integer.MIN_VALUE, 
					w=Integer.MIN_VALUE, h=Integer.MIN_VALUE;
				scanner = new Scanner(bdStr);
				// Splits on runs of ':', ',', whitespace or '+', so "x:10,y:20,w:800,h:600" yields
				// x, 10, y, 20, w, 800, h, 600.
				scanner.useDelimiter("[\\:\\,\\s+]+");
				String dim;  
				
				while(scanner.hasNext())
				{
					dim = scanner.next();
					
					// Only the first letter of a name is checked, so "width" counts as w; a
					// non-numeric value makes nextInt throw InputMismatchException, a
					// NoSuchElementException subclass caught below.
					switch(dim.charAt(0))
					{
						case 'x':
						case 'X':
							 x = scanner.nextInt();
							break;
						case 'y':
						case 'Y':
							 y = scanner.nextInt();
							break;
						case 'W':
						case 'w':
							 w = scanner.nextInt();
							break;
						case 'H':
						case 'h':
							 h = scanner.nextInt();
							break;
						default:
							//No partial action
							return ActionResult.failureResult();
					}
				}
				//No partial action validating position and dimension
				if( x > Integer.MIN_VALUE && y > Integer.MIN_VALUE && w > 0 && h > 0)
				{
					// x and y may be zero or negative, but w and h must be positive to get here.
					win.setPosition(new Point(x, y));
					win.setSize(new Dimension(w, h));
					result = ActionResult.successResult();
				}
				else
					result = ActionResult.failureResult();

			} catch( NoSuchElementException e) {
				if( ClientTracer.isEnabled( IClientTrace.TraceLevel.ERROR ) ) { ClientTracer.exception( e ); }
				result = ActionResult.failureResult();
			} catch(IllegalStateException e) { 
				if( ClientTracer.isEnabled( IClientTrace.TraceLevel.ERROR ) ) { ClientTracer.exception( e ); }
				result = ActionResult.failureResult();
			} catch(UnsupportedEncodingException e) { 
				if( ClientTracer.isEnabled( IClientTrace.TraceLevel.ERROR ) ) { ClientTracer.exception( e ); }
				result = ActionResult.failureResult();
			}
			finally{
				// Runs on every path, including the early return for an unknown name.
				if(scanner != null){scanner.close();}
			}
		} else { //No input, this action has not been recorded.
			result = ActionResult.failureResult();
		}
		return result;
	}
}
