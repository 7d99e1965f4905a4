package com.ibm.rational.test.common.models.behavior.lightweight.extensibility;

import com.ibm.rational.test.common.models.behavior.CBActionElement;

/**
 * Makes the lightweight view of the model elements of one type.
 */
public interface ILightweightElementProvider {
	ILightweightElement loadElement(CBActionElement element);
}
