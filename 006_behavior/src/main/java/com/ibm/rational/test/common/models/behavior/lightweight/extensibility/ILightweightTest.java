package com.ibm.rational.test.common.models.behavior.lightweight.extensibility;

import com.ibm.rational.test.common.models.behavior.lightweight.rategen.IRateGen;
import com.ibm.rational.test.common.models.behavior.lightweight.requirements.ILightWeightRequirement;
import com.ibm.rational.test.common.models.behavior.lightweight.var.IVarObject;
import com.ibm.rational.test.common.models.behavior.lightweight.var.VariableUseStatus;

import java.util.Collection;
import java.util.List;

/**
 * What is known of a test without loading it (from its metadata cache).
 */
public interface ILightweightTest {
	/** @return whether the test file exists and its metadata could be read */
	boolean isValid();

	String getName();

	String getDescription();

	/** @return the variables of the test, with their containers */
	List<IVarObject> getVariables();

	boolean hasVariables();

	/** @return how the test uses the variable of the name */
	VariableUseStatus getVariableUse(String name);

	/** @return the ids of the features the test uses (ordered as in the test when asked) */
	Collection<String> getFeatures(boolean ordered);

	List<ILightWeightRequirement> getRequirements();

	Collection<IRateGen> getRateGenerators();

	/** @return whether the metadata is missing or too old, so the test must be upgraded */
	boolean isUpgradeRequired();

	boolean hasInvokedTests();

	/** Forgets the metadata read so far. */
	void dispose();
}
