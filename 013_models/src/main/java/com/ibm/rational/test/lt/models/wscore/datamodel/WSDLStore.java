package com.ibm.rational.test.lt.models.wscore.datamodel;

import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.IResourceProxy;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPort;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc --> A representation of the model object '
 * <em><b>WSDL Store</b></em>'. <!-- end-user-doc -->
 *
 * <!-- begin-model-doc --> Store working Wsdl in the current model <!--
 * end-model-doc -->
 *
 * <p>
 * The following features are supported:
 * </p>
 * <ul>
 * <li>{@link com.ibm.rational.test.lt.models.wscore.datamodel.WSDLStore#getWSDLInformationContainer
 * <em>WSDL Information Container</em>}</li>
 * </ul>
 *
 * 
 */
public interface WSDLStore extends EObject {

	/**
	 * Untyped EList of the stored WSDLInformationContainer entries.
	 */
	EList getWSDLInformationContainer();

	WsdlPort getWsdlPortById(String id);
	
	/**
	 * Containers can be found by name or by IResourceProxy, which carries a path relative to the
	 * test project.
	 */
	WSDLInformationContainer getWsdlInformationContainerFor(
			String wsdlContainerName);

	WSDLInformationContainer getWsdlInformationContainerFor(
			IResourceProxy proxy);

	void hashMapAllTheValuesForRun(boolean toAdd);

} // WSDLStore
