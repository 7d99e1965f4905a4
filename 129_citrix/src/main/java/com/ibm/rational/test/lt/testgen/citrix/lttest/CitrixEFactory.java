package com.ibm.rational.test.lt.testgen.citrix.lttest;

import org.eclipse.emf.ecore.impl.EFactoryImpl;

public class CitrixEFactory extends EFactoryImpl {
	/**
	 * One shared factory instance, created when the class loads.
	 */
	public static CitrixEFactory eINSTANCE = new CitrixEFactory();
}
