/*
 * Waits up to the step timeout for a JavaScript alert, then either checks that its text contains
 * the expected text or accepts it, turning each outcome into an action result. A timeout fails the
 * step unless it is optional, and a requested text check is then also recorded as failed.
 */
package com.ibm.rational.test.rtw.webgui.selenium.actions;

import com.ibm.rational.test.rtw.webgui.execution.playback.ActionResult;
import com.ibm.rational.test.rtw.webgui.execution.playback.IActionInput;
import com.ibm.rational.test.rtw.webgui.execution.playback.IActionResult;
import com.ibm.rational.test.rtw.webgui.execution.playback.StatusMessage;
import com.ibm.rational.test.rtw.webgui.execution.util.ClientTracer;
import com.ibm.rational.test.rtw.webgui.execution.util.IClientTrace;

import java.time.Duration;

import org.openqa.selenium.Alert;
import org.openqa.selenium.NoAlertPresentException;
import org.openqa.selenium.TimeoutException;
import org.openqa.selenium.support.ui.ExpectedConditions;
import org.openqa.selenium.support.ui.WebDriverWait;

public class WebDriverAlert extends BaseWebDriverAction {
	
	public WebDriverAlert() {
		super();
	}

	@Override
	public IActionResult executeAction(IActionInput input) {
		IActionResult result = null;
		String newval = null;
		try {
			// The timeout arrives in milliseconds and is divided down to whole seconds, so 2500
			// waits 2 seconds and anything under 1000 gives a zero-second wait.
			WebDriverWait wait = new WebDriverWait(driver, Duration.ofSeconds((input.getTimeout()/1000L))); 
			wait.until(ExpectedConditions.alertIsPresent()); 
			Alert alert = driver.switchTo().alert();
			// A missing "verifytext" property parses as false and leads to accepting the alert; on
			// the verify path the alert is left open.
			if(Boolean.parseBoolean(input.getActionProperties().get("verifytext"))) {
				newval = alert.getText();  //store the text
				// Containment, not equality: an alert reading "Saved OK" passes against "Saved".
				if(newval.contains(input.getActionProperties().get("alerttext"))) {
					result = ActionResult.success().message(StatusMessage.VP_RESULT, new String []{newval}).result();
				}
				else {
					result = ActionResult.failure().message(StatusMessage.VP_RESULT, new String []{newval}).result();
				}
			} else {
				alert.accept();
				result = ActionResult.successResult();
			}
		}catch(NoAlertPresentException e) {
			if(ClientTracer.isEnabled(IClientTrace.TraceLevel.ERROR)) { ClientTracer.exception(e); }
			result = ActionResult.failure().message(StatusMessage.NO_DIALOG_FOUND).result();
		}catch(TimeoutException e) {
			if(ClientTracer.isEnabled(IClientTrace.TraceLevel.ERROR)) { ClientTracer.exception(e); }
			if(input.isOptionalStep()) {
				result = ActionResult.success().message(StatusMessage.NO_DIALOG_FOUND).message(StatusMessage.SKIP_NO_DIALOG_FOUND).result();
			} else {
				result = ActionResult.failure().message(StatusMessage.NO_DIALOG_FOUND).result();
			}
			if(Boolean.parseBoolean(input.getActionProperties().get("verifytext"))) {
				// Appended after the main result so the verification point also shows as failed,
				// even when the optional step itself counted as success.
				result.addResult(ActionResult.failure().message(StatusMessage.VP_RESULT, new String []{"true"}).result());
			}
		}
		
		return result;
	}

}
