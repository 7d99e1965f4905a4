package com.ibm.rational.test.lt.report.moeb.unifiedreport;

import java.util.List;

/**
 * An environment of the summary: its key (application, configuration, platform) and its values.
 */
public class Environment {

	private String key;
	private Object value;
	/** The values of an environment that holds applications, configurations and platforms at once (see Summary). */
	List<AutValue> aut;
	List<ConfiguarationValue> configuration;
	List<PlatformValue> platform;

	/** The environment of the key, its values an array (none when null). */
	static Environment of(String key, List<?> values) {
		Environment environment = new Environment();
		environment.setKey(key);
		environment.setValue(values == null ? new Object[0] : values.toArray());
		return environment;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public void setAut(List<AutValue> aut) {
		this.aut = aut;
	}

	public void setConfiguration(List<ConfiguarationValue> configuration) {
		this.configuration = configuration;
	}

	public void setPlatform(List<PlatformValue> platform) {
		this.platform = platform;
	}
}
