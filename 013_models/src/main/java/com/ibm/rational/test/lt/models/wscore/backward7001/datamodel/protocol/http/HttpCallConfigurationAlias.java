package com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.protocol.http;

import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfigurationAlias;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfigurationStoreManager;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpCallConfiguration;

import org.eclipse.emf.common.util.EList;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Call Configuration Alias</b></em>'.
 * <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * </p>
 * <ul>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.protocol.http.HttpCallConfigurationAlias#getHeaderoptions <em>Headeroptions</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.protocol.http.HttpCallConfigurationAlias#getCookies <em>Cookies</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.protocol.http.HttpCallConfigurationAlias#getUrl <em>Url</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.protocol.http.HttpCallConfigurationAlias#getSoapAction <em>Soap Action</em>}</li>
 * </ul>
 */
public interface HttpCallConfigurationAlias extends ProtocolConfigurationAlias {
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Headeroptions</em>' containment reference list.
	 */
	EList getHeaderoptions();

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Cookies</em>' containment reference list.
	 */
	EList getCookies();

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Url</em>' attribute.
	 */
	String getUrl();

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Url</em>' attribute.
	 */
	void setUrl(String value);

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Soap Action</em>' attribute.
	 */
	String getSoapAction();

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Soap Action</em>' attribute.
	 */
	void setSoapAction(String value);
	
	/**
	 * The alias itself carries only a name, the URL, the SOAP action, header options and cookies.
	 * The connection type, SSL, proxy and basic authentication settings live on
	 * HttpCallConfiguration instead, so callers needing them must go through this method and
	 * supply the configuration store manager.
	 */
	HttpCallConfiguration getCallConfiguration(ProtocolConfigurationStoreManager configurationManager);
	

} // HttpCallConfigurationAlias
