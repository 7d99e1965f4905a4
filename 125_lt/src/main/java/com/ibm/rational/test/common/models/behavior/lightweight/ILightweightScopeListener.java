package com.ibm.rational.test.common.models.behavior.lightweight;

import com.ibm.rational.test.common.models.behavior.lightweight.extensibility.ILightweightType;

import java.util.List;

/**
 * Told of the changes of a lightweight scope; a listener implements the events that it needs.
 */
public interface ILightweightScopeListener {

	/** The tests that the live scope invokes changed. */
	default void testsChanged(ILiveLightweightScope scope) {
	}

	/** The children of those types changed. */
	default void childrenChanged(ILightweightScope scope, List<ILightweightType> childrenTypes) {
	}

	/** What the scope tells (its variables, features) changed. */
	default void propertiesChanged(ILightweightScope scope) {
	}
}
