package com.ibm.rational.test.common.models.behavior.extension;

import com.ibm.rational.test.common.models.behavior.CBActionElement;

/**
 * Makes the elements of a protocol's model from their type names (the interface names of the
 * elements).
 */
public interface ModelElementFactory {

	/** @return a new element of the type, or null when the type is not one of this factory's */
	CBActionElement createElement(String type);
}
