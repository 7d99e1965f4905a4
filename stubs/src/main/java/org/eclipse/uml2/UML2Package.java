/*
 * Stand-in for the modeling tool's (a host's) UML models (UML2 1.x, org.eclipse.uml2): the metaclasses
 * of the elements that a feature command creates.
 */
package org.eclipse.uml2;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EcoreFactory;

public class UML2Package {

	public static final UML2Package eINSTANCE = new UML2Package();

	private final EClass property = EcoreFactory.eINSTANCE.createEClass();
	private final EClass operation = EcoreFactory.eINSTANCE.createEClass();

	private UML2Package() {
		property.setName("Property"); //$NON-NLS-1$
		operation.setName("Operation"); //$NON-NLS-1$
	}

	public EClass getProperty() {
		return property;
	}

	public EClass getOperation() {
		return operation;
	}
}
