package com.ibm.rational.test.rtw.webgui.execution.js;

import com.ibm.rational.test.rtw.webgui.execution.playback.IActionInput;
import com.ibm.rational.test.rtw.webgui.execution.playback.IActionResult;

/**
 * Runs a method of a script in the browser and keeps the element that the last find returned.
 */
public interface IJavascriptExecutor {

	Object getBufferedWebElement();

	void setBufferedWebElement(Object element);

	void setBufferedWebElementBounds(Object bounds);

	/**
	 * Calls methodName of script with args, again every repeatPeriod until the parser accepts the
	 * answer or scriptTimeout passes; retryIframes tries the frames of the page too.
	 */
	IActionResult runScript(boolean retryIframes, String script, String methodName, IActionInput input,
			IJSResponseParser<IActionResult, Object> responseParser, long repeatPeriod, long scriptTimeout, Object... args);
}
