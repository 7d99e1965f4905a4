/*
 * Gives the empty answer to every query of a lightweight element except getElement, which stays
 * abstract so each subclass names its own model element.
 */
package com.ibm.rational.test.common.models.behavior.lightweight.extensibility;

import com.ibm.rational.test.common.models.behavior.lightweight.var.IVarObject;
import com.ibm.rational.test.common.models.behavior.lightweight.var.VariableUseStatus;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * A lightweight element with no variables, features or children: subclasses override what their
 * element has.
 */
public abstract class EmptyLightweightElement implements ILightweightElement {

	public boolean hasVariables() {
		return false;
	}

	public List<IVarObject> getVariables() {
		// The empty lists returned here are immutable, so callers must copy one before adding to
		// it.
		return Collections.emptyList();
	}

	public VariableUseStatus getVariableUse(String name) {
		return VariableUseStatus.UNUSED;
	}

	public Collection<String> getFeatures(boolean ordered) {
		return Collections.emptyList();
	}

	public ILightweightType[] getSupportedChildrenTypes() {
		// A new zero-length array is made on each call, so callers may keep it.
		return new ILightweightType[0];
	}

	public boolean hasChildren(ILightweightType type) {
		return false;
	}

	public Collection<?> getChildren(ILightweightType type, boolean ordered) {
		return Collections.emptyList();
	}
}
