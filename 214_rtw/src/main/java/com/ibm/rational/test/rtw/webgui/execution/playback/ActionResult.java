/*
 * Collects what one playback action produced: a TestLogStatus, a list of message keys with their
 * parameters, named result objects, and start and end times. Results come from the static
 * factories, either directly or through a Builder that adds messages and objects before result()
 * returns the one instance it wrapped. addResult folds another result into this one, keeping the
 * worse status, so a composite action can gather its sub-actions' outcomes.
 */
package com.ibm.rational.test.rtw.webgui.execution.playback;

import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.DeviceTestLogEvent.TestLogStatus;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The result of one playback action: a status, the messages (keys with their parameters) and the
 * named objects that the action hands back.
 */
public class ActionResult implements IActionResult {

	private TestLogStatus status;
	private final Map<String, Object> resultObjects = new HashMap<String, Object>();
	private final List<AbstractMap.SimpleEntry<String, String[]>> messages = new ArrayList<AbstractMap.SimpleEntry<String, String[]>>();
	private Object resultObject;
	/**
	 * The start time is the creation time; endTimestamp stays 0 until it is set or merged.
	 */
	private long timestamp = System.currentTimeMillis();
	private long endTimestamp;

	/**
	 * Private, so instances come only from the static factories and the Builder.
	 */
	private ActionResult(TestLogStatus status) {
		this.status = status;
	}

	/**
	 * successResult and failureResult return a bare result; the Builder methods below are for
	 * adding messages or objects while building.
	 */
	public static IActionResult successResult() {
		return new ActionResult(TestLogStatus.SUCCESS);
	}

	public static IActionResult failureResult() {
		return new ActionResult(TestLogStatus.FAILURE);
	}

	public static Builder success() {
		return new Builder(TestLogStatus.SUCCESS);
	}

	public static Builder failure() {
		return new Builder(TestLogStatus.FAILURE);
	}

	public static Builder error() {
		return new Builder(TestLogStatus.ERROR);
	}

	public static Builder fatal() {
		return new Builder(TestLogStatus.FATAL);
	}

	public static Builder inconclusive() {
		return new Builder(TestLogStatus.INCONCLUSIVE);
	}

	/** Builds a result of one status, its messages and objects: ActionResult.failure().message(...).result(). */
	public static class Builder {
		/**
		 * Each call returns this same instance, so messages and objects added after result() still
		 * change the returned result.
		 */
		private final ActionResult result;

		Builder(TestLogStatus status) {
			result = new ActionResult(status);
		}

		public Builder message(StatusMessage msg, String... params) {
			result.addMessage(msg, params);
			return this;
		}

		public Builder message(String msg, String... params) {
			result.addMessage(msg, params);
			return this;
		}

		public Builder addResultObject(String key, Object value) {
			result.addResultObject(key, value);
			return this;
		}

		public IActionResult result() {
			return result;
		}
	}

	public TestLogStatus getStatus() {
		return status;
	}

	/** Success and warning pass; inconclusive, failure, error and fatal do not. */
	public boolean isSuccess() {
		return status == TestLogStatus.SUCCESS || status == TestLogStatus.WARNING;
	}

	public void addResultObject(String key, Object value) {
		resultObjects.put(key, value);
	}

	public Object getResultObject(String key) {
		return resultObjects.get(key);
	}

	@SuppressWarnings("unchecked")
	public <T> T getResultObject(String key, T def) {
		Object value = resultObjects.get(key);
		// A stored null or a missing key both give def; the unchecked cast fails with
		// ClassCastException only where the caller uses the value as T.
		return value != null ? (T) value : def;
	}

	@Deprecated
	public Object getResultObject() {
		return resultObject;
	}

	@Deprecated
	public void setResultObject(Object resultObject) {
		this.resultObject = resultObject;
	}

	public void addMessage(StatusMessage msg, String... params) {
		// Stores the message under its toString form.
		addMessage(msg.toString(), params);
	}

	public void addMessage(String msg, String... params) {
		messages.add(new AbstractMap.SimpleEntry<String, String[]>(msg, params));
	}

	/**
	 * Returns the live list, so callers' changes affect this result.
	 */
	public List<AbstractMap.SimpleEntry<String, String[]>> getMessages() {
		return messages;
	}

	public void setStatus(TestLogStatus status, StatusMessage msg, String... params) {
		setStatus(status);
		addMessage(msg, params);
	}

	public void setStatus(TestLogStatus status) {
		this.status = status;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public void setEndTimestamp(long endTimestamp) {
		this.endTimestamp = endTimestamp;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public long getEndTimestamp() {
		return endTimestamp;
	}

	public void addResult(IActionResult result) {
		// Merges messages and the end time, and keeps this result's start time.
		addResult(result, true);
	}

	public void addResult(IActionResult result, boolean addMessages) {
		addResult(result, addMessages, false, true);
	}

	/**
	 * Takes the worse of the two statuses (the later in TestLogStatus), the other's objects and,
	 * if asked, its messages and its start or end time.
	 */
	public void addResult(IActionResult result, boolean addMessages, boolean mergeStartTime, boolean mergeEndTime) {
		if (result == null) {
			return;
		}
		// The other status is ignored if null, and always taken if this one is null; otherwise the
		// higher ordinal wins, so merging a FAILURE into a SUCCESS gives FAILURE.
		if (result.getStatus() != null && (status == null || result.getStatus().ordinal() > status.ordinal())) {
			status = result.getStatus();
		}
		if (result instanceof ActionResult) {
			// Only ActionResult instances pass their objects; on a shared key the other's value
			// overwrites this one's.
			resultObjects.putAll(((ActionResult) result).resultObjects);
		}
		if (addMessages) {
			messages.addAll(result.getMessages());
		}
		if (mergeStartTime) {
			timestamp = result.getTimestamp();
		}
		// The end time is overwritten even when the other's is still 0.
		if (mergeEndTime) {
			endTimestamp = result.getEndTimestamp();
		}
	}
}
