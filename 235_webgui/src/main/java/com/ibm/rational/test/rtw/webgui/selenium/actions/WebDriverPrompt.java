/*
 * Waits for a JavaScript dialog and handles it. It reads the dialog text and types "newtext" into
 * it. It then either checks that the text contains "alerttext", when "verifytext" is true, or
 * accepts or dismisses the dialog according to "jsbutton". A timeout, a missing dialog and a
 * dialog that refuses input are each turned into an action result instead of an exception.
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
import org.openqa.selenium.ElementNotInteractableException;
import org.openqa.selenium.NoAlertPresentException;
import org.openqa.selenium.TimeoutException;
import org.openqa.selenium.support.ui.ExpectedConditions;
import org.openqa.selenium.support.ui.WebDriverWait;

/**
 * WebDriverPrompt
 *
 */
public class WebDriverPrompt extends BaseWebDriverAction {

	/**
	 * method executeAction to perform the actions
	 * @param input is the primary source of action properties
	 * @return IActionResult is the output for the event with success/failure details set by the function
	 */
	@Override
	public IActionResult executeAction(IActionInput input) {
		IActionResult result = null;
		String newval = null;
		try {
			// The timeout is in milliseconds and integer division drops the remainder: 2500 gives
			// a 2-second wait, and anything under 1000 gives a zero-second wait.
			WebDriverWait wait = new WebDriverWait(driver,Duration.ofSeconds(input.getTimeout()/1000));
			wait.until(ExpectedConditions.alertIsPresent());
			Alert javascriptprompt = driver.switchTo().alert();
			// The text is read before sending keys so that it is still available for verification
			// when sendKeys fails in the ElementNotInteractableException handler.
			newval = javascriptprompt.getText();
			javascriptprompt.sendKeys(input.getActionProperties().get("newtext")); //$NON-NLS-1$
			// In verification mode, the dialog is neither accepted nor dismissed here; only the
			// check result is returned.
			if (Boolean.parseBoolean(input.getActionProperties().get("verifytext"))) { //$NON-NLS-1$
				// This is a substring check: dialog text "Enter your name" with alerttext "your
				// name" passes.
				if( newval.contains((CharSequence)input.getActionProperties().get("alerttext")) )
					result = ActionResult.success().message( StatusMessage.VP_RESULT, newval).result();
				else {
					result = ActionResult.failure().message( StatusMessage.VP_RESULT, newval).result();
				}
			} else {
				// A "jsbutton" value of true means accept, and a missing or false value means
				// dismiss.
				if (Boolean.parseBoolean(input.getActionProperties().get("jsbutton"))) { //$NON-NLS-1$
					javascriptprompt.accept();
					result = ActionResult.successResult();
				} else {
					javascriptprompt.dismiss();
					result = ActionResult.successResult();
				}
			}
		} catch (NoAlertPresentException e) {
			if (ClientTracer.isEnabled(IClientTrace.TraceLevel.ERROR)) ClientTracer.exception(e);
			// This covers the dialog disappearing between the wait and the switch, and is always a
			// failure, even for an optional step.
			result = ActionResult.failure().message(StatusMessage.NO_DIALOG_FOUND).result();
		} catch (TimeoutException e) {
			if (ClientTracer.isEnabled(IClientTrace.TraceLevel.ERROR)) ClientTracer.exception(e);
			// An optional step whose dialog never appeared is reported as a skipped success
			// instead of a failure.
			if (input.isOptionalStep()) {
				result = ActionResult.success().message(StatusMessage.NO_DIALOG_FOUND).message(StatusMessage.SKIP_NO_DIALOG_FOUND).result();
			} else {
				result = ActionResult.failure().message(StatusMessage.NO_DIALOG_FOUND).result();
			}
			if (Boolean.parseBoolean(input.getActionProperties().get("verifytext"))) { //$NON-NLS-1$
				// When verification was requested, an extra failed check result is attached so the
				// missed verification is reported alongside the missing dialog.
				result.addResult(ActionResult.failure().message( StatusMessage.VP_RESULT, "true").result());
			}
		} catch( ElementNotInteractableException e) {
			// the prompt text read before sending the keys is still verified
			if (ClientTracer.isEnabled(IClientTrace.TraceLevel.ERROR)) ClientTracer.exception(e);
			if (Boolean.parseBoolean(input.getActionProperties().get("verifytext"))) { //$NON-NLS-1$
				if( newval.contains((CharSequence)input.getActionProperties().get("alerttext")) )
					result = ActionResult.success().message( StatusMessage.VP_RESULT, newval).result();
				else {
					result = ActionResult.failure().message( StatusMessage.VP_RESULT, newval).result();
				}
			} else {
				// The dialog is fetched again here because the reference from the try block is out
				// of scope, and it still has to be closed.
				Alert javascriptprompt = driver.switchTo().alert();
				if (Boolean.parseBoolean(input.getActionProperties().get("jsbutton"))) { //$NON-NLS-1$
					javascriptprompt.accept();
				} else {
					javascriptprompt.dismiss();
				}
				result = ActionResult.successResult();
			}
		}
		// Exceptions other than the three caught above are not handled here and reach the caller.
		return result;
	}
}
