/*
 * Types the step's newtext into the element already held in theElement, replacing its contents.
 */
package com.ibm.rational.test.rtw.webgui.selenium.actions;

import com.ibm.rational.test.rtw.webgui.execution.playback.ActionResult;
import com.ibm.rational.test.rtw.webgui.execution.playback.IActionInput;
import com.ibm.rational.test.rtw.webgui.execution.playback.IActionResult;
import com.ibm.rational.test.rtw.webgui.execution.playback.StatusMessage;

/**
 *
 * An WebDriverAction to perform the enterText action on arbitrary elements
 *
 */
public class WebDriverEnterText extends BaseWebDriverAction {

	@Override    
	public IActionResult executeAction(IActionInput event) {
		IActionResult result = null;
	    if(null != theElement) {
	    	// Clearing first leaves the field holding only newtext rather than newtext appended to
	    	// its earlier contents; a null element is reported as TIMEOUT_WHILE_FIND.
	    	theElement.clear();
            theElement.sendKeys((CharSequence)event.getActionProperties().get("newtext"));
	    	result = ActionResult.successResult();
	    } else {
	    	result = ActionResult.failure().message(StatusMessage.TIMEOUT_WHILE_FIND).result();
	    }
	    return result; 
	}
}
