// Stand-in for the test server client's capability values (com.hcl.test.qs.agents.capability.impl):
// one found item (an icon name and its key/value entries).
package com.hcl.test.qs.agents.capability.impl;

import java.util.ArrayList;
import java.util.List;

public class CapabilityValues {
	public String icon;
	public List<CapabilityValue> capability;

	public CapabilityValues(String icon, List<CapabilityValue> capability) {
		this.icon = icon;
		this.capability = new ArrayList<>(capability);
	}

	public List<CapabilityValue> getCapability() {
		return capability;
	}
}
