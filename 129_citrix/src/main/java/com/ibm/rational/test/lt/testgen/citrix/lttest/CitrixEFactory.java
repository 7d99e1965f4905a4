package com.ibm.rational.test.lt.testgen.citrix.lttest;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.impl.EFactoryImpl;

public class CitrixEFactory extends EFactoryImpl {
	/**
	 * One shared factory instance, created when the class loads.
	 */
	public static CitrixEFactory eINSTANCE = new CitrixEFactory();

	/** The options are made here: their supertype (LTOptions) would make options of no protocol. */
	public EObject create(EClass eClass) {
		return eClass == CitrixEPackage.eINSTANCE.getCXOptions() ? new CitrixOptions() : super.create(eClass);
	}
}
