package com.ibm.rational.test.lt.models.wscore.datamodel.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.DatamodelFactory;
import com.ibm.rational.test.lt.models.wscore.datamodel.DatamodelPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.MessageKind;
import com.ibm.rational.test.lt.models.wscore.datamodel.RPTWebServiceConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.TextNodeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.TreeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.WSDLInformationContainer;
import com.ibm.rational.test.lt.models.wscore.datamodel.WSDLStore;
import com.ibm.rational.test.lt.models.wscore.datamodel.WSMessage;
import com.ibm.rational.test.lt.models.wscore.datamodel.WSMessageAnswer;
import com.ibm.rational.test.lt.models.wscore.datamodel.WSMessageCall;
import com.ibm.rational.test.lt.models.wscore.datamodel.WSSimpleAnswer;
import com.ibm.rational.test.lt.models.wscore.datamodel.WsdlWebServiceInformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.XmlAnswer;
import com.ibm.rational.test.lt.models.wscore.datamodel.XmlCall;
import com.ibm.rational.test.lt.models.wscore.datamodel.XmlContainer;
import com.ibm.rational.test.lt.models.wscore.datamodel.XmlElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.XmlWebServiceInformation;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model <b>Factory</b>.
 * <!-- end-user-doc -->
 * @generated
 */
@SuppressWarnings("javadoc")
public class DatamodelFactoryImpl extends EFactoryImpl implements DatamodelFactory {
	/**
	 * Creates the default factory implementation.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public static DatamodelFactory init() {
		try {
			DatamodelFactory theDatamodelFactory = (DatamodelFactory)EPackage.Registry.INSTANCE.getEFactory("http:///com/ibm/rational/test/lt/models/wscore/datamodel.ecore");
			if (theDatamodelFactory != null) {
				return theDatamodelFactory;
			}
		}
		catch (Exception exception) {
			EcorePlugin.INSTANCE.log(exception);
		}
		return new DatamodelFactoryImpl();
	}

	/**
	 * Creates an instance of the factory.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	public DatamodelFactoryImpl() {
		super();
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public EObject create(EClass eClass) {
		switch (eClass.getClassifierID()) {
		case 0: return createTreeElement();
		case 1: return createWSMessage();
		case 2: return createWSMessageAnswer();
		case 3: return createXmlElement();
		case 4: return createWSMessageCall();
		case 5: return createRPTWebServiceConfiguration();
		case 7: return createWSSimpleAnswer();
		case 8: return createWSDLInformationContainer();
		case 9: return createWSDLStore();
		case 13: return createXmlCall();
		case 14: return createXmlContainer();
		case 15: return createXmlAnswer();
		case 17: return createTextNodeElement();
		case 19: return createWsdlWebServiceInformation();
		case 20: return createXmlWebServiceInformation();
		case 22: return createMessageKind();
		default:
			throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
		}
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated NOT
	 */
	public TreeElement createTreeElement() {
		TreeElementImpl treeElement = new TreeElementImpl();
		return treeElement;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public WSMessage createWSMessage() {
		WSMessageImpl wsMessage = new WSMessageImpl();
		return wsMessage;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public WSMessageAnswer createWSMessageAnswer() {
		WSMessageAnswerImpl wsMessageAnswer = new WSMessageAnswerImpl();
		return wsMessageAnswer;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public XmlElement createXmlElement() {
		XmlElementImpl xmlElement = new XmlElementImpl();
		return xmlElement;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public WSMessageCall createWSMessageCall() {
		WSMessageCallImpl wsMessageCall = new WSMessageCallImpl();
		return wsMessageCall;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public RPTWebServiceConfiguration createRPTWebServiceConfiguration() {
		RPTWebServiceConfigurationImpl rptWebServiceConfiguration = new RPTWebServiceConfigurationImpl();
		return rptWebServiceConfiguration;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public WSSimpleAnswer createWSSimpleAnswer() {
		WSSimpleAnswerImpl wsSimpleAnswer = new WSSimpleAnswerImpl();
		return wsSimpleAnswer;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public WSDLInformationContainer createWSDLInformationContainer() {
		WSDLInformationContainerImpl wsdlInformationContainer = new WSDLInformationContainerImpl();
		return wsdlInformationContainer;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public WSDLStore createWSDLStore() {
		WSDLStoreImpl wsdlStore = new WSDLStoreImpl();
		return wsdlStore;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public XmlCall createXmlCall() {
		XmlCallImpl xmlCall = new XmlCallImpl();
		return xmlCall;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public XmlContainer createXmlContainer() {
		XmlContainerImpl xmlContainer = new XmlContainerImpl();
		return xmlContainer;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public XmlAnswer createXmlAnswer() {
		XmlAnswerImpl xmlAnswer = new XmlAnswerImpl();
		return xmlAnswer;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public TextNodeElement createTextNodeElement() {
		TextNodeElementImpl textNodeElement = new TextNodeElementImpl();
		return textNodeElement;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public WsdlWebServiceInformation createWsdlWebServiceInformation() {
		WsdlWebServiceInformationImpl wsdlWebServiceInformation = new WsdlWebServiceInformationImpl();
		return wsdlWebServiceInformation;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public XmlWebServiceInformation createXmlWebServiceInformation() {
		XmlWebServiceInformationImpl xmlWebServiceInformation = new XmlWebServiceInformationImpl();
		return xmlWebServiceInformation;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public MessageKind createMessageKind() {
		MessageKindImpl messageKind = new MessageKindImpl();
		return messageKind;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public DatamodelPackage getDatamodelPackage() {
		return (DatamodelPackage)getEPackage();
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public static DatamodelPackage getPackage() {
		return DatamodelPackage.eINSTANCE;
	}

}
