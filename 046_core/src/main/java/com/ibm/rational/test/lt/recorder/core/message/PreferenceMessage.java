/*
 * Carries one preference, as plugin id, name and value, to the session, with no filter.
 */
package com.ibm.rational.test.lt.recorder.core.message;

public class PreferenceMessage extends Message {

	private static final long serialVersionUID = -4269624420151344703L;

	/**
	 * Unlike the other message types, this one returns a real plugin id.
	 */
	private String pluginId;
	private String preferenceName;
	/**
	 * Held as Object so any value type can be passed.
	 */
	private Object preferenceValue;

	public PreferenceMessage(String pluginId, String preferenceName, Object preferenceValue) {
		super(Destination.SESSION, null);
		this.pluginId = pluginId;
		this.preferenceName = preferenceName;
		this.preferenceValue = preferenceValue;
	}

	@Override
	public String getPluginId() {
		return pluginId;
	}
	
	public String getPreferenceName() {
		return preferenceName;
	}
	
	public Object getPreferenceValue() {
		return preferenceValue;
	}
}
