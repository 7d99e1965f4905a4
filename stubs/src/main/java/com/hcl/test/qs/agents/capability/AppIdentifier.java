// Stand-in for the test server client's capability discovery (com.hcl.test.qs.agents.capability,
// which no registry serves): one identifier adds what it finds on this machine.
package com.hcl.test.qs.agents.capability;

public interface AppIdentifier {
	void contribute(CapabilityContext context);
}
