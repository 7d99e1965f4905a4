/*
 * Holds one settable Integer mode, which can be null because it is boxed.
 */
package com.ibm.rational.testrt.model.testasset;

import org.eclipse.emf.ecore.EObject;

public interface UseCaseVariable extends EObject {
	Integer getMode();

	void setMode(Integer value);

}
