/*
 * Sends the request to the setImageCandidate script with iframe retry. A non-null wrapped reply
 * starts as success and updateResult then adjusts it, while a reply that wraps to null fails.
 */
package com.ibm.rational.test.rtw.webgui.playback.js.actions;

import com.ibm.rational.test.rtw.webgui.execution.playback.ActionResult;
import com.ibm.rational.test.rtw.webgui.execution.playback.IActionInput;
import com.ibm.rational.test.rtw.webgui.execution.playback.IActionResult;
import com.ibm.rational.test.rtw.webgui.playback.js.JSReturnObjectWrapper;

public class JSImageSetCandidate extends BaseJSAction {

	@Override
	public IActionResult execute( IActionInput input ) {
		return runScriptAndParseResponse( this, true, "setImageCandidate", input, createJson(input));
	}

	@Override
	public IActionResult parseResponse( Object response ) {
		JSReturnObjectWrapper js = JSReturnObjectWrapper.fromResponse(response);
		saveResponse( js );
		if (js != null) {
			IActionResult result = ActionResult.success().result();
			js.updateResult(result);
			return result;
		} else {
			return ActionResult.failureResult();
		}
	}

}
