/*
 * Plain EObject type that declares no members of its own.
 */
package com.ibm.rational.testrt.model.testedvariable;

import org.eclipse.emf.ecore.EObject;

public interface InitExp extends EObject {

}
