/*
 * An EObject with a live EMF list of child action elements.
 */
package com.ibm.rational.test.common.models.behavior;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface CBElementHost extends EObject {
	EList<CBActionElement> getElements();
}
