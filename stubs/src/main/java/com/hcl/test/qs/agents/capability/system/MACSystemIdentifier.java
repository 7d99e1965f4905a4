// Stand-in for the test server client's network card identifier
// (com.hcl.test.qs.agents.capability.system): adds the "nicmac" capability, the hardware address of
// the first network interface that is up, not the loopback and has one.
package com.hcl.test.qs.agents.capability.system;

import com.hcl.test.qs.agents.capability.AppIdentifier;
import com.hcl.test.qs.agents.capability.CapabilityCategory;
import com.hcl.test.qs.agents.capability.CapabilityContext;
import com.hcl.test.qs.agents.capability.impl.Capability;
import com.hcl.test.qs.agents.capability.impl.CapabilityValue;
import com.hcl.test.qs.agents.capability.impl.CapabilityValues;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.List;

public class MACSystemIdentifier implements AppIdentifier {
	/** e.g. "02:42:ac:11:00:02", or null when no interface has one */
	public static String getMACId() {
		try {
			for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				byte[] mac = nif.isUp() && !nif.isLoopback() ? nif.getHardwareAddress() : null;
				if (mac != null && mac.length > 0) {
					StringBuilder sb = new StringBuilder();
					for (byte b : mac) sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02x", b));
					return sb.toString();
				}
			}
		} catch (SocketException e) {
			// no interfaces to read
		}
		return null;
	}

	@Override
	public void contribute(CapabilityContext context) {
		String mac = getMACId();
		if (mac != null) {
			context.addCapability(new Capability("nicmac", List.of(new CapabilityValues(null, List.of(new CapabilityValue("name", mac, "")))), CapabilityCategory.SYSTEM));
		}
	}
}
