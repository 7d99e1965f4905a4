/*
 * Replays a recorded click. executeAction reads the target's XPath from a value the page stored on
 * document, switches into the element's frame, finds the element with implicit waiting turned off,
 * and hands it to executeClick. executeClick either presses Enter on the element or clicks it with
 * the mouse through Actions. executeAction then switches back to the top document and restores the
 * implicit wait to the step's timeout in milliseconds.
 */
package com.ibm.rational.test.rtw.webgui.selenium.actions;

import com.ibm.rational.test.rtw.webgui.execution.playback.ActionResult;
import com.ibm.rational.test.rtw.webgui.execution.playback.BrowserInfo;
import com.ibm.rational.test.rtw.webgui.execution.playback.IActionInput;
import com.ibm.rational.test.rtw.webgui.execution.playback.IActionResult;
import com.ibm.rational.test.rtw.webgui.execution.playback.StatusMessage;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.openqa.selenium.By;
import org.openqa.selenium.JavascriptExecutor;
import org.openqa.selenium.Keys;
import org.openqa.selenium.interactions.Actions;

/**
 * An WebDriverAction to perform the click on arbitrary elements
 * 
 */
public class WebDriverClick extends BaseWebDriverAction {
	
	String xpath = "";
    
	IActionResult result = null;
    JavascriptExecutor js = null;

	public IActionResult executeAction(IActionInput event) {
	        // A zero implicit wait makes findElement fail at once when the XPath matches nothing,
	        // so the catch block reports the miss instead of the driver blocking.
	        driver.manage().timeouts().implicitlyWait(0, TimeUnit.SECONDS);
	        js = (JavascriptExecutor) driver;
	        
	        try {
	            
	            xpath = (String)js.executeScript("return document.rmotElementXpath");
	            switchToTheElementFrame();
	                theElement = driver.findElement(By.xpath(xpath));
	            result = executeClick(event);
	            switchToDefaultContent();
	        }
	        catch(Exception e) {
	            // Any exception from the script, frame switch, lookup or click ends here and is
	            // reported as TIMEOUT_WHILE_FIND; the wait and frame are restored first so the
	            // next step starts from the top document.
	            driver.manage().timeouts().implicitlyWait(event.getTimeout(), TimeUnit.MILLISECONDS);
	            switchToDefaultContent();
	            result = ActionResult.failure().message(StatusMessage.TIMEOUT_WHILE_FIND).result();
				return result;
	        }
	        
	        driver.manage().timeouts().implicitlyWait(event.getTimeout(), TimeUnit.MILLISECONDS);
	        return result;
	    }
	    
	public IActionResult executeClick(IActionInput input) {
		IActionResult result = null;
		if(null != theElement) {
			boolean useKeyAction = false;
			BrowserInfo browser = input.getBrowserInfo();
			// Image-map area elements in Internet Explorer, and elements whose dojo attach-event
			// begins with onkey, get an Enter key press instead of a mouse click.
			if(BrowserInfo.INTERNET_EXPLORER64 == browser || BrowserInfo.INTERNET_EXPLORER == browser) {
				Map<String, String>objectProperties = input.getObjectProperties();
				if (objectProperties.containsKey("tag") && objectProperties.get("tag").equalsIgnoreCase("area"))
					useKeyAction = true;
			}
			String dojoAttachedEvent = theElement.getAttribute("data-dojo-attach-event");
			if(null != dojoAttachedEvent && dojoAttachedEvent.startsWith("onkey")) {
				useKeyAction = true;
			}
			if(useKeyAction) {
				theElement.sendKeys(Keys.ENTER);
			} else {
				Actions action = new Actions(driver);
				String actionType = input.getActionType();
				// Only onclick, Click and onLeftClickWithLeftShift produce a click; any other
				// action type performs nothing, and the method still returns success.
				switch(actionType)  {
				// NOTE these strings are always case sensitive
				case "onclick":
				case "Click":
					action.click(theElement).perform();
		            break;
				case "onLeftClickWithLeftShift":
		            action.keyDown(Keys.LEFT_SHIFT).perform();
		            action.click(theElement).perform();
		            action.keyUp(Keys.LEFT_SHIFT).perform();
		            break;
				default:
				}
			}
			result = ActionResult.successResult();
		} else {
			result = ActionResult.failure().message(StatusMessage.TIMEOUT_WHILE_FIND).result();
		}
		return result;
	}
}
