/*
 * Common EObject supertype of CallRange and CallOthers, and the type that CallsDefinition's match
 * holds.
 */
package com.ibm.rational.testrt.model.stub;

import org.eclipse.emf.ecore.EObject;

public interface ICallMatch extends EObject {
	// Marker interface
}
