// Stand-in for the test server client's operating system identifier
// (com.hcl.test.qs.agents.capability.system): adds the "os" capability from the JVM's os.name and
// os.version.
package com.hcl.test.qs.agents.capability.system;

import com.hcl.test.qs.agents.capability.AppIdentifier;
import com.hcl.test.qs.agents.capability.CapabilityCategory;
import com.hcl.test.qs.agents.capability.CapabilityContext;
import com.hcl.test.qs.agents.capability.impl.Capability;
import com.hcl.test.qs.agents.capability.impl.CapabilityValue;
import com.hcl.test.qs.agents.capability.impl.CapabilityValues;

import java.util.List;

public class OSSystemIdentifier implements AppIdentifier {
	public static String getOSName() {
		return System.getProperty("os.name");
	}

	@Override
	public void contribute(CapabilityContext context) {
		context.addCapability(new Capability("os", List.of(new CapabilityValues(null, List.of(
				new CapabilityValue("name", getOSName(), ""),
				new CapabilityValue("version", System.getProperty("os.version"), "")))), CapabilityCategory.SYSTEM));
	}
}
