package com.ibm.rational.test.rtw.webgui.recorder;

import com.ibm.rational.test.lt.models.behavior.moeb.utils.JSONEncodingUtils;
import com.ibm.rational.test.lt.recorder.core.extensibility.UnsupportedPropertyException;
import com.ibm.rational.test.lt.recorder.core.message.Message;
import com.ibm.rational.test.rtw.webgui.recorder.packet.WebGuiAppPacket;
import com.ibm.team.json.JSONObject;

import java.util.HashMap;

/**
 * Abstract class with all Recorder delegate methods to be implemented
 */
public abstract class AbstractDelegate  {
	
	protected WebGuiRecorderDelegate webGuiRecorderDelegate;
	
	/**
	 * Window id seen by the previous getNewInWindowInfo call; stays null until a message with a
	 * String "windowId" arrives.
	 */
	protected String lastWindowId;
	
	public AbstractDelegate(WebGuiRecorderDelegate wgrd) {
		webGuiRecorderDelegate = wgrd;
	}
	
	/**
	 * Get a property value
	 * @param propertyName
	 * @throws UnsupportedPropertyException
	 */
	public abstract Object getProperty(String propertyName) throws UnsupportedPropertyException;
	
	/**
	 * Get the browser dimension
	 */
	public abstract BrowserDimensionType getBrowserDimensionInfo();
	
	/**
	 * Returns whether the browser is closed or not
	 */
	public abstract boolean isBrowserClosed();
	
	/**
	 * Sets whether the browser is closed or not
	 */
	public abstract void setBrowserClosed(boolean isClosed);
	
	
	public abstract void modifyBrowserDimension(BrowserDimensionType bdType);
	
	/**
	 * get current started browser
	 */
	public abstract WebGuiAppPacket.BROWSER_TYPE getBrowserType();

	/**
	 * No-op hooks that subclasses may override.
	 */
	public void start() {	
		// do nothing by default
	}
	
	public void stop() {
		// do nothing by default
	}
	
	/**
	 * Process WebGui message
	 * @param message Contains the WebGui message
	 */
	public abstract void processWebGuiInitMessage(Message message);
	
	
	/**
	 * Get the [title, url] for a new-in-window call
	 * @param inStr - The input string
	 * @return A HashMap containing [title, url] otherwise if failure then return null
	 */
	public HashMap<Integer, String> getNewInWindowInfo(String inStr) {

		// Null means no new window: unparsable input, a missing or non-String "windowId", or the
		// same window as last time.
		HashMap<Integer, String> retVal = null;
		try {
			JSONObject jsonObj = JSONEncodingUtils
					.getJsonObject(inStr);
			Object currWindowGuid = jsonObj.get("windowId");
			if (!(currWindowGuid instanceof String)) {
				return retVal;
			}

			// The first window seen is stored and then compared equal below, so it never yields a
			// map.
			if (lastWindowId == null) {
				// First window seen: remember it as the current one
				lastWindowId = (String) currWindowGuid;
			} 

			if (currWindowGuid.equals(lastWindowId)) {
				// window guid is still the same thus there was no subsequent new-in-window action
				return retVal;
			} else {
				// Key 0 holds the title and key 1 the URL. For window ids "A", "A", "B" the calls
				// return null, null, then a map.
				retVal = new HashMap<Integer, String>();
				// Update title and url
				retVal.put(0, (String) jsonObj.get("currentTitle"));
				// A missing "currentUrl" throws here; the exception is swallowed, null is returned
				// and lastWindowId keeps its old value.
				retVal.put(1, jsonObj.get("currentUrl").toString());
				lastWindowId = (String) currWindowGuid;
			}

		} catch (Exception e) {
			// Not a valid window info message
		}
		return retVal;
	}
}
