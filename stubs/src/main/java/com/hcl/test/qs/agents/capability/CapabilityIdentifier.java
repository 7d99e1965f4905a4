// Stand-in for the test server client's capability discovery (com.hcl.test.qs.agents.capability,
// which no registry serves): runs the system identifiers (operating system, network card) and those
// registered by the agent, keeps what they found, and compares it with a server's copy.
package com.hcl.test.qs.agents.capability;

import com.hcl.test.qs.agents.capability.impl.Capability;
import com.hcl.test.qs.agents.capability.system.MACSystemIdentifier;
import com.hcl.test.qs.agents.capability.system.OSSystemIdentifier;
import com.hcl.test.serialization.Format;
import com.hcl.test.serialization.ISerializer;
import com.hcl.test.serialization.Serialize;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

public class CapabilityIdentifier {
	private static final List<AppIdentifier> identifiers = new CopyOnWriteArrayList<>(List.of(new OSSystemIdentifier(), new MACSystemIdentifier()));
	private static volatile List<Capability> capabilities;

	public static void register(AppIdentifier identifier) {
		identifiers.add(identifier);
	}

	/** runs every identifier again */
	public static synchronized List<Capability> identify() {
		CapabilityContext context = new CapabilityContext();
		for (AppIdentifier identifier : identifiers) {
			identifier.contribute(context);
		}
		capabilities = new CopyOnWriteArrayList<>(context.capabilities);
		return capabilities;
	}

	public static List<Capability> getCapabilities() {
		List<Capability> found = capabilities;
		return found != null ? found : identify();
	}

	public static boolean isAixOS() {
		return OSSystemIdentifier.getOSName().toLowerCase().contains("aix");
	}

	/**
	 * Compares the server's copy with the local capabilities (by their JSON, last-modified times
	 * aside). Equal: compare is true and the server's copy stands. Else the agent's capabilities are
	 * the local ones plus those of the server's whose key no local one has.
	 */
	public static CapabilityUpdates updateCapabilities(List<Capability> server, List<Capability> local) {
		List<Capability> fromServer = server == null ? List.of() : server;
		if (json(fromServer).equals(json(local))) {
			return new CapabilityUpdates(true, fromServer);
		}
		List<Capability> merged = new ArrayList<>(local);
		Set<String> keys = local.stream().map(Capability::getKey).collect(Collectors.toSet());
		fromServer.stream().filter(c -> !keys.contains(c.getKey())).forEach(merged::add);
		return new CapabilityUpdates(false, merged);
	}

	private static final ISerializer SERIALIZER = Serialize.serializer(Format.JSON, Capability.class);

	private static Set<String> json(List<Capability> list) {
		return list.stream().map(c -> {
			long t = c.lastModified;
			c.lastModified = 0;
			String s = SERIALIZER.toString(c);
			c.lastModified = t;
			return s;
		}).collect(Collectors.toSet());
	}

	public static class CapabilityUpdates {
		private final boolean compare;
		private final List<Capability> agentCapabilities;

		CapabilityUpdates(boolean compare, List<Capability> agentCapabilities) {
			this.compare = compare;
			this.agentCapabilities = agentCapabilities;
		}

		/** true when the server's copy equals the local capabilities */
		public boolean isCompareCapabilities() {
			return compare;
		}

		public List<Capability> getAgentCapabilities() {
			return agentCapabilities;
		}
	}
}
