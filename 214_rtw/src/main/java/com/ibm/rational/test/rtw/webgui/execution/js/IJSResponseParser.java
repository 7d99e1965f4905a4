package com.ibm.rational.test.rtw.webgui.execution.js;

import com.ibm.rational.test.rtw.webgui.execution.playback.IActionResult;

/**
 * Parses what a script run in the browser answers.
 * @param <R> the type of the response after parsing
 * @param <T> the type of the script's answer
 */
public interface IJSResponseParser<R, T> {

	R parseResponse(T response);

	IActionResult handleException(Exception e);
}
