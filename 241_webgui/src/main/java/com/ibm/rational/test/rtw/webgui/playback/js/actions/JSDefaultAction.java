/*
 * Runs a generic action through the executeAction script with iframe retry. execute first clears
 * the executor's buffered element and bounds and the saved reply. parseResponse buffers the
 * reported element and its bounds. handleException maps exceptions to results and merges in the
 * saved reply.
 */
package com.ibm.rational.test.rtw.webgui.playback.js.actions;

import com.ibm.rational.test.rtw.webgui.execution.exception.TimeoutException;
import com.ibm.rational.test.rtw.webgui.execution.exception.UnexpectedWindowException;
import com.ibm.rational.test.rtw.webgui.execution.playback.ActionResult;
import com.ibm.rational.test.rtw.webgui.execution.playback.IActionInput;
import com.ibm.rational.test.rtw.webgui.execution.playback.IActionResult;
import com.ibm.rational.test.rtw.webgui.execution.playback.StatusMessage;
import com.ibm.rational.test.rtw.webgui.playback.js.JSReturnObjectWrapper;

public class JSDefaultAction extends BaseJSAction {
	private static final String SCRIPT_EXECUTE_ACTION = "executeAction";


	@Override
	public IActionResult execute( IActionInput input ) {
		jsExecutor.setBufferedWebElement(null);
		jsExecutor.setBufferedWebElementBounds(null);
		clearSavedResponse();
		return runScriptAndParseResponse(this, true, SCRIPT_EXECUTE_ACTION, input, createJson(input), USE_BUFFERED_ELEMENT ? jsExecutor.getBufferedWebElement() : null);
	}

	@Override
	public IActionResult parseResponse( Object response ) {
		IActionResult result = null;
		JSReturnObjectWrapper js = JSReturnObjectWrapper.fromResponse(response);
		saveResponse( js );
		if (js != null && !js.isObjectNotFound()) {
			result = ActionResult.inconclusive().result();
			js.updateResult(result);
			// The element is buffered only when the result is not a success and the element is
			// outside a frame. A framed element sets the buffer to null.
			if (!result.isSuccess()) {
				if (!js.isElementUnderFrame()) {
					jsExecutor.setBufferedWebElement( js.getElement() );
				} else {
					jsExecutor.setBufferedWebElement( null );    				
				}
			}
			// Bounds are stored for every found object, framed or not, and whether or not the
			// result succeeded.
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
			// An unexpected window counts as success for this action, while the find action
			// reports it as a failure.
			result = ActionResult.successResult();
		} else {
			result = super.handleException(exception);
		}
		JSReturnObjectWrapper.updateResult( result, this.getSavedResponse(), false, false, true );
		return result;
	}

}
