package com.ibm.rational.test.lt.models.wscore.datamodel;

import com.ibm.rational.test.lt.models.wscore.datamodel.security.KeystoreManager;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.SecurityPortStore;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.Wsdl;

import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc --> A representation of the model object '
 * <em><b>WSDL Information Container</b></em>'. <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * </p>
 * <ul>
 * <li>{@link com.ibm.rational.test.lt.models.wscore.datamodel.WSDLInformationContainer#getKeyStore
 * <em>Key Store</em>}</li>
 * <li>{@link com.ibm.rational.test.lt.models.wscore.datamodel.WSDLInformationContainer#getWsdl
 * <em>Wsdl</em>}</li>
 * </ul>
 *
 * 
 */
public interface WSDLInformationContainer extends EObject {

	/**
	 * Per-port security settings for this WSDL, kept apart from the key store below.
	 */
	SecurityPortStore getSecurityOperationConfiguration();

	void setSecurityOperationConfiguration(SecurityPortStore value);

	/**
	 * Key store bound to this WSDL. RPTWebServiceConfiguration holds its own KeystoreManager as
	 * the algorithm store.
	 */
	KeystoreManager getKeyStore();

	void setKeyStore(KeystoreManager value);

	Wsdl getWsdl();

	void setWsdl(Wsdl value);

} // WSDLInformationContainer
