package com.ibm.rational.test.rtw.webgui.playback.js.actions;

import com.ibm.rational.test.rtw.webgui.execution.exception.TimeoutException;
import com.ibm.rational.test.rtw.webgui.execution.playback.ActionResult;
import com.ibm.rational.test.rtw.webgui.execution.playback.IActionInput;
import com.ibm.rational.test.rtw.webgui.execution.playback.IActionResult;
import com.ibm.rational.test.rtw.webgui.execution.playback.StatusMessage;
import com.ibm.rational.test.rtw.webgui.playback.js.JSReturnObjectWrapper;

/**
 * JavaScript execution implementation for "verify....()"
 */
public class JSVerificationPoint extends BaseJSAction {

	private static final String SCRIPT_VP = "executeVP";
	private static final String VP_VALUE_KEY = "vpvalue";
	private static final String SUCCESS = "SUCCESS";
	
	/**
	 * Set from the "retry" action property; while retrying, a failed VP yields no result.
	 */
	private boolean retry = false;
	
	@Override
	public IActionResult execute(IActionInput actionInput) {
		 // Clears any earlier response so a timeout in this run never judges "not found" from a
		 // previous run.
		 clearSavedResponse();
		 
		 super.addJsonParameter("vpexpr", actionInput.getJsonExprsn());
		 super.addJsonParameter("vpvalue", VP_VALUE_KEY, true);
		 
		 // A missing "retry" property parses as false.
		 retry = Boolean.parseBoolean(actionInput.getActionProperties().get("retry"));
		 IActionResult actionResult = runScriptAndParseResponse(this,true,SCRIPT_VP,actionInput,createJson(actionInput),USE_BUFFERED_ELEMENT?jsExecutor.getBufferedWebElement():null);
		 addGlobalStepsDelay();
		 return actionResult;
	}
		
	@Override
	protected String getActionJson(IActionInput actionInput) {
		return actionInput.getJsonExprsn();
	}

	@Override
	public IActionResult parseResponse(Object response) {
		IActionResult result = null;
		JSReturnObjectWrapper  resp = JSReturnObjectWrapper.fromResponse(response);
		// Saved before any check so handleException can tell on timeout whether the element was
		// ever found.
		saveResponse(resp);
		
		// When the object was not found and the status is not SUCCESS, no result is built and null
		// is returned.
		if (resp != null && (!resp.isObjectNotFound() || resp.getStatus().toString().equals(SUCCESS))) {
			result = ActionResult.inconclusive().result();
			resp.updateResult(result);
		
			if (!result.isSuccess() && retry) {
				//when  vp is being retried then vp sub-steps won't be logged like TC,TO,CC. They will be logged only if vp retry ends,i.e timeout happened, VP succeeded or failed in last retry
				result = null;
			} else {
				// Reads the same key registered as "vpvalue" in execute; the message carries null
				// when the key is absent.
				String vpValue = resp.getValue(VP_VALUE_KEY, null);
				result.addMessage(StatusMessage.VP_RESULT, vpValue);
			}
		}
		return result;
	}
	
	@Override
	public IActionResult handleException(Exception e) {
		IActionResult result = null;
		if (e instanceof TimeoutException) {
			// On timeout, tell apart an element that was never found from a verification that kept failing.
			JSReturnObjectWrapper  resp = JSReturnObjectWrapper.fromResponse(getSavedResponse());
			if(resp!=null && resp.isObjectNotFound()){
				result = ActionResult.failure().message(StatusMessage.TIMEOUT_WHILE_FIND).result();
			}else{
				result = ActionResult.failure().message(StatusMessage.TIMEOUT_WHILE_RETRY_VP).result();
			}
			if(resp!=null){
				resp.updateResult(result,false,false,true);
			}
		} else {
			// Errors other than a timeout use the base class handling unchanged.
			result = super.handleException(e);
		}
		return result;
	}
	

}
