/*
 * Accepts exactly one test type string, matched case-sensitively; null and every other value are
 * rejected.
 */
package com.ibm.rational.test.mt.launcher;

import org.eclipse.hyades.ui.extension.ITypeValidator;

public class TypeValidator implements ITypeValidator {
	
	public TypeValidator()
	{
		
	}

	public boolean isValidType(String type)
	{
		return "com.ibm.rational.test.mt.rmtTestSuite".equals(type);
	}

}
