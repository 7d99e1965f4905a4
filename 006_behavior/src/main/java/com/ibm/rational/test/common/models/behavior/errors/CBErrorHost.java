/*
 * Model element whose CBErrors list holds contained, ordered, unique CBError children.
 */
package com.ibm.rational.test.common.models.behavior.errors;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface CBErrorHost extends EObject {
	EList<CBError> getCBErrors();
}
