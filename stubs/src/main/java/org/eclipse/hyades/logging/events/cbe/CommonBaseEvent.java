// Stand-in for the Hyades/TPTP Common Base Event (org.eclipse.hyades.logging.events.cbe): one logged
// event, holding the fields that the project's loggers set and read.
package org.eclipse.hyades.logging.events.cbe;

import java.util.LinkedHashMap;
import java.util.Map;

public class CommonBaseEvent {
	private long creationTime;
	private short severity;
	private String msg;
	private String globalInstanceId;
	private ComponentIdentification sourceComponentId;
	private Situation situation;
	private final Map<String, String> contextData = new LinkedHashMap<String, String>();

	public void setCreationTimeAsLong(long time) { creationTime = time; }
	public long getCreationTimeAsLong() { return creationTime; }
	public void setSeverity(short severity) { this.severity = severity; }
	public short getSeverity() { return severity; }
	public void setMsg(String msg) { this.msg = msg; }
	public String getMsg() { return msg; }
	public void setGlobalInstanceId(String id) { globalInstanceId = id; }
	public String getGlobalInstanceId() { return globalInstanceId; }
	public void setSourceComponentId(ComponentIdentification id) { sourceComponentId = id; }
	public ComponentIdentification getSourceComponentId() { return sourceComponentId; }
	public void setSituation(Situation situation) { this.situation = situation; }
	public Situation getSituation() { return situation; }

	/** Adds a context data element; its type is not kept, its name maps to its value. */
	public void addContextDataElementWithValue(String type, String name, String value) {
		contextData.put(name, value);
	}

	public Map<String, String> getContextData() { return contextData; }
}
