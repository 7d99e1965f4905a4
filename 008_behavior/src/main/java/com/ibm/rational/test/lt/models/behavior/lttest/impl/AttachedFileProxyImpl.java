package com.ibm.rational.test.lt.models.behavior.lttest.impl;

import com.ibm.rational.test.lt.models.behavior.lttest.AttachedFileProxy;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestPackage;

import org.eclipse.emf.ecore.EClass;

/**
 * 
 * <!-- begin-user-doc --> An implementation of the model object ' <em><b>Attached File Proxy</b></em>
 * '. <!-- end-user-doc -->
 * <p>
 * </p>
 *
 * @generated
 */
public class AttachedFileProxyImpl extends ProxyElementImpl implements AttachedFileProxy {
	/**
	 * <!-- begin-user-doc -->
	 * Constructor
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected AttachedFileProxyImpl() {
		super();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return LttestPackage.Literals.ATTACHED_FILE_PROXY;
	}

} // AttachedFileProxyImpl
