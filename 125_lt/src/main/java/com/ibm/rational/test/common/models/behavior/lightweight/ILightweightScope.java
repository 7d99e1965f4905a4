package com.ibm.rational.test.common.models.behavior.lightweight;

import com.ibm.rational.test.common.models.behavior.lightweight.extensibility.ILightweightType;
import com.ibm.rational.test.common.models.behavior.lightweight.var.IVar;
import com.ibm.rational.test.common.models.behavior.lightweight.var.IVarContainer;
import com.ibm.rational.test.common.models.behavior.lightweight.var.IVarObject;
import com.ibm.rational.test.common.models.behavior.lightweight.var.VariableUseStatus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * What a test, or a part of one, uses as its lightweight view tells it: its variables, features
 * and the tests that it invokes (its children of type INVOKED_TESTS), without loading the tests.
 */
public interface ILightweightScope {

	/** @return the tests that the scope invokes */
	Collection<ILightweightTest> getInvokedTests();

	void addListener(ILightweightScopeListener listener);

	void removeListener(ILightweightScopeListener listener);

	/** Stops the scope's listening; nothing may be asked of it afterwards. */
	void dispose();

	/** @return whether what the scope stands for could be read */
	default boolean isValid() {
		return true;
	}

	/** @return whether a test of the scope was saved by an older version and must be upgraded */
	default boolean isUpgradeRequired() {
		return false;
	}

	/** @return the variables that the scope declares */
	default List<IVarObject> getVariables() {
		return Collections.emptyList();
	}

	default boolean hasVariables() {
		return !getVariables().isEmpty();
	}

	/** @return how the scope uses the variable: USED when it declares it, else UNUSED */
	default VariableUseStatus getVariableUse(String name) {
		return declares(getVariables(), name) ? VariableUseStatus.USED : VariableUseStatus.UNUSED;
	}

	/** @return the features that the invoked tests use, each once */
	default Collection<String> getFeatures(boolean ordered) {
		Set<String> features = new LinkedHashSet<String>();
		for (ILightweightTest test : getInvokedTests())
			features.addAll(test.getFeatures(ordered));
		return features;
	}

	/** @return the types of the children that the scope has: its invoked tests */
	default Collection<ILightweightType> getSupportedChildrenTypes() {
		return Collections.singletonList(ILightweightType.INVOKED_TESTS);
	}

	default boolean hasChildren(ILightweightType type) {
		return !getChildren(type, false).isEmpty();
	}

	default Collection<ILightweightScope> getChildren(ILightweightType type, boolean ordered) {
		if (type != ILightweightType.INVOKED_TESTS)
			return Collections.emptyList();
		return new ArrayList<ILightweightScope>(getInvokedTests());
	}

	/** @return whether the variables (or the containers' contents) hold a variable of that name */
	static boolean declares(Collection<IVarObject> variables, String name) {
		for (IVarObject v : variables) {
			if (v instanceof IVar && name.equals(((IVar) v).getName()))
				return true;
			if (v instanceof IVarContainer && declares(((IVarContainer) v).getContent(), name))
				return true;
		}
		return false;
	}
}
