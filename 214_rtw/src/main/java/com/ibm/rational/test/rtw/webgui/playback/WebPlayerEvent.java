/*
 * Represents one step of a WebGUI playback script as an event that carries the step's ids,
 * timeouts, action and object properties, JSON copies of its parts, and a growing list of status
 * log entries. A public setDeviceStep overload records the category and hands the step to the
 * private setDeviceStep, which replaces the WebGuiResult and fills the property maps; initJSON
 * then serializes the step's pieces. During playback, callers add status entries and set a status.
 * Entries with a null key act as markers: rollbackStatus can remove one, and getWebGuiResult
 * strips them all before copying the entries into the result.
 */
package com.ibm.rational.test.rtw.webgui.playback;

import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.DeviceTestLogEntry;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.DeviceTestLogEvent.TestLogStatus;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceAction;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceExpression;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceHWActionStep;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceId;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceLocator;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceParameter;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceSetVarStep;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceTestStep;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceThinkTime;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceUIActionStep;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceUIObject;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceVPStep;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceVPUIObject;
import com.ibm.rational.test.lt.core.moeb.services.transfer.json.JSONUtils;
import com.ibm.rational.test.lt.core.moeb.services.transfer.json.JSONUtils.JSONException;
import com.ibm.rational.test.rtw.webgui.execution.util.ClientTracer;
import com.ibm.rational.test.rtw.webgui.execution.util.IClientTrace;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A implementation of {@link IWebPlayerEvent}.  Each instance of this class represents a queriable step in a WebGUI
 * script.
 */
public class WebPlayerEvent implements IWebPlayerEvent, IWebConstants  {
	// result holding the base data of this event
	private WebGuiResult result;

	/**
	 * Holds the identifier parameter (name to value), plus "tag" and, when found, a derived "type"
	 * and "locator". The getter returns this map itself.
	 */
	private Map<String, String> objectProperties;
	/**
	 * Replaced by a fresh map whenever a step with an action is applied; set-var and VP UI steps
	 * add their own keys to whatever map is current.
	 */
	private Map<String, String> actionProperties;
	private ActionCategory actionCategory;
	/**
	 * The action's type, or the fixed "assignVariable" / "vp" for set-var and VP UI steps.
	 */
	private String actionType;
	/**
	 * Created lazily by addEntry, so it stays null until the first entry or marker is added.
	 */
	private List<DeviceTestLogEntry> entryArray;

	/**
	 * Both timeouts start from step.timeout; only scriptTimeout has a setter, so this one keeps
	 * the step's value.
	 */
	private long timeout;
	/**
	 * Each JSON string stays null when its part is absent, and keeps its previous value when an
	 * earlier serialization in initJSON throws.
	 */
	private String jsonAction = null;
	private String jsonExprsn = null;
	private String jsonObject = null;
	
	private int scriptTimeout;
	private int repeatPeriod = 500;
	

	/**
	 * Constructor
	 */
	public WebPlayerEvent() {
		// The maps are created here so the property getters never return null, even before any
		// step is applied.
		actionProperties = new HashMap<String,String>();
		objectProperties = new HashMap<String,String>();
		result = new WebGuiResult();
		// This timestamp lives in the result that any later non-null step replaces.
		setTimestamp(System.currentTimeMillis());
	}

	/**
	 * Rebuilds the result from the step and copies its uids and timeout; the status is reset to
	 * INCONCLUSIVE even when step is null. initActionProperties replaces actionProperties, so
	 * callers add set-var or VP keys only after this returns.
	 */
	private void setDeviceStep(DeviceTestStep step, DeviceUIObject object, DeviceAction action) {
		if ( step != null ) {
			result = new WebGuiResult(step);
			result.event.application_uid = step.application_uid;
			result.event.teststep_uid = step.uid;
			timeout = step.timeout;
			scriptTimeout = step.timeout;
		}
		result.event.status = TestLogStatus.INCONCLUSIVE;
		if ( action != null ) {
			actionType = action.type;
			initActionProperties(action);
		}
		if ( object != null ) {
			initObjectProperties(object);
		}
	}

	private String toJson(Object obj) throws JSONException {
		return JSONUtils.toJson(obj);
	}

	/**
	 * Serializes each part in turn. If one call throws, the remaining fields are not updated, and
	 * the exception is only traced when ERROR tracing is enabled.
	 */
	private void initJSON(DeviceAction action, DeviceUIObject object, DeviceExpression expression) {
		try {
			if ( action != null ) {
				jsonAction = toJson(action);
			} else {
				jsonAction = null;
			}
			if ( object != null ) {
				jsonObject = toJson(object);
			} else {
				jsonObject = null;
			}
			
			if ( expression != null ) {
				jsonExprsn = toJson(expression);
			} else {
				jsonExprsn = null;
			}
		} catch (JSONException e) {
			if (ClientTracer.isEnabled(IClientTrace.TraceLevel.ERROR)) {
				ClientTracer.exception(e);
	        }
		}

	}

	/*
	 *  (non-Javadoc)
	 * @see com.ibm.rational.test.rtw.webgui.playback.IWebPlayerEvent#setDeviceStep(com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceHWActionStep)
	 */
	public void setDeviceStep(DeviceHWActionStep step) {
		// The category is set even for a null step; nothing else changes in that case.
		actionCategory = ActionCategory.HW_STEP;
		if ( step != null ) {
			setDeviceStep(step, null, step.action);
			initJSON(step.action, null, null);
		}
	}

	/*
	 *  (non-Javadoc)
	 * @see com.ibm.rational.test.rtw.webgui.playback.IWebPlayerEvent#setDeviceStep(com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceSetVarStep)
	 */
	public void setDeviceStep(DeviceSetVarStep step) {
		actionCategory = ActionCategory.SETVAR_STEP;
		if ( step != null ) {
			setDeviceStep(step, step.object, null);
			// Runs after the private setDeviceStep so that "assignVariable" is the final action
			// type and its keys go into the current map.
			initSetVarProperties(step);
			initJSON(null, step.object, null);
		}
	}

	/* 
	 * (non-Javadoc)
	 * @see com.ibm.rational.test.rtw.webgui.playback.IWebPlayerEvent#setDeviceStep(com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceThinkTime)
	 */
	public void setDeviceStep(DeviceThinkTime step) {
		actionCategory = ActionCategory.THINK_STEP;
		if ( step != null ) {
			setDeviceStep(step, null, null);
			// Think steps get no properties or JSON; this flag is what marks them in the result.
			result.event.isThinkStep = true;
		}
	}

	/* 
	 * (non-Javadoc)
	 * @see com.ibm.rational.test.rtw.webgui.playback.IWebPlayerEvent#setDeviceStep(com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceUIActionStep)
	 */
	public void setDeviceStep(DeviceUIActionStep step) {
		actionCategory = ActionCategory.UIACTION_STEP;
		if ( step != null ) {
			setDeviceStep(step, step.object, step.action);
			initJSON(step.action, step.object, null);
		}
	}

	/*
	 *  (non-Javadoc)
	 * @see com.ibm.rational.test.rtw.webgui.playback.IWebPlayerEvent#setDeviceStep(com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceVPStep)
	 */
	public void setDeviceStep(DeviceVPStep step) {
		actionCategory = ActionCategory.VP_STEP;
		if ( step != null ) {
			// Only the base data is refreshed; properties and JSON strings keep their previous
			// values.
			setDeviceStep(step, null, null);
		}
	}
	
	/*
	 *  (non-Javadoc)
	 * @see com.ibm.rational.test.rtw.webgui.playback.IWebPlayerEvent#setDeviceStep(com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceVPUIObject)
	 */
	public void setDeviceStep(DeviceVPUIObject step) {
		actionCategory = ActionCategory.VPUI_STEP;
		if ( step != null ) {
			setDeviceStep(step, step.object, null);
			// Since no action is passed above, actionProperties is not replaced, so "retry" is
			// added to the existing map.
			initVPProperties(step);
			initJSON(null, step.object, step.vpExpression);
		}
	}

	public String getJsonAction() {
		return jsonAction;
	}
	
	public String getJsonExprsn() {
		return jsonExprsn;
	}

	public String getJsonObject() {
		return jsonObject;
	}

	public int getScriptTimeout() {
		return scriptTimeout;
	}
	
	public void setScriptTimeout(int scriptTimeout) {
		this.scriptTimeout = scriptTimeout;
	}

	public int getRepeatPeriod() {
		return repeatPeriod;
	}

	public void setRepeatPeriod(int repeatPeriod) {
		this.repeatPeriod = repeatPeriod;
	}

	private void initSetVarProperties(DeviceSetVarStep step) {
		// Set the action type of the current step
		actionType = "assignVariable";
		
		// Extract all used properties
		actionProperties.put("id", step.propertyId);
		actionProperties.put("varkey", step.variableKey);
	}

	private void initVPProperties(DeviceVPUIObject vpui) {
		actionType = "vp";
		actionProperties.put("retry", Boolean.toString(vpui.retry));
	}

	/**
	 * Example: type "html.inputtext" becomes "inputtext". checkInputTag then gives "text", which
	 * differs, so the tag becomes "input" with type "text". For "html.div", both calls give "div",
	 * so the tag is "div". A null type stores a null tag.
	 */
	private void initObjectProperties(DeviceUIObject object) {
		if ( object != null ) {
			// Extract all used properties (if needed, one can also extract all object properties)
	
			DeviceId objProp = object.identifier;
			if ( objProp != null ) {
				DeviceParameter param = objProp.parameter;
				if ( param != null ) {
					// Stored before the derived type, so an identifier named "type" wins over the
					// one derived from the tag.
					objectProperties.put(param.name, param.value);
				}
			}
			String htmlTag = getHtmlTag (object.type);
			String input = checkInputTag(htmlTag);
			if ( input != null && !input.equalsIgnoreCase(htmlTag) ) {
				htmlTag = "input";
				if (!objectProperties.containsKey("type")) {
					objectProperties.put ("type", input);
				}
			}
			objectProperties.put("tag", htmlTag);
	
	
			DeviceLocator locator = object.locator;
			if ( locator != null )
				objectProperties.put ("locator", locator.toString());
			
		}
	}

	private void initActionProperties(DeviceAction action) {
		// Entries from any earlier action are discarded. Null parameters are skipped, and for
		// duplicate names the last value wins.
		actionProperties = new HashMap<String,String>();
		if ( action != null && action.parameters != null ) {
			for ( DeviceParameter param : action.parameters ) {
				if ( param != null ) {
					actionProperties.put(param.name, param.value);
				}
			}
		}
	}

	private String getHtmlTag (String tag) {
		return stripPrefix(tag, "html.");
	}

	private String checkInputTag (String tag) {
		return stripPrefix(tag, "input");
	}

	/**
	 * Always lowercases, so "DIV" becomes "div". The prefix is stripped only when the tag starts
	 * with it and is longer, so "input" stays "input". Because of startsWith, indexOf is 0 here. A
	 * null tag returns null.
	 */
	private String stripPrefix (String tag, String prefix) {
		String htag = tag;
		if (tag != null) {
			htag = tag.toLowerCase();
			if (htag.startsWith(prefix) && htag.length() > prefix.length()) {
				htag = htag.substring(htag.indexOf(prefix) + prefix.length());
			}
		}
		return htag;				
	}

	/* 
	 * (non-Javadoc)
	 * @see com.ibm.rational.test.rtw.webgui.playback.IWebPlayerEvent#addStatusMarker()
	 */
	public void addStatusMarker() {
		// Adds a marker entry with a null key, which rollbackStatus and getWebGuiResult recognise.
		addEntry(null);
	}

	/* 
	 * (non-Javadoc)
	 * @see com.ibm.rational.test.rtw.webgui.playback.IWebPlayerEvent#rollbackStatus()
	 */
	public void rollbackStatus() {
		// remove the first status marker entry, if any
		if (entryArray != null) {
			// Removes only the earliest marker; entries added after it stay in the list.
			for ( Iterator<DeviceTestLogEntry> it = entryArray.iterator(); it.hasNext() ; ) {
				DeviceTestLogEntry e = it.next();
				if (e.key == null) {
					it.remove();
					break;
				}
			}
		}
	}

	private void addEntry (String s, String... args) {
		if ( entryArray == null ) {
			entryArray = new ArrayList<DeviceTestLogEntry>();
		}
		// Each entry keeps its key and arguments; a null key makes it a marker.
		entryArray.add(new DeviceTestLogEntry(s, args));
	}

	/*
	 *  (non-Javadoc)
	 * @see com.ibm.rational.test.rtw.webgui.playback.IWebPlayerEvent#addStatusEntry(com.ibm.rational.test.rtw.webgui.playback.IWebPlayerEvent.StatusMessage, java.lang.String[])
	 */
	public void addStatusEntry(StatusMessage sm, String... args) {
		addEntry (sm.toString(), args);
	}

	/* 
	 * (non-Javadoc)
	 * @see com.ibm.rational.test.rtw.webgui.playback.IWebPlayerEvent#setSnapshotPath(java.lang.String)
	 */
	public void setSnapshotPath(String path) {
		result.event.setSnapshotPath(path);
	}

	/* 
	 * (non-Javadoc)
	 * @see com.ibm.rational.test.rtw.webgui.playback.IWebPlayerEvent#setStatus(com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.DeviceTestLogEvent.TestLogStatus, com.ibm.rational.test.rtw.webgui.playback.IWebPlayerEvent.StatusMessage)
	 */
	public void setStatus(TestLogStatus status, StatusMessage mesg){
		// Picks the message argument from the step data: the tag for OBJECT_NOT_FOUND, the action
		// type for ACTION_NOT_IMPLEMENTED. It is passed as a one-element array, which holds null
		// for other messages.
		String args = null;
		switch (mesg) {
			case OBJECT_NOT_FOUND:
				args = objectProperties.get("tag");
				break;
			case ACTION_NOT_IMPLEMENTED:
				args = actionType;
				break;
		}
		setStatus(status, mesg, args);
	}
		
	/* 
	 * (non-Javadoc)
	 * @see com.ibm.rational.test.rtw.webgui.playback.IWebPlayerEvent#setStatus(com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.DeviceTestLogEvent.TestLogStatus, com.ibm.rational.test.rtw.webgui.playback.IWebPlayerEvent.StatusMessage, java.lang.String[])
	 */
	public void setStatus(TestLogStatus status, StatusMessage mesg, String... args) {
		// The entry is logged before the status changes, so even a repeated status adds a new
		// entry.
		addStatusEntry(mesg, args);
		setStatus(status);
	}


	/*
	 *  (non-Javadoc)
	 * @see com.ibm.rational.test.rtw.webgui.playback.IWebPlayerEvent#setStatus(com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.DeviceTestLogEvent.TestLogStatus)
	 */
	public void setStatus(TestLogStatus status) {
		result.event.status = status;
	}

	/*
	 *  (non-Javadoc)
	 * @see com.ibm.rational.test.rtw.webgui.playback.IWebPlayerEvent#setTimestamp(long)
	 */
	public void setTimestamp(long time) {
		result.event.timestamp = time;
	}

	/*
	 *  (non-Javadoc)
	 * @see com.ibm.rational.test.rtw.webgui.playback.IWebPlayerEvent#getObjectProperties()
	 */
	public Map<String, String> getObjectProperties () {
		return objectProperties;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.rational.test.rtw.webgui.playback.IWebPlayerEvent#getActionProperties()
	 */
	public Map<String, String> getActionProperties () {
		return actionProperties;
	}

	/*
	 *  (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString () {
		// Joins the result fields and both maps, separated by commas, for tracing.
		return result.event.application_uid + ", " + 
		result.event.description + ", " +
		result.event.additionalMessage + ", " +
		result.event.snapshotPath + ", " +
		result.event.teststep_uid + ", " +
		result.event.timestamp + ", " +
		result.event.status + ", " +
		objectProperties + ", " +
		actionProperties;
	}
	
	/* 
	 * (non-Javadoc)
	 * @see com.ibm.rational.test.rtw.webgui.playback.IWebPlayerEvent#getActionType()
	 */
	public String getActionType () {
		return actionType;
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.rtw.webgui.playback.IWebPlayerEvent#getActionCategory()
	 */
	public ActionCategory getActionCategory() {
		return actionCategory;
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.rtw.webgui.playback.IWebPlayerEvent#getStatus()
	 */
	public TestLogStatus getStatus() {
		return result.event.status;
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.rtw.webgui.playback.IWebPlayerEvent#getTimeout()
	 */
	public long getTimeout() {
		return timeout;
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.rtw.webgui.playback.IWebPlayerEvent#clearStatus()
	 */
	public void clearStatus() {
		// Returns to the same INCONCLUSIVE state a new step starts with, and drops markers along
		// with the entries.
		result.event.status = TestLogStatus.INCONCLUSIVE;
		if ( entryArray != null ) {
			entryArray.clear();
		}
	}
	
	/*
	 * @see com.ibm.rational.test.rtw.webgui.playback.IWebPlayerEvent#getWebGuiResult()
	 */
	public WebGuiResult getWebGuiResult() {
		// Markers are removed from the list itself, so a later rollbackStatus finds none. If every
		// entry was a marker, entries becomes an empty array. If the list was already empty, the
		// result keeps the entries array from any earlier call.
		if ( entryArray != null && entryArray.size() > 0 ) {
			// filter out status markers
			for ( Iterator<DeviceTestLogEntry> it = entryArray.iterator(); it.hasNext() ; ) {
				DeviceTestLogEntry e = it.next();
				if (e.key == null) {
					it.remove();
				}
			}
			result.event.entries = entryArray.toArray(new DeviceTestLogEntry[0]);
		}
		return result;
	}



}
