/*
 * Pulls the list stored under the crossScriptIFrames key out of a script response map, typed
 * either as web elements or as XPath strings. Both getters return an empty list rather than null
 * when the response is not a non-empty map or holds no ArrayList under that key, while the two
 * IJSResponseParser methods return null.
 */
package com.ibm.rational.test.rtw.webgui.selenium.actions;

import com.ibm.rational.test.rtw.webgui.execution.js.IJSResponseParser;
import com.ibm.rational.test.rtw.webgui.execution.playback.IActionResult;

import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;

import org.openqa.selenium.WebElement;

public class FindJSResponseParser implements IJSResponseParser<ArrayList<WebElement>, IActionResult> {
	
	public static final String IFRAME_ELEMENTS = "crossScriptIFrames";
	
	@Override
	public ArrayList<WebElement> parseResponse(IActionResult response) {
		return null;
	}

	@SuppressWarnings("unchecked")
	public ArrayList<WebElement> getCrossScriptIframes(Object response) {

		ArrayList<WebElement> frameElements = null;
		// Only the list type is checked, not its elements, so callers get whatever the script
		// returned under the key.
		if ((response != null) && (response instanceof Map) && (((Map<String, Object>) response).size() > 0)) {

			Map<String, Object> map = Objects.requireNonNull((Map<String, Object>) response);
			if (map.containsKey(IFRAME_ELEMENTS)) {

				Object list = map.get(IFRAME_ELEMENTS);
				if ((list != null) && (list instanceof ArrayList<?>)) {
					frameElements = (ArrayList<WebElement>) list;
				}
			}
		}
		if (frameElements == null) {
			frameElements = new ArrayList<WebElement>();
		}
		return frameElements;
	}
	
	/**
	 * The same lookup as getCrossScriptIframes, with the list typed as XPath strings.
	 */
	@SuppressWarnings("unchecked")
	public ArrayList<String> getCrossScriptIframesXPath(Object response) {

		ArrayList<String> frameElements = null;
		if ((response != null) && (response instanceof Map) && (((Map<String, Object>) response).size() > 0)) {

			Map<String, Object> map = Objects.requireNonNull((Map<String, Object>) response);
			if (map.containsKey(IFRAME_ELEMENTS)) {

				Object list = map.get(IFRAME_ELEMENTS);
				if ((list != null) && (list instanceof ArrayList<?>)) {
					frameElements = (ArrayList<String>) list;
				}
			}
		}
		if (frameElements == null) {
			frameElements = new ArrayList<String>();
		}
		return frameElements;
	}

	@Override
	public IActionResult handleException(Exception e) {
		return null;
	}
}
