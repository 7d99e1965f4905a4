package com.ibm.rational.test.lt.requirements.model;

import java.util.Collection;
import java.util.List;

/**
 * Knows the requirement candidates that test elements get by default.
 */
public interface IRequirementsManager {

	/** The types of the test elements that have default requirement candidates. */
	Collection<String> getElementTypesWithDefaultCandidates();

	/** The default requirement candidates of a test element type. */
	List<IRequirementCandidate> getDefaultRequirementCandidatesForTestElementType(String elementType);
}
