package com.ibm.rational.test.lt.models.behavior.vps;

import com.ibm.rational.test.lt.models.behavior.vps.impl.VpsFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

/**
 * <!-- begin-user-doc -->
 * The <b>Factory</b> for the model.
 * It provides a create method for each non-abstract class of the model.
 * <!-- end-user-doc -->
 * @see com.ibm.rational.test.lt.models.behavior.vps.VpsPackage
 * @generated
 */
public interface VpsFactory extends EFactory {
	/**
	 * The singleton instance of the factory.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	VpsFactory eINSTANCE = VpsFactoryImpl.init();

	/**
	 * Returns a new object of class '<em>VP String</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return a new object of class '<em>VP String</em>'.
	 * @generated
	 */
	VPString createVPString();

	/**
	 * Returns a new object of class '<em>VP Content</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return a new object of class '<em>VP Content</em>'.
	 * @generated
	 */
	VPContent createVPContent();

	/**
	 * Returns a new object of class '<em>VP String Proxy</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return a new object of class '<em>VP String Proxy</em>'.
	 * @generated
	 */
	VPStringProxy createVPStringProxy();

	/**
	 * Returns a new object of class '<em>VP Content Proxy</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return a new object of class '<em>VP Content Proxy</em>'.
	 * @generated
	 */
	VPContentProxy createVPContentProxy();

	/**
	 * Returns the package supported by this factory.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the package supported by this factory.
	 * @generated
	 */
	VpsPackage getVpsPackage();

} //VpsFactory
