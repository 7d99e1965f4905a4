package com.ibm.rational.test.lt.ws.stubs.ui;

import com.ibm.rational.test.lt.ws.stubs.ui.impl.UiFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

/**
 * <!-- begin-user-doc -->
 * The <b>Factory</b> for the model.
 * It provides a create method for each non-abstract class of the model.
 * <!-- end-user-doc -->
 * @see com.ibm.rational.test.lt.ws.stubs.ui.UiPackage
 * @generated
 */
public interface UiFactory extends EFactory {
	/**
	 * The singleton instance of the factory.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	UiFactory eINSTANCE = UiFactoryImpl.init();

	/**
	 * Returns a new object of class '<em>Svc Stub Server</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return a new object of class '<em>Svc Stub Server</em>'.
	 * @generated
	 */
	SvcStubServer createSvcStubServer();

	/**
	 * Returns a new object of class '<em>Svc Stub File</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return a new object of class '<em>Svc Stub File</em>'.
	 * @generated
	 */
	SvcStubFile createSvcStubFile();

	/**
	 * Returns the package supported by this factory.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the package supported by this factory.
	 * @generated
	 */
	UiPackage getUiPackage();

} //UiFactory
