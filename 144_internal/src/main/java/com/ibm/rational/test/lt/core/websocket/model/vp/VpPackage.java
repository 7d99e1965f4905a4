/*
 * Declares the Ecore metadata of the WebSocket verification point model: the namespace constants,
 * the classifier IDs that the factory switches on, and accessors for the response size class, its
 * four attributes and the match type enum. eINSTANCE is built by VpPackageImpl.init when this
 * interface is first loaded.
 */
package com.ibm.rational.test.lt.core.websocket.model.vp;

import com.ibm.rational.test.lt.core.websocket.model.vp.impl.VpPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;

/**
 * The verification points of the WebSocket test model.
 */
public interface VpPackage extends EPackage {

	String eNAME = "vp"; //$NON-NLS-1$
	String eNS_URI = "http:///com/ibm/rational/test/lt/core/websocket/model/vp.ecore"; //$NON-NLS-1$
	String eNS_PREFIX = "websocketvp"; //$NON-NLS-1$

	VpPackage eINSTANCE = VpPackageImpl.init();

	/**
	 * Classifier IDs passed to createEClass and createEEnum in VpPackageImpl and matched against
	 * getClassifierID() in VpFactoryImpl.
	 */
	int VP_RESPONSE_SIZE = 0;
	int VP_MATCH_TYPE = 1;

	EClass getVPResponseSize();

	EAttribute getVPResponseSize_MatchType();

	EAttribute getVPResponseSize_Value();

	EAttribute getVPResponseSize_UpperLimit();

	EAttribute getVPResponseSize_LowerLimit();

	EEnum getVPMatchType();

	VpFactory getVpFactory();

	/**
	 * Each constant reads eINSTANCE, so touching Literals first initializes the package;
	 * VPResponseSizeImpl reaches its features only through these.
	 */
	interface Literals {
		EClass VP_RESPONSE_SIZE = eINSTANCE.getVPResponseSize();
		EAttribute VP_RESPONSE_SIZE__MATCH_TYPE = eINSTANCE.getVPResponseSize_MatchType();
		EAttribute VP_RESPONSE_SIZE__VALUE = eINSTANCE.getVPResponseSize_Value();
		EAttribute VP_RESPONSE_SIZE__UPPER_LIMIT = eINSTANCE.getVPResponseSize_UpperLimit();
		EAttribute VP_RESPONSE_SIZE__LOWER_LIMIT = eINSTANCE.getVPResponseSize_LowerLimit();
		EEnum VP_MATCH_TYPE = eINSTANCE.getVPMatchType();
	}
}
