/*
 * Creation contract for the three verification point kinds of this package. eINSTANCE is one
 * shared VpFactoryImpl, built when the interface is first initialised.
 */
package com.ibm.rational.test.lt.models.behavior.http.vp;

import com.ibm.rational.test.lt.models.behavior.http.vp.impl.VpFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

public interface VpFactory
	extends EFactory
{
	public static final VpFactory eINSTANCE = new VpFactoryImpl();

	public abstract VPReturnCode createVPReturnCode();

	public abstract VPResponseSize createVPResponseSize();

	public abstract VPPageTitle createVPPageTitle();

	public abstract VpPackage getVpPackage();

}
