/*
 * Creates the functional test invocation objects that resources ask for by model class.
 */
package com.ibm.rational.test.rtw.rft.models.RtwRft.impl;

import com.ibm.rational.test.rtw.rft.models.RtwRft.RtwRftFactory;
import com.ibm.rational.test.rtw.rft.models.RtwRft.RtwRftPackage;
import com.ibm.rational.test.rtw.rft.models.RtwRft.RtwRftTestInvocation;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.impl.EFactoryImpl;

/** Makes the functional test invocations, by class for the resources that load them. */
public class RtwRftFactoryImpl extends EFactoryImpl implements RtwRftFactory {

	@Override
	public EObject create(EClass eClass) {
		// Any other classifier goes to EFactoryImpl's default create.
		if (eClass.getClassifierID() == RtwRftPackage.RTW_RFT_TEST_INVOCATION)
			return createRtwRftTestInvocation();
		return super.create(eClass);
	}

	public RtwRftTestInvocation createRtwRftTestInvocation() {
		return new RtwRftTestInvocationImpl();
	}
}
