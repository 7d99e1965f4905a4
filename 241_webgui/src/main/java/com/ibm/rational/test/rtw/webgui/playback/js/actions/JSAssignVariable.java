/*
 * Reads a page property for a variable assignment. execute sends a JSON request to the getProperty
 * script, with iframe retry, and then applies the optional global step delay. parseResponse wraps
 * the reply and copies its propvalue entry into the result as varvalue.
 */
package com.ibm.rational.test.rtw.webgui.playback.js.actions;

import com.ibm.rational.test.rtw.webgui.execution.exception.TimeoutException;
import com.ibm.rational.test.rtw.webgui.execution.playback.ActionResult;
import com.ibm.rational.test.rtw.webgui.execution.playback.IActionInput;
import com.ibm.rational.test.rtw.webgui.execution.playback.IActionResult;
import com.ibm.rational.test.rtw.webgui.execution.playback.StatusMessage;
import com.ibm.rational.test.rtw.webgui.playback.js.JSReturnObjectWrapper;

public class JSAssignVariable extends BaseJSAction {
	private static final String SCRIPT_VAR_ASSIGN = "getProperty";
	private static final String PROPERTY_KEY = "propvalue";

	@Override
	public IActionResult execute( IActionInput input ) {
		clearSavedResponse();
		// This is a quoted entry, so the JSON carries "propvalue":"propvalue" next to the fields
		// that createJson adds.
		addJsonParameter( PROPERTY_KEY, "propvalue", true );
		IActionResult result = this.runScriptAndParseResponse(this, true, SCRIPT_VAR_ASSIGN, input, createJson(input), USE_BUFFERED_ELEMENT ? jsExecutor.getBufferedWebElement() : null);
		addGlobalStepsDelay();
		return result;
	}
	
	@Override
	protected String getActionJson( IActionInput input ) {
		// The action JSON is the id action property in double quotes; an id of X gives "X".
		return "\""+input.getActionProperties().get("id")+"\"";
	}
	
	@Override
	public IActionResult parseResponse( Object response ) {
		IActionResult result = null;
		JSReturnObjectWrapper js = JSReturnObjectWrapper.fromResponse(response);
		saveResponse( js );
		// A found object starts as inconclusive and updateResult settles it. A not-found reply
		// starts as success. A null wrapper makes the method return null.
		if (js != null && !js.isObjectNotFound()) {
			result = ActionResult.inconclusive().result();
			js.updateResult(result);
			result.addResultObject("varvalue", js.getValue(PROPERTY_KEY, null));
		} else if (js != null && js.isObjectNotFound()) {
			result = ActionResult.success().result();
			js.updateResult(result);
			result.addResultObject("varvalue", js.getValue(PROPERTY_KEY, null));
		}
		return result;
	}
	
	@Override
	public IActionResult handleException( Exception exception ) {
		// A timeout becomes a find-timeout failure, and other exceptions go to the base handling;
		// the saved reply is then merged in.
		IActionResult result = null;
		if (exception instanceof TimeoutException) {
			result = ActionResult.failure().message(StatusMessage.TIMEOUT_WHILE_FIND).result();
		} else {
			result = super.handleException(exception);
		}
		JSReturnObjectWrapper.updateResult( result, this.getSavedResponse(), false, false, true );
		return result;
	}
}
