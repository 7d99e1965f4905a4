package com.ibm.rational.test.lt.models.wscore.backward7001.datamodel;

import com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.impl.DatamodelFactoryImpl;
import com.ibm.rational.test.lt.models.wscore.datamodel.RPTWebServiceConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.WSDLInformationContainer;
import com.ibm.rational.test.lt.models.wscore.datamodel.WSDLStore;

import org.eclipse.emf.ecore.EFactory;

/** <p>
 * The <b>Factory </b> for the model. It provides a create method for each
 * non-abstract class of the model.
 * </p>
 * 
 *
 * 
 */
public interface DatamodelFactory extends EFactory
{

	/**
	 * The singleton instance of the factory. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * 
	 */
	DatamodelFactory eINSTANCE = DatamodelFactoryImpl.init();

	/**
	 * Returns a new object of class '<em>Tree Element</em>'. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * 
	 * 
	 * 
	 */
	TreeElement createTreeElement();

	/**
	 * Returns a new object of class '<em>Message</em>'. <!-- begin-user-doc
	 * --> <!-- end-user-doc -->
	 * 
	 * 
	 * 
	 * 
	 */
	Message createMessage();

	/**
	 * Returns a new object of class '<em>Message Answer</em>'. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * 
	 * 
	 * 
	 */
	MessageAnswer createMessageAnswer();

	/**
	 * Returns a new object of class '<em>Xml Element</em>'. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * 
	 * 
	 * 
	 */
	XmlElement createXmlElement();

	/**
	 * Returns a new object of class '<em>Envelope</em>'. <!-- begin-user-doc
	 * --> <!-- end-user-doc -->
	 * 
	 * 
	 * 
	 * 
	 */
	Envelope createEnvelope();

	/**
	 * Returns a new object of class '<em>Message Call</em>'. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * 
	 * 
	 * 
	 */
	MessageCall createMessageCall();

	/**
	 * Returns a new object of class '<em>Body</em>'. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * 
	 * 
	 * 
	 * 
	 */
	Body createBody();

	/**
	 * Returns a new object of class '<em>Simple Wsdl Link</em>'. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * 
	 * 
	 * 
	 */
	SimpleWsdlLink createSimpleWsdlLink();

	/**
	 * Returns a new object of class '<em>RPT Web Service Configuration</em>'. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * 
	 * 
	 * 
	 */
	RPTWebServiceConfiguration createRPTWebServiceConfiguration();

	/**
	 * Returns a new object of class '<em>Simple Answer</em>'. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * 
	 * 
	 * 
	 */
	SimpleAnswer createSimpleAnswer();

	/**
	 * Returns a new object of class '<em>Simple Soap Container</em>'. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * 
	 * 
	 * 
	 */
	SimpleSoapContainer createSimpleSoapContainer();

	/**
	 * Returns a new object of class '<em>WSDL Information Container</em>'. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	WSDLInformationContainer createWSDLInformationContainer();

	/**
	 * Returns a new object of class '<em>WSDL Store</em>'. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	WSDLStore createWSDLStore();

	/**
	 * Returns the package supported by this factory. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * 
	 * 
	 */
	DatamodelPackage getDatamodelPackage();

} //DatamodelFactory
