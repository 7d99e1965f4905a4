package com.ibm.rational.test.lt.core.execution;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The swaps of agents of a run: the agents that a run names by a host (name or address) that run on
 * another host instead. There are none unless the run is given some: INSTANCE is then made from the
 * system property {@value #PROPERTY} ("host=replacement" pairs separated by ';'), else it is null.
 */
public class AgentSwapOptions {

	public static final String PROPERTY = "rptAgentSwap"; //$NON-NLS-1$

	public static AgentSwapOptions INSTANCE = parse(System.getProperty(PROPERTY));

	/** What replaces an agent: the host where it runs. */
	public static class ReplacedProperties {
		private final String hostName;

		public ReplacedProperties(String hostName) {
			this.hostName = hostName;
		}

		public String getHostName() {
			return hostName;
		}
	}

	private final Map<String, ReplacedProperties> swaps = new LinkedHashMap<String, ReplacedProperties>();

	/** @return the swaps of the text ("host=replacement;..."), null when it is null or names none */
	public static AgentSwapOptions parse(String text) {
		if (text == null)
			return null;
		AgentSwapOptions options = new AgentSwapOptions();
		for (String pair : text.split(";")) { //$NON-NLS-1$
			int equals = pair.indexOf('=');
			if (equals > 0)
				options.addAgentSwap(pair.substring(0, equals), pair.substring(equals + 1));
		}
		return options.swaps.isEmpty() ? null : options;
	}

	/** Makes the agent of that host run on the replacement host. */
	public void addAgentSwap(String host, String replacementHost) {
		swaps.put(host.trim().toLowerCase(), new ReplacedProperties(replacementHost.trim()));
	}

	/** @return what replaces the agent of that host (ignoring case), null when nothing does */
	public ReplacedProperties findSwap(String host) {
		return host == null ? null : swaps.get(host.trim().toLowerCase());
	}

	/** @return the swap whose replacement is that host (ignoring case), null when none is */
	public ReplacedProperties findSwapByReplacement(String host) {
		for (ReplacedProperties swap : swaps.values())
			if (swap.getHostName().equalsIgnoreCase(host))
				return swap;
		return null;
	}
}
