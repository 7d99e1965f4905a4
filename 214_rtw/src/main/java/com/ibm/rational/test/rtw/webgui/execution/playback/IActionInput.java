package com.ibm.rational.test.rtw.webgui.execution.playback;

import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceUIObject;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceVPUIObject;

import java.util.ArrayList;
import java.util.Map;

public interface IActionInput extends ITestPlayerVariables {

	String getJsonAction();

	String getJsonExprsn();

	String getJsonObject();

	int getScriptTimeout();

	int getRepeatPeriod();

	Map<String, String> getObjectProperties();

	/**
	 * The returned map is mutable: HybridPlayer writes "stepresult" into it. A missing
	 * enableasyncaction parses as false.
	 */
	Map<String, String> getActionProperties();

	String getActionType();

	/**
	 * Treated as milliseconds, because it is compared with a difference of currentTimeMillis
	 * values.
	 */
	long getTimeout();

	String getId();

	/**
	 * May be null, and HybridPlayer checks for that.
	 */
	DeviceUIObject getDeviceUIObject();

	DeviceVPUIObject getDeviceVPUIObject();

	void setImageCandidates(ArrayList<Object> imageCandidates);

	ArrayList<Object> getImageCandidates();

	void setWebElementXpath(String xpath);

	String getWebElementXpath();

	boolean isRecordMode();

	void setActionProperties(String key, String value);

	/**
	 * Returns {@code true} if the step represented by this input is
	 * optional.
	 * 
	 * @return {@code true} if this action input represents an optional step
	 */
	boolean isOptionalStep();
}
