/*
 * An EObject type that declares no members of its own.
 */
package com.ibm.rational.test.common.models.behavior;

import org.eclipse.emf.ecore.EObject;

public interface CBListElement extends EObject {
}
