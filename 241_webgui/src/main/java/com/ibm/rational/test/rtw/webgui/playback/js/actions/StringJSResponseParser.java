package com.ibm.rational.test.rtw.webgui.playback.js.actions;

import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.DeviceTestLogEvent;
import com.ibm.rational.test.rtw.webgui.execution.js.IJSResponseParser;
import com.ibm.rational.test.rtw.webgui.execution.playback.ActionResult;
import com.ibm.rational.test.rtw.webgui.execution.playback.IActionResult;
import com.ibm.rational.test.rtw.webgui.execution.playback.StatusMessage;

/**
 * Parses nothing: every call to parseResponse ignores its text and returns a new response object
 * that holds an inconclusive status and no messages. Every exception is mapped to an inconclusive
 * result.
 */
@Deprecated
public class StringJSResponseParser  implements IJSResponseParser<StringJSResponseParser.JSONResponse,String> {
	
	@Override
	public IActionResult handleException(Exception exception) {
		return ActionResult.inconclusive().result();
	}

	/**
	 * @deprecated
	 */
	@Deprecated
	protected static class JSONResponse {
		/**
		 * These are the defaults, and since parseResponse sets no field, every returned object
		 * keeps them.
		 */
		DeviceTestLogEvent.TestLogStatus status = DeviceTestLogEvent.TestLogStatus.INCONCLUSIVE;
		String message = null;
		StatusMessage statusMessage = null;
	}
	

	@Override
	public JSONResponse parseResponse(String jsonResultStr) {
		JSONResponse resp = new JSONResponse();
		return resp;
	}
}
