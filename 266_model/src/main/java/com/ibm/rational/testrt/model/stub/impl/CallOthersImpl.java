/*
 * Concrete CallOthers with no fields: an EMF object whose eStaticClass reports StubPackage's
 * CALL_OTHERS literal.
 */
package com.ibm.rational.testrt.model.stub.impl;

import com.ibm.rational.testrt.model.stub.CallOthers;
import com.ibm.rational.testrt.model.stub.StubPackage;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.EObjectImpl;

public class CallOthersImpl extends EObjectImpl implements CallOthers {

	protected CallOthersImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return StubPackage.Literals.CALL_OTHERS;
	}

}
