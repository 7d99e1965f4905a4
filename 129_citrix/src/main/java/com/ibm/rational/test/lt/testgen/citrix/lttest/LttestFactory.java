package com.ibm.rational.test.lt.testgen.citrix.lttest;

import org.eclipse.emf.ecore.impl.EFactoryImpl;

public class LttestFactory extends EFactoryImpl{

	/**
	 * Shared, non-final instance; each create method returns a new object on every call.
	 */
	public static LttestFactory eINSTANCE = new LttestFactory();
	/**
	 * Creates a new CitrixSession element.
	 * @return a new CitrixSession element.
	 */
	public CitrixSession createCitrixSession(){
		return new CitrixSession();
	}
	
	public CitrixOptions createCitrixOptions(){
		return new CitrixOptions();
	}

}
