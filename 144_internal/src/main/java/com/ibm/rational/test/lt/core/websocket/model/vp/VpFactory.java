/*
 * Creates response size verification points; eINSTANCE reuses the factory registered for the vp
 * namespace, else builds one.
 */
package com.ibm.rational.test.lt.core.websocket.model.vp;

import com.ibm.rational.test.lt.core.websocket.model.vp.impl.VpFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

public interface VpFactory extends EFactory {

	VpFactory eINSTANCE = VpFactoryImpl.init();

	VPResponseSize createVPResponseSize();

	VpPackage getVpPackage();
}
