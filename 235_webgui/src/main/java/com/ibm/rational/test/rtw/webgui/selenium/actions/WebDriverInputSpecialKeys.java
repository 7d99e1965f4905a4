/*
 * Types a special-key string from the "newtext" property into the browser, either through
 * WebDriver on the focused element or through OS-level key presses from RobotKeyPress. The Robot
 * path is taken when "keystoscreenbutton" is true, or when the browser is Firefox and the text
 * holds an arrow-key token such as {ExtDown}; all other cases use SeleniumKeyPress. Missing text
 * or any exception while typing gives a failure result with a status message.
 */
package com.ibm.rational.test.rtw.webgui.selenium.actions;

import com.ibm.rational.test.rtw.webgui.execution.playback.ActionResult;
import com.ibm.rational.test.rtw.webgui.execution.playback.BrowserInfo;
import com.ibm.rational.test.rtw.webgui.execution.playback.IActionInput;
import com.ibm.rational.test.rtw.webgui.execution.playback.IActionResult;
import com.ibm.rational.test.rtw.webgui.execution.playback.StatusMessage;
import com.ibm.rational.test.rtw.webgui.execution.util.ClientTracer;

import org.openqa.selenium.WebElement;

public class WebDriverInputSpecialKeys extends BaseWebDriverAction {

	@Override
	public IActionResult executeAction(IActionInput event) {
		String inputSpecialKeys = event.getActionProperties().get("newtext");
		// Boolean.valueOf gives false for a missing or non-"true" value, so the WebDriver path is
		// the default.
		boolean keysToScreen =  Boolean.valueOf(event.getActionProperties().get("keystoscreenbutton"));
		ClientTracer.trace("InputKeys {0}",new Object[] {inputSpecialKeys});
		BrowserInfo browInfo = event.getBrowserInfo();
		String browName = browInfo != null ? browInfo.toString() : null;		
		if(inputSpecialKeys!=null)
		{
			if(!keysToScreen && !containsArrowKeyForFirefox(browName, inputSpecialKeys)){
				
				try
				{
					SeleniumKeyPress  selKeyPress = new SeleniumKeyPress();
					// Keys go to whatever element has focus; when that is a frame element, the
					// target is looked up inside the frame instead.
					WebElement element = driver.switchTo().activeElement();
					if(element != null && isFrameElement(element)){
						element = getElementWithinFrame(element);
						// If nothing is found inside the frame, no keys are typed and the action
						// still reaches the success return.
						if(element != null){
							selKeyPress.typeSpecialKeys(element, inputSpecialKeys);		
						}
					}
					else{				
					if(element == null){
						return ActionResult.failure().message(StatusMessage.INVALID_INPUTKEYS, new String[0]).result();
					}
					selKeyPress.typeSpecialKeys(element, inputSpecialKeys);
			}			
					// Puts the driver back on the top-level document after typing, so the next
					// action does not start inside a frame.
					switchToDefaultContent();	
				}catch(Exception e){
					// On Firefox a failure reports the action as unsupported for that browser;
					// other browsers report the key text as invalid.
					if(isFirefoxBrowser(browName)){
						return ActionResult.failure().message(StatusMessage.KEYS_NOTSUPPORTED, new String[]{"InputKeys",browName}).result();
					}
					else
						return ActionResult.failure().message(StatusMessage.INVALID_INPUTKEYS, new String[] {inputSpecialKeys}).result();
				}
			}else{
	
				try{
					RobotKeyPress myRobotObj = new RobotKeyPress();
					myRobotObj.typeInputSpecialKeys(inputSpecialKeys);
				}catch(Exception e)
				{
					return ActionResult.failure().message(StatusMessage.INVALID_INPUTKEYS, new String[] {inputSpecialKeys}).result();
				}
			}
			
			return ActionResult.successResult();
		}else{
			return ActionResult.failure().message(StatusMessage.INVALID_INPUTKEYS, new String[] {inputSpecialKeys}).result();
		}
	}

	private boolean containsArrowKeyForFirefox(String browserName,
			String inputSpecialKeys) {
		if(isFirefoxBrowser(browserName) && containsArrowKeys(inputSpecialKeys)){
			return true;
		}
		return false;		
	}

	private boolean isFirefoxBrowser(String browserName) {
		// Matches the BrowserInfo text case-insensitively, so "firefox" and "FIREFOX" both count;
		// a null name never matches.
		if(browserName != null && "Firefox".equalsIgnoreCase(browserName)){
			return true;
		}
		return false;
	}

	private boolean containsArrowKeys(String inputSpecialKeys) {
		if(inputSpecialKeys.contains("{ExtDown}") 
				|| inputSpecialKeys.contains("{ExtUp}")
				|| inputSpecialKeys.contains("{ExtLeft}")
				|| inputSpecialKeys.contains("{ExtRight}"))
		{
			return true;
		}
		return false;
	}

}
