/*
 * Locates the target element with the dynamicFind script, with iframe retry. execute records the
 * input's UI object and clears the saved reply and the buffered element. parseResponse then
 * buffers the found element and its bounds in the executor. A not-found or null reply gives a null
 * result, and exceptions become results with the saved reply merged in.
 */
package com.ibm.rational.test.rtw.webgui.playback.js.actions;

import com.ibm.rational.test.rtw.webgui.execution.exception.TimeoutException;
import com.ibm.rational.test.rtw.webgui.execution.exception.UnexpectedWindowException;
import com.ibm.rational.test.rtw.webgui.execution.playback.ActionResult;
import com.ibm.rational.test.rtw.webgui.execution.playback.IActionInput;
import com.ibm.rational.test.rtw.webgui.execution.playback.IActionResult;
import com.ibm.rational.test.rtw.webgui.execution.playback.StatusMessage;
import com.ibm.rational.test.rtw.webgui.playback.js.JSReturnObjectWrapper;

public class JSFind extends BaseJSAction {

	@Override
	public IActionResult execute( IActionInput input ) {
		this.setUiObject(input.getDeviceUIObject());
		clearSavedResponse();
		jsExecutor.setBufferedWebElement(null);
		return runScriptAndParseResponse( this, true, "dynamicFind", input, createJson(input));
	}

	@Override
	public IActionResult parseResponse( Object response ) {
		IActionResult result = null;
		JSReturnObjectWrapper js = JSReturnObjectWrapper.fromResponse(response);
		saveResponse( js );
		if (js != null && !js.isObjectNotFound()) {
			result = ActionResult.inconclusive().result();
			js.updateResult(result);
			// An element inside a frame is not buffered; only its bounds are kept.
			if (!js.isElementUnderFrame()) {
				jsExecutor.setBufferedWebElement(js.getElement());
			} else {
				jsExecutor.setBufferedWebElement(null);
			}
			jsExecutor.setBufferedWebElementBounds(js.getBounds());
		}
		return result;
	}

	@Override
	public IActionResult handleException( Exception exception ) {
		IActionResult result = null;
		if (exception instanceof TimeoutException) {
			result = ActionResult.failure().message(StatusMessage.TIMEOUT_WHILE_FIND).result();
		} else if (exception instanceof UnexpectedWindowException) {
			// Unlike the default action, an unexpected window makes the find fail with
			// UNEXPECTED_ALERT.
			result = ActionResult.failure().message(StatusMessage.UNEXPECTED_ALERT).result();
		} else {
			result = super.handleException(exception);
		}
		// After a timeout or error, the saved reply, if any, still updates the result.
		JSReturnObjectWrapper.updateResult( result, this.getSavedResponse(), false, false, true );
		return result;
	}

}
