/*
 * Tests how the requirement counters of a statistics resource are found. The first test adds two
 * counter descriptors to a demand-load resource and expects the requirements_all traversal to hold
 * only the one named as a coded requirement definition. The second test installs both static
 * providers of RequirementsManager and stores one coded definition whose text observation
 * describes a feature health requirement. It then expects the manager to map exactly one
 * FeatureHealthRequirement to that descriptor. The providers are static fields shared by every
 * manager, so the second test clears them in a finally block.
 */
package com.ibm.rational.test.lt.requirements;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.ibm.rational.test.lt.core.CoreBehindLicence;
import com.ibm.rational.test.lt.models.demandload.DemandLoadResourceExtended;
import com.ibm.rational.test.lt.models.demandload.impl.StatisticalDemandLoadResourceExtendedImpl;
import com.ibm.rational.test.lt.requirements.impl.FeatureHealthRequirement;
import com.ibm.rational.test.lt.requirements.impl.Requirement;
import com.ibm.rational.test.lt.requirements.impl.StatsElementRequirementCandidate;
import com.ibm.rational.test.lt.requirements.impl.StatsFeatureRequirementCandidate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.hyades.model.statistical.SDCounterDescriptor;
import org.eclipse.hyades.model.statistical.SDTextObservation;
import org.eclipse.hyades.model.statistical.StatisticalFactory;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * A statistics model (a demand load resource) lists its requirements as it is made: the
 * requirements' precomputed traversal that RequirementsManager reads holds the coded requirement
 * definition counters, and no other counter.
 */
@Tag("eclipse")
class RequirementsTraversalTest {

	@Test
	void theCodedRequirementDefinitionsOfAStatisticsModelAreListedAsItIsMade() {
		// The resource is only created in memory through a resource set and is never saved or
		// loaded. The cast succeeds only if the set's factory for this file extension makes a
		// DemandLoadResourceExtended.
		DemandLoadResourceExtended stats = (DemandLoadResourceExtended) new ResourceSetImpl()
				.createResource(URI.createPlatformResourceURI("/Requirements/Run.trcadlr", true));
		SDCounterDescriptor time = StatisticalFactory.eINSTANCE.createSDCounterDescriptor();
		time.setName("Average Response Time");
		SDCounterDescriptor requirement = StatisticalFactory.eINSTANCE.createSDCounterDescriptor();
		requirement.setName("Performance Requirement Definition Coded");
		stats.getContents().add(time);
		stats.getContents().add(requirement);
		// The traversal is read after both descriptors are added. It must then hold one entry, the
		// coded definition, and leave out the response-time counter.
		EList<?> requirements = stats.getPreComputedTraversal("requirements_all");
		assertEquals(1, requirements.size());
		assertSame(requirement, requirements.get(0));
	}

	/** A stored result's feature health requirement is read as that requirement, from its own descriptor. */
	@Test
	@SuppressWarnings("unchecked")
	void aFeatureHealthRequirementOfAStoredResultIsReadFromItsDescriptor() throws Exception {
		CoreBehindLicence.activator();
		// Its model path is the definition's path field, Run!!!!!Health, written with the #|||#
		// separator instead.
		StatsFeatureRequirementCandidate health = new StatsFeatureRequirementCandidate("Run/Health", null);
		health.setModelPath("Run#|||#Health");
		// no plug-in of the program provides requirement candidates: these stand in for the statistics' provider
		RequirementsManager.reqProvider = new IRequirementsProvider() {
			public HashMap<String, ArrayList<IConfigurationElement>> getRequirementParents() {
				return new HashMap<String, ArrayList<IConfigurationElement>>();
			}

			public String localizeCounterName(String counterName) {
				return counterName;
			}
		};
		// The second provider offers the health candidate as its only feature candidate and gives
		// no element candidates.
		RequirementsManager.reqProvider2 = new IRequirementCandidateProvider() {
			public List<StatsFeatureRequirementCandidate> getFeatureRequirementCandidates() {
				return List.of(health);
			}

			public List<StatsElementRequirementCandidate> getElementRequirementCandidates() {
				return List.of();
			}
		};
		try {
			StatisticalDemandLoadResourceExtendedImpl stats = (StatisticalDemandLoadResourceExtendedImpl) new ResourceSetImpl()
					.createResource(URI.createPlatformResourceURI("/Requirements/Health.trcadlr", true));
			SDCounterDescriptor requirement = StatisticalFactory.eINSTANCE.createSDCounterDescriptor();
			requirement.setName("Performance Requirement Definition Coded");
			SDTextObservation definition = StatisticalFactory.eINSTANCE.createSDTextObservation();
			// description, operand, value, type (5: feature health), path, mandatory, error, fixed-up path, name, node, agent
			((EList<Object>) definition.getTextValue()).add("Run health#|||#2#|||#0#|||#5#|||#Run!!!!!Health#|||#true#|||#true#|||#Run!!!!!Health#|||#Run health#|||#local#|||#agent");
			requirement.getSnapshotObservation().add(definition);
			stats.getContents().add(requirement);

			// The boolean result of customRequirementsExist is not checked; the test reads the
			// requirement-to-descriptor map afterwards and expects one entry in it.
			RequirementsManager manager = new RequirementsManager(new HashMap<>());
			manager.customRequirementsExist(stats);
			Map<Requirement, SDCounterDescriptor> read = manager.getRequirementToDescriptorMap();
			assertEquals(1, read.size());
			Requirement r = read.keySet().iterator().next();
			// Comparing classes, with null mapped to null, gives a readable failure when the key
			// is null or another Requirement type, instead of a NullPointerException.
			assertEquals(FeatureHealthRequirement.class, r == null ? null : r.getClass());
			// The value must be the very descriptor that was added to the resource.
			assertSame(requirement, read.get(r));
		} finally {
			RequirementsManager.reqProvider = null;
			RequirementsManager.reqProvider2 = null;
		}
	}
}
