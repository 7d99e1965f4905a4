package com.ibm.rational.test.lt.requirements.impl;

import org.eclipse.core.runtime.IConfigurationElement;

import com.ibm.rational.test.common.models.behavior.requirements.CBOperands;
import com.ibm.rational.test.common.models.behavior.requirements.CBRequirement;
import com.ibm.rational.test.lt.requirements.RequirementsManager;
import com.ibm.rational.test.lt.requirements.model.IRequirementCandidate;

/**
 * A requirement that may be set on a test element or a feature: the statistics counter that it is
 * on (its model path, segments joined by "#|||#"), its name, description, data type and the
 * operand that a new requirement starts with.
 */
public abstract class RequirementCandidate implements IRequirementCandidate {

	/** The kinds of requirements. A requirement's coded definition stores the declaration position. */
	public enum RequirementType {
		ELEMENT_SPECIFIC, ELEMENT_PERCENTILE, ELEMENT_HEALTH, FEATURE, FEATURE_PERCENTILE, FEATURE_HEALTH, RESOURCE, CUSTOM;

		public int intVal() {
			return ordinal();
		}
	}

	/** The kinds of values that a requirement's counter has. */
	public enum DataType {
		STRING, UNITLESS_NUMBER, TIME
	}

	public static final CBOperands DEFAULT_OPERAND = CBOperands.LESS_THAN_OR_EQUAL_TO;

	protected RequirementType requirementType;
	protected DataType dataType = DataType.UNITLESS_NUMBER;
	protected String modelPath;
	protected String testElementType;
	protected String name;
	protected String descriptionSpec;
	protected boolean error;
	protected CBOperands defaultOperand = DEFAULT_OPERAND;
	private String featureID;

	public RequirementCandidate() {
	}

	/**
	 * A candidate that an extension declares: its name, description, data type (one of DataType's
	 * names) and operand (a CBOperands literal) are the element's attributes, on the counter at path.
	 */
	public RequirementCandidate(IConfigurationElement requirementSpec, String path) {
		modelPath = path;
		name = requirementSpec.getAttribute("name"); //$NON-NLS-1$
		descriptionSpec = requirementSpec.getAttribute("description"); //$NON-NLS-1$
		String type = requirementSpec.getAttribute("datatype"); //$NON-NLS-1$
		if (type != null) {
			dataType = DataType.valueOf(type);
		}
		CBOperands operand = CBOperands.get(String.valueOf(requirementSpec.getAttribute("operand"))); //$NON-NLS-1$
		if (operand != null) {
			defaultOperand = operand;
		}
	}

	/** A copy of another candidate on the counter at path. */
	public RequirementCandidate(RequirementCandidate candidate, String path) {
		modelPath = path;
		requirementType = candidate.requirementType;
		dataType = candidate.dataType;
		testElementType = candidate.testElementType;
		name = candidate.name;
		descriptionSpec = candidate.descriptionSpec;
		error = candidate.error;
		defaultOperand = candidate.defaultOperand;
		featureID = candidate.featureID;
	}

	/** The requirement of the test model that this candidate describes. */
	@Override
	public CBRequirement createRequirement() {
		return RequirementsManager.getCBRequirementEquivalent(this);
	}

	@Override
	public String getModelPath() {
		return modelPath;
	}

	public void setModelPath(String modelPath) {
		this.modelPath = modelPath;
	}

	/** The counter's path in the second statistics model: the same path unless a subclass knows another. */
	@Override
	public String getModelPath2() {
		return modelPath;
	}

	public String getModelPathDelimeter() {
		return "#|||#"; //$NON-NLS-1$
	}

	public RequirementType getType() {
		return requirementType;
	}

	public DataType getDataType() {
		return dataType;
	}

	public String getTestElementID() {
		return testElementType;
	}

	public String getFeatureID() {
		return featureID;
	}

	public void setFeatureID(String featureID) {
		this.featureID = featureID;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return descriptionSpec;
	}

	public CBOperands getDefaultOperand() {
		return defaultOperand;
	}

	public boolean isError() {
		return error;
	}

	public void setError(boolean error) {
		this.error = error;
	}

	@Override
	public String toString() {
		return name;
	}
}
