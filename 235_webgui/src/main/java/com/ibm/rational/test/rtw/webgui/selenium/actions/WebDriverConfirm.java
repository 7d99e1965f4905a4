/*
 * Handles a JavaScript confirm dialog. It waits up to the step timeout for an alert, then either
 * checks the alert's text against alerttext, accepts it when jsbutton is true, or dismisses it.
 * When no dialog appears in time, an optional step passes with a skip message and any other step
 * fails; a failed verification result is added if text checking was requested.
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

/**
 * An WebDriverAction to perform confirm (dialog).
 * <br>
 * 
 */
public class WebDriverConfirm extends BaseWebDriverAction {

	public IActionResult executeAction(IActionInput event) {
		IActionResult result = null;
		String newval = null;
		try {
			// The timeout is in milliseconds and is cut to whole seconds, so 2500 becomes a 2
			// second wait.
			WebDriverWait wait = new WebDriverWait(driver, Duration.ofSeconds(event.getTimeout() / 1000));
			wait.until((ExpectedConditions
					.alertIsPresent()));
			Alert javascriptconfirm = driver.switchTo().alert();
			if (Boolean.parseBoolean(event.getActionProperties()
				.get("verifytext"))) {
				// In verification mode the dialog is only read, neither accepted nor dismissed,
				// and the verdict carries the dialog text.
				newval = javascriptconfirm.getText();
				// The check is a substring match: dialog text "Delete 3 items?" passes for
				// alerttext "Delete".
				if (newval.contains((CharSequence) event.getActionProperties()
					.get("alerttext"))) {
					result = ActionResult
						.success()
						.message(StatusMessage.VP_RESULT,
								newval).result();
				} else {
					result = ActionResult
						.failure()
						.message(StatusMessage.VP_RESULT,
								newval).result();
				}
			} else if (Boolean.parseBoolean(event
				.getActionProperties().get("jsbutton"))) {
				javascriptconfirm.accept();
				result = ActionResult.successResult();

			} else  {
				javascriptconfirm.dismiss();
				result = ActionResult.successResult();
			}
		} catch (NoAlertPresentException e) {
			// Raised when the switch finds no alert after the wait; this is a failure whether or
			// not the step is optional.
			if (ClientTracer.isEnabled(IClientTrace.TraceLevel.ERROR)) {
				ClientTracer.exception(e);
			}
			result = ActionResult.failure()
				.message(StatusMessage.NO_DIALOG_FOUND).result();
		} catch (TimeoutException e) {
			if (ClientTracer.isEnabled(IClientTrace.TraceLevel.ERROR)) {
				ClientTracer.exception(e);
			}
			if (event.isOptionalStep()) {
				result = ActionResult.success()
					.message(StatusMessage.NO_DIALOG_FOUND)
					.message(StatusMessage.SKIP_NO_DIALOG_FOUND).result();
			} else {
				result = ActionResult.failure()
					.message(StatusMessage.NO_DIALOG_FOUND).result();
			}
			if (Boolean.parseBoolean(event
					.getActionProperties().get("verifytext"))) {
				result.addResult(ActionResult.failure()
						.message(StatusMessage.VP_RESULT,
								"true").result());
			}
		}
		return result;
	}
}
