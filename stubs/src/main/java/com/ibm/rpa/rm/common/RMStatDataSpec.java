// Stand-in for the resource monitoring library's statistics data specification: what a machine
// constraint of a location asks the resource monitoring agents of its host to collect. The host is
// the constraint's name; no resource monitoring agent stands behind this stand-in, so it names none.
package com.ibm.rpa.rm.common;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.hyades.models.common.configuration.CFGMachineConstraint;

public class RMStatDataSpec {

	/** A machine constraint that names no host. */
	public static class RMInvalidMachineConstraintException extends Exception {
		private static final long serialVersionUID = 1L;

		public RMInvalidMachineConstraintException(String message) {
			super(message);
		}
	}

	/** One agent of the host and the paths of the counters that it collects. */
	public static class RMCollectionAgentSpec {
		private final RMStatDataSpec statDataSpec;
		private final String agentName;
		private final ArrayList<ArrayList<String>> descriptorPathList = new ArrayList<ArrayList<String>>();

		public RMCollectionAgentSpec(RMStatDataSpec statDataSpec, String agentName) {
			this.statDataSpec = statDataSpec;
			this.agentName = agentName;
		}

		public RMStatDataSpec getStatDataSpec() {
			return statDataSpec;
		}

		public String getAgentName() {
			return agentName;
		}

		public ArrayList<ArrayList<String>> getDescriptorPathList() {
			return descriptorPathList;
		}
	}

	private final String hostName;
	private final List<RMCollectionAgentSpec> collectionAgentSpecs = new ArrayList<RMCollectionAgentSpec>();

	public RMStatDataSpec(CFGMachineConstraint constraint) throws RMInvalidMachineConstraintException {
		hostName = constraint.getName();
		if (hostName == null || hostName.isEmpty())
			throw new RMInvalidMachineConstraintException("The machine constraint names no host"); //$NON-NLS-1$
	}

	public String getHostName() {
		return hostName;
	}

	public List<RMCollectionAgentSpec> getCollectionAgentSpecs() {
		return collectionAgentSpecs;
	}
}
