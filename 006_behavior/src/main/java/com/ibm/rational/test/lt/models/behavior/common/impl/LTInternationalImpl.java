/*
 * Abstract base for the international text model object. Every operation it defines, from the
 * model and display conversions to isAsciified and both modifyText overloads, throws
 * UnsupportedOperationException, so a subclass must override each method its callers use.
 */
package com.ibm.rational.test.lt.models.behavior.common.impl;

import com.ibm.rational.test.lt.models.behavior.common.CommonPackage;
import com.ibm.rational.test.lt.models.behavior.common.LTInternational;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * An implementation of the model object '<em><b>LT International</b></em>'.
 */
public abstract class LTInternationalImpl extends EObjectImpl implements LTInternational {
	protected LTInternationalImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return CommonPackage.eINSTANCE.getLTInternational();
	}

	public String toModel(String inputString) {
		// Reached only when a subclass leaves this conversion in place.
		throw new UnsupportedOperationException();
	}

	public String toDisplay(String inputString) {
		throw new UnsupportedOperationException();
	}

	public void modifyText(String old, String str, String insert, String fieldName, int threadId) {
		throw new UnsupportedOperationException();
	}

	public boolean isAsciified(String string) {
		throw new UnsupportedOperationException();
	}

	public void modifyText(int offset, int length, int remove) {
		throw new UnsupportedOperationException();
	}

} //LTInternationalImpl
