// Stand-in for the test server client's capability (com.hcl.test.qs.agents.capability.impl, which
// no registry serves): a named, keyed group of values in a category, serialized as JSON fields.
package com.hcl.test.qs.agents.capability.impl;

import com.hcl.test.qs.agents.capability.CapabilityCategory;

import java.util.List;

public class Capability {
	public String name;
	public String key;
	public CapabilityCategory category;
	public List<CapabilityValues> value;
	public long lastModified;

	public Capability(String name, List<CapabilityValues> value, CapabilityCategory category) {
		this.name = name;
		this.key = name;
		this.value = value;
		this.category = category;
		this.lastModified = System.currentTimeMillis();
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public CapabilityCategory getCategory() {
		return category;
	}

	public List<CapabilityValues> getValue() {
		return value;
	}
}
