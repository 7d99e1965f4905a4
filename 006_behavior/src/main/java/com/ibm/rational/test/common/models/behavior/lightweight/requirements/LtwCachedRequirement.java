package com.ibm.rational.test.common.models.behavior.lightweight.requirements;

import java.util.Map;

/**
 * A requirement read from the metadata cache of a test file.
 */
public class LtwCachedRequirement implements ILightWeightRequirement {
	private final Map<String, Object> entry;

	/** @param entry the cached entry of the requirement */
	public LtwCachedRequirement(Map<String, Object> entry) {
		this.entry = entry;
	}

	public String getType() {
		return (String) entry.get("RequirementType"); //$NON-NLS-1$
	}
}
