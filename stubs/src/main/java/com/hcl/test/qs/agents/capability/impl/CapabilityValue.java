// Stand-in for the test server client's capability value (com.hcl.test.qs.agents.capability.impl):
// a key, its value and a label to show.
package com.hcl.test.qs.agents.capability.impl;

public class CapabilityValue {
	public String key;
	public String value;
	public String label;

	public CapabilityValue(String key, String value, String label) {
		this.key = key;
		this.value = value;
		this.label = label;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}
}
