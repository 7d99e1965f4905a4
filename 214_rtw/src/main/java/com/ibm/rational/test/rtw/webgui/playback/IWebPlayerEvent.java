package com.ibm.rational.test.rtw.webgui.playback;

import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.DeviceTestLogEvent.TestLogStatus;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceHWActionStep;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceSetVarStep;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceThinkTime;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceUIActionStep;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceVPStep;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceVPUIObject;

import java.util.Map;

/**
 * One played step: the step it was given, its status, a stack of status entries and the result
 * that carries the test log event.
 */
public interface IWebPlayerEvent {
	// key used for variable assignments of a SETVAR step
	public static final String KEY_VAR_ASSIGN = "varassignkey";
	// step types
	public enum ActionCategory {
		/**
		 * One value per step type; each matches one of the setDeviceStep overloads below.
		 */
		UIACTION_STEP,
		THINK_STEP,
		HW_STEP,
		SETVAR_STEP,
		VP_STEP,
		VPUI_STEP
	};
	// event status markers
	public enum StatusMessage {
		/**
		 * Each constant carries the key that toString returns. That key, not the constant name, is
		 * what ends up in a log entry. Renaming a constant keeps the logged key, but changing the
		 * string changes it.
		 */
		ASSIGN_VARIABLE("CTL_SET_VARIABLE"),

		// critical player errors
		OBJECT_NOT_FOUND("CTL_UNABLE_TO_FIND_AN_OBJECT"),
		TIMEOUT_WHILE_FIND("CTL_TIMEOUT_FIND"),
		TIMEOUT_WHILE_ACTION("CTL_TIMEOUT_ACTION"),
		TIMEOUT_WHILE_RETRY_VP("CTL_TIMEOUT_RETRY_VP"),
		/**
		 * The group comments here are only for the reader; severity comes from the TestLogStatus
		 * passed to setStatus, not from where a constant is listed.
		 */
		TIMEOUT_WHILE_LOAD("DTL_TIMEOUT_LOAD"),

		// non critical player errors
		AMBIGUOUS_OBJECT("CTL_TOO_MANY_OBJECTS"),
		ACTION_NOT_IMPLEMENTED("ATL_ACTION_NOT_IMPLEMENTED"),
		EXCEPTION_WHILE_ACTION("ATL_ACTION_EXCEPTION"), 
		STEP_NOT_IMPLEMENTED("ATL_TEST_STEP_NOT_IMPLEMENTED"),
		VP_NOT_IMPLEMENTED("ATL_VP_NOT_IMPLEMENTED"),
		VP_RESULT("CTL_VP_RESULT"),
		EXCEPTION_DURING_THINK("ATL_EXCEPTION_DURING_THINK"),
		MODIFIED_THINKTIME("CTL_MODIFIED_THINKTIME"),
	
		// critical DTL errors
		EXCEPTION("ATL_EXCEPTION"),
		INTERNAL_ERROR ("DTL_INTERNAL_ERROR"),
		NO_BROWSER("DTL_NO_BROWSER"),
		INVALID_BROWSER("DTL_INVALID_BROWSER"),
		INVALID_URL("DTL_INVALID_URL"),
		BROWSER_INFO("DTL_BROWSER_INFO"),
		JS_NO_READ("DTL_JS_NO_READ"),
		NO_JS("DTL_NO_JS"),
		ERROR_STARTING_CHROME("DTL_ERROR_STARTING_CHROME"),
		ERROR_STARTING_IE("DTL_ERROR_STARTING_IE"),
		IE_PROTECTED_MODE_SETTINGS("DTL_IE_PROTECTED_MODE_SETTINGS"),
		IE_COMPATIBILITY_MODE_SETTINGS("DTL_IE_COMPATIBILITY_MODE_SETTINGS"),
		ERROR_STARTING_FF("DTL_ERROR_STARTING_FF"),
		FAIL_WINDOW_SWITCH("DTL_FAIL_WINDOW_SWITCH"),
		ERROR_WINDOW_SWITCH("DTL_ERROR_WINDOW_SWITCH"),
		ERROR_BROWSER_CLOSED("DTL_ERROR_BROWSER_CLOSED"),
		ACTION_ELEMENT_NOT_VISIBLE("DTL_ACTION_ELEMENT_NOT_VISIBLE"),
		UNEXPECTED_ALERT("DTL_UNEXPECTED_ALERT"),
		NO_DIALOG_FOUND("WTL_JS_DIALOG_MISSING"),
		ERROR_STARTING_BROWSER_VERSION("DTL_ERROR_STARTING_BROWSER_VERSION"),
		ERROR_STARTING_SAFARI("DTL_ERROR_STARTING_SAFARI"),
		ERROR_STARTING_EDGE("DTL_ERROR_STARTING_EDGE");

		private final String key;
	    private StatusMessage(String aKey) {
	    	this.key = aKey;
	    } 
		@Override
		public String toString() {
			// Returns the message key so callers can pass toString() directly as a log entry key.
			return key;
		}

	};
	/**
	 * returns the action type of the step
	 * */
	public String getActionType();
	/**
	 * returns one of the ActionCategory enumerator values
	 * */
	public ActionCategory getActionCategory();
	/**
	 * sets the step to play
	 * @param step
	 */
	public void setDeviceStep(DeviceHWActionStep step);
	/**
	 * One overload per step class. The caller picks the overload by the step's runtime type.
	 */
	public void setDeviceStep(DeviceSetVarStep step);
	public void setDeviceStep(DeviceThinkTime step);
	public void setDeviceStep(DeviceUIActionStep step);
	public void setDeviceStep(DeviceVPStep step);
	public void setDeviceStep(DeviceVPUIObject step);

	/**
	 * getter for the action string
	 * @return string value of the action property
	 */
	public String getJsonAction();
	 /**
	  * getter for the expression string
	 * @return string value of the expression property, empty string if not set
	 */
	public String getJsonExprsn();
	/**
	 * getter for the object string
	 * @return string value of the object property
	 */
	public String getJsonObject();
	/**
	 * getter for the script timeout property
	 * @return script timeout value, zero if not set or playing DOM actions 
	 */
	public int getScriptTimeout();
	/**
	 * getter for the repeat period property.
	 * This property is used by drag'n drop and hover actions.
	 * @return repeat period value, zero if not set or if not playing hover or drag'n drop actions
	 */
	public int getRepeatPeriod();
	/**
	 * returns the result of the played step
	 * @return the result holding the test log event
	 */
	public WebGuiResult getWebGuiResult();
	/**
	 * returns a map holding all object properties.
	 *
	 * @return object properties as key-value map
	 */
	public Map<String, String> getObjectProperties();
	/**
	 * returns a map holding all action properties.
	 * @return action properties as key-value map
	 */
	public Map<String, String> getActionProperties();
	/**
	 * this method is called when generating the structured log, its value can be empty string 
	 * @param the relative path name of a screenshot
	 * @return void
	 */
	public void setSnapshotPath (String snapshotPng);
	/**
	 * add the given status message and text arguments to the status entries stack
	 * @param status message enum
	 * @param text arguments to insert in the status message
	 */
	public void addStatusEntry(StatusMessage msg, String...strings);
	/**
	 * prefered method for setting the status of the event
	 * @param status with one of the Moeb enums 
	 * @param status message enum
	 * @param text arguments to insert in the status message
	 */
	public void setStatus(TestLogStatus status, StatusMessage msg, String...strings);
	/**
	 * @param status with one of the Moeb enums 
	 * @param status message enum
	 */
	public void setStatus(TestLogStatus status, StatusMessage msg);
	/**
	 * set the event status
	 * @param status with one of the Moeb enums 
	 */
	public void setStatus(TestLogStatus status);
	/**
	 * read the event status
	 * @return one of the Moeb enums 
	 */
	public TestLogStatus getStatus();
	/**
	 *addStatusMarker() remember the number of status entry lines of this event.
	 *rollbackStatus() removes status lines down to this snapshot.
	 */	
	public void addStatusMarker();
	/**
	 * Removes the status entries added since the last addStatusMarker, so a failed attempt can be
	 * dropped before the step is retried.
	 */
	public void rollbackStatus();
	public void setTimestamp(long now);
	public long getTimeout();
	public void clearStatus();
}
