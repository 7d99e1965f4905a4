/*
 * Gives the shared factory instance, taken from the package, which also initializes that package.
 */
package com.ibm.rational.test.rtw.rft.models.RtwRft;

import org.eclipse.emf.ecore.EFactory;

/** Makes the functional test invocations. */
public interface RtwRftFactory extends EFactory {
	RtwRftFactory eINSTANCE = (RtwRftFactory) RtwRftPackage.eINSTANCE.getEFactoryInstance();

	RtwRftTestInvocation createRtwRftTestInvocation();
}
