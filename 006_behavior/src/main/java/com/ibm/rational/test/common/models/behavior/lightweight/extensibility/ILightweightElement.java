package com.ibm.rational.test.common.models.behavior.lightweight.extensibility;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.lightweight.var.IVarObject;
import com.ibm.rational.test.common.models.behavior.lightweight.var.VariableUseStatus;

import java.util.Collection;
import java.util.List;

/**
 * What is known of one element of a test (an invocation of another tool's test, say) without
 * loading the tool's own files: its variables, the features it needs and its children by type.
 */
public interface ILightweightElement {
	CBActionElement getElement();

	boolean hasVariables();

	List<IVarObject> getVariables();

	VariableUseStatus getVariableUse(String name);

	Collection<String> getFeatures(boolean ordered);

	ILightweightType[] getSupportedChildrenTypes();

	boolean hasChildren(ILightweightType type);

	/** @return the children of that type (for {@link ILightweightType#INVOKED_TESTS}, the paths of the invoked tests) */
	Collection<?> getChildren(ILightweightType type, boolean ordered);
}
