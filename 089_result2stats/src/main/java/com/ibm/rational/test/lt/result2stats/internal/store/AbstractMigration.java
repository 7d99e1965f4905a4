/*
 * Prepares the path mappings that migrations share between current statistics descriptors and the
 * legacy structure, along with a trace log. The constructor picks a tracing or no-op log from a
 * debug option. It fills the forward mappings from each requested feature's descriptor silo, and
 * only then derives the reverse mappings, resolving conflicts with a rule for percentile paths.
 * getTestPath turns a facade's suite URI into a workspace file path.
 */
package com.ibm.rational.test.lt.result2stats.internal.store;

import com.ibm.rational.test.lt.core.utils.EMFExtract;
import com.ibm.rational.test.lt.execution.results.internal.data.IStatModelFacadeInternal;
import com.ibm.rational.test.lt.execution.stats.IStatsLog;
import com.ibm.rational.test.lt.execution.stats.core.ExecutionStatsCore;
import com.ibm.rational.test.lt.execution.stats.core.descriptor.IStaticDescriptorSilo;
import com.ibm.rational.test.lt.execution.stats.core.internal.descriptor.LegacyMappingsBuilder;
import com.ibm.rational.test.lt.execution.stats.descriptor.core.DescriptorPath;
import com.ibm.rational.test.lt.execution.stats.descriptor.mappings.MappingDefinition;
import com.ibm.rational.test.lt.execution.stats.descriptor.mappings.MappingsBuilder;
import com.ibm.rational.test.lt.execution.stats.util.log.NullLog;
import com.ibm.rational.test.lt.execution.stats.util.log.TraceLog;
import com.ibm.rational.test.lt.result2stats.internal.StatsCompatibilityPlugin;

import java.util.Collection;

import org.eclipse.emf.common.util.URI;

public abstract class AbstractMigration {

	/** Mapping from current descriptors to legacy path structure */
	protected final MappingsBuilder mappings;

	/** Mapping from legacy to current paths. */
	protected final MappingsBuilder reverseMappings;
	
	/**
	 * Logger for this store.
	 */
	public final IStatsLog trace;

	protected AbstractMigration(Collection<String> featureList) {

		IStatsLog _trace = null;
		if (StatsCompatibilityPlugin.isDebugEnabled("session/migrate")) {
			_trace = new TraceLog("SessionMigration");
		} else {
			_trace = new NullLog();
		}

		trace = _trace;

		this.mappings = new LegacyMappingsBuilder();
		// With an empty feature list, as RMStoreMigration passes, no silo is queried and both
		// mappings stay empty.
		for (String feature : featureList) {
			IStaticDescriptorSilo silo = ExecutionStatsCore.INSTANCE
					.getCounterDescriptorRegistry().getDescriptorsSilo(feature,
							-1);
			mappings.add(silo.getMappings(0));
		}
		reverseMappings = new MappingsBuilder() {
			@Override
			protected MappingDefinition mergeSelfDefinition(
					MappingDefinition otherDefinition,
					MappingDefinition existingDefinition) {
				// Preserve ancestor's definition for percentile
				// (since the percentile X descriptors have the same suffix related
				// to "Percentile Data" that the percentile group descriptor.
				DescriptorPath newPath = existingDefinition.getNewPath();
				int count = newPath.segmentsCount();
				// On a collision, otherDefinition wins if the existing new path ends in
				// "Percentile Data" or has it as its parent segment; for example A/Percentile
				// Data/95 has count 3 and segment(1) matches, so otherDefinition is returned.
				if (newPath.lastSegment().equals("Percentile Data")) {
					return otherDefinition;
				}
				if (count > 1) {
					if (newPath.segment(count - 2).equals("Percentile Data")) {
						return otherDefinition;
					}
				}
				return existingDefinition;
			}
		};
		// This runs after the loop so the reverse mappings are derived from every forward
		// definition added above.
		reverseMappings.addReverse(mappings);
	}

	protected static String getTestPath(IStatModelFacadeInternal facade) {
		String suiteFullPath = facade.getSuitePath();
		// A null or empty suite path yields null without any URI conversion.
		return suiteFullPath != null && !suiteFullPath.isEmpty() ? EMFExtract
				.getWorkspaceFilePath(URI.createURI(suiteFullPath)) : null;
	}

}
