/*
 * Gives a scope with nothing in it: no tests and no child types. Its listener methods do nothing,
 * since it never raises events.
 */
package com.ibm.rational.test.common.models.behavior.lightweight;

import com.ibm.rational.test.common.models.behavior.lightweight.extensibility.ILightweightType;

import java.util.Collection;
import java.util.Collections;

/**
 * A scope of nothing: no tests, variables, features or children; it never changes.
 */
public class EmptyLightweightScope implements ILightweightScope {

	public Collection<ILightweightTest> getInvokedTests() {
		return Collections.emptyList();
	}

	/**
	 * Overrides the default, which would list INVOKED_TESTS, so no child types are offered.
	 */
	@Override
	public Collection<ILightweightType> getSupportedChildrenTypes() {
		return Collections.emptyList();
	}

	public void addListener(ILightweightScopeListener listener) {
	}

	public void removeListener(ILightweightScopeListener listener) {
	}

	public void dispose() {
	}
}
