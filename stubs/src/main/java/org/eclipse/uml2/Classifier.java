/*
 * Stand-in for the modeling tool's (a host's) UML models (UML2 1.x, org.eclipse.uml2): a classifier,
 * with its attributes.
 */
package org.eclipse.uml2;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;

public abstract class Classifier extends Element {

	private final EList<Property> ownedAttributes = new BasicEList<Property>();

	public EList<Property> getOwnedAttributes() {
		return ownedAttributes;
	}
}
