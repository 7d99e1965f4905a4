/*
 * Result of one player action: a status with a success check, message entries each holding a key
 * and parameters, start and end timestamps, and objects stored under the string keys declared
 * here. HybridPlayer builds step results by merging such results through addResult.
 */
package com.ibm.rational.test.rtw.webgui.execution.playback;

import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.DeviceTestLogEvent;

import java.util.AbstractMap;
import java.util.List;

public interface IActionResult {

	static String PERF_DATA = "PERF_DATA";
	static String UID = "UID";
	static String FIND_RESULT = "FIND_RESULT";
	static String SCREENSHOT_TYPE = "SCREENSHOT_TYPE";
	static String BOUNDS = "BOUNDS";
	/**
	 * Boolean.TRUE under this key makes getScreenShot capture again even when SCREENSHOT_DATA is
	 * already set.
	 */
	static String PAGE_SCROLLED = "PAGE_SCROLLED";
	static String RECOVERY = "RECOVERY";
	static String IMAGE_CANDIDATE_BOUNDS = "IMAGE_CANDIDATE_BOUNDS";
	static String UPDATE_STEP_DESCRIPTION = "UPDATE_STEP_DESCRIPTION";
	static String SCREENSHOT_DATA = "SCREENSHOT_DATA";
	static String SCREENSHOT_NAME = "SCREENSHOT_NAME";
	static String SCREENSHOT_DATA_GUIDED_HEALING = "SCREENSHOT_DATA_GUIDED_HEALING";
	static String SCREENSHOT_NAME_GUIDED_HEALING = "SCREENSHOT_NAME_GUIDED_HEALING";
	static String MATCHED_IMAGE = "MATCHED_IMAGE";
	static String MATCHED_IMAGE_DATA = "MATCHED_IMAGE_DATA";
	static String MATCHED_IMAGE_NAME = "MATCHED_IMAGE_NAME";
	static String PAGE_DATA = "PAGE_DATA";
	static String PAGE_DATA_NAME = "PAGE_DATA_NAME";

	DeviceTestLogEvent.TestLogStatus getStatus();

	boolean isSuccess();

	void addResultObject(String key, Object resultObject);

	Object getResultObject(String key);

	<T> T getResultObject(String key, T def);

	@Deprecated
	Object getResultObject();

	@Deprecated
	void setResultObject(Object resultObject);

	void addMessage(StatusMessage msg, String... params);

	void addMessage(String msg, String... params);

	/**
	 * HybridPlayer reads the key of the first entry to detect the CTL_TIMEOUT_FIND case.
	 */
	List<AbstractMap.SimpleEntry<String, String[]>> getMessages();

	void setStatus(DeviceTestLogEvent.TestLogStatus status, StatusMessage msg, String... params);

	void setStatus(DeviceTestLogEvent.TestLogStatus status);

	void setTimestamp(long timestamp);

	void setEndTimestamp(long endTimestamp);

	long getTimestamp();

	long getEndTimestamp();

	// Adds all the elements of result to the current result object
	void addResult(IActionResult result);

	void addResult(IActionResult result, boolean addMessages);

	/**
	 * HybridPlayer always calls this with false, false, true, and resets the status afterwards
	 * where the receiver's must stay.
	 */
	void addResult(IActionResult result, boolean addMessages,
			boolean mergeStartTime, boolean mergeEndTime);

}
