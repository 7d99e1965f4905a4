// Stand-in for the test server client's capability discovery (com.hcl.test.qs.agents.capability):
// collects what the identifiers add.
package com.hcl.test.qs.agents.capability;

import com.hcl.test.qs.agents.capability.impl.Capability;

import java.util.ArrayList;
import java.util.List;

public class CapabilityContext {
	final List<Capability> capabilities = new ArrayList<>();

	public void addCapability(Capability capability) {
		capabilities.add(capability);
	}
}
