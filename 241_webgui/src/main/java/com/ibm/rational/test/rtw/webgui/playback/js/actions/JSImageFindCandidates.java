/*
 * Asks the findImageCandidates script for image candidates and hands them to the action input. The
 * input is kept in a field because parseResponse, which the executor calls, has no other way to
 * reach it.
 */
package com.ibm.rational.test.rtw.webgui.playback.js.actions;

import com.ibm.rational.test.rtw.webgui.execution.playback.ActionResult;
import com.ibm.rational.test.rtw.webgui.execution.playback.IActionInput;
import com.ibm.rational.test.rtw.webgui.execution.playback.IActionResult;
import com.ibm.rational.test.rtw.webgui.playback.js.JSReturnObjectWrapper;

public class JSImageFindCandidates extends BaseJSAction {

	private IActionInput input;

	@Override
	public IActionResult execute( IActionInput input ) {
		this.input = input;
		this.setUiObject(input.getDeviceUIObject());
		clearSavedResponse();
		jsExecutor.setBufferedWebElement(null);
		return runScriptAndParseResponse( this, true, "findImageCandidates", input, createJson(input));
	}

	@Override
	public IActionResult parseResponse( Object response ) {
		JSReturnObjectWrapper js = JSReturnObjectWrapper.fromResponse(response);
		saveResponse( js );
		// Success needs candidates to be present. A null wrapper or missing candidates fails and
		// leaves the input unchanged.
		if (js != null && js.getImageCandidates() != null) {
			input.setImageCandidates(js.getImageCandidates());
			return ActionResult.successResult();
		} else {
			return ActionResult.failureResult();
		}
	}

}
