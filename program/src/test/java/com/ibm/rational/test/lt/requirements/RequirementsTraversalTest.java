package com.ibm.rational.test.lt.requirements;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.ibm.rational.test.lt.models.demandload.DemandLoadResourceExtended;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.hyades.model.statistical.SDCounterDescriptor;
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
		DemandLoadResourceExtended stats = (DemandLoadResourceExtended) new ResourceSetImpl()
				.createResource(URI.createPlatformResourceURI("/Requirements/Run.trcadlr", true));
		SDCounterDescriptor time = StatisticalFactory.eINSTANCE.createSDCounterDescriptor();
		time.setName("Average Response Time");
		SDCounterDescriptor requirement = StatisticalFactory.eINSTANCE.createSDCounterDescriptor();
		requirement.setName("Performance Requirement Definition Coded");
		stats.getContents().add(time);
		stats.getContents().add(requirement);
		EList<?> requirements = stats.getPreComputedTraversal("requirements_all");
		assertEquals(1, requirements.size());
		assertSame(requirement, requirements.get(0));
	}
}
