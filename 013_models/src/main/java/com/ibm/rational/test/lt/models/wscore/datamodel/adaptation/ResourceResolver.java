package com.ibm.rational.test.lt.models.wscore.datamodel.adaptation;

import java.io.File;

import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Resource Resolver</b></em>'.
 * <!-- end-user-doc -->
 *
 *
 * @see com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.AdaptationPackage#getResourceResolver()
 * @model
 * @generated
 */
public interface ResourceResolver extends EObject {
	/**
	 * <!-- begin-user-doc -->
	 * Returns the file given the resource proxy located in a test project.
	 * <!-- end-user-doc -->
	 * @model unique="false" proxyUnique="false"
	 * @generated
	 */
	File getFile(IResourceProxy proxy);

}
