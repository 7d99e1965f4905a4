// Stand-in for the test server client's capability categories (com.hcl.test.qs.agents.capability).
package com.hcl.test.qs.agents.capability;

public enum CapabilityCategory {
	SYSTEM, APPLICATION
}
