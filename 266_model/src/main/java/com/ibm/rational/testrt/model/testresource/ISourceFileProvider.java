package com.ibm.rational.testrt.model.testresource;

import org.eclipse.core.resources.IFile;
import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>ISFP</b></em>'.
 * <!-- end-user-doc -->
 *
 *
 * @see com.ibm.rational.testrt.model.testresource.TestresourcePackage#getISourceFileProvider()
 * @model interface="true"
 * @generated
 */
public interface ISourceFileProvider extends EObject {

	/**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @model kind="operation"
   * @generated
   */
	IFile getSourceFile();
} // ISourceFileProvider
