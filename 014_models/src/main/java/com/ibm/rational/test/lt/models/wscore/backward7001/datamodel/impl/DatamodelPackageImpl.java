/*
 * Builds and registers the Ecore metamodel for a SOAP message data model: sixteen classes such as
 * TreeElement, XmlElement, Message and WSDLStore, with their attributes, references, supertypes
 * and operations. The static init() is the entry point. It finds or constructs this package and
 * its dependent packages through EPackage.Registry, runs createPackageContents() on every one of
 * them before running initializePackageContents() on any, and then freezes this package.
 * createPackageContents() fills the EClass fields and their feature lists, and the getters read
 * those fields and index into the lists, so they return null or fail until it has run.
 * initializePackageContents() links supertypes, feature types and multiplicities across packages,
 * so every dependency must be created first.
 */
package com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.impl;

import com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.Body;
import com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.DatamodelFactory;
import com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.DatamodelPackage;
import com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.Envelope;
import com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.ISoapAnswer;
import com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.ISoapContainer;
import com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.Message;
import com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.MessageAnswer;
import com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.MessageCall;
import com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.SimpleAnswer;
import com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.SimpleSoapContainer;
import com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.SimpleWsdlLink;
import com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.TreeElement;
import com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.WsdlLink;
import com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.XmlElement;
import com.ibm.rational.test.lt.models.wscore.backward702.datamodel.RPTWebServiceConfiguration;
import com.ibm.rational.test.lt.models.wscore.backward702.datamodel.WSDLInformationContainer;
import com.ibm.rational.test.lt.models.wscore.backward702.datamodel.WSDLStore;
import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.AdaptationPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.impl.AdaptationPackageImpl;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.mime.MimePackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.mime.impl.MimePackageImpl;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.impl.HttpPackageImpl;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.impl.ProtocolPackageImpl;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms.JmsPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms.impl.JmsPackageImpl;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.SecurityPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.impl.SecurityPackageImpl;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.XmlsecPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.impl.XmlsecPackageImpl;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.impl.WsdlPackageImpl;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.impl.XmlPackageImpl;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.serialization.SerializationPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.serialization.impl.SerializationPackageImpl;
import com.ibm.rational.test.lt.models.wscore.transport.TransportPackage;
import com.ibm.rational.test.lt.models.wscore.transport.impl.TransportPackageImpl;
import com.ibm.rational.test.lt.models.wscore.types.TypesPackage;
import com.ibm.rational.test.lt.models.wscore.types.impl.TypesPackageImpl;
import com.ibm.rational.test.lt.models.wscore.utils.UtilsPackage;
import com.ibm.rational.test.lt.models.wscore.utils.impl.UtilsPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EOperation;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * An implementation of the model <b>Package</b>.
 */
public class DatamodelPackageImpl extends EPackageImpl implements
		DatamodelPackage {

	/**
	 * Each EClass field stays null until createPackageContents() assigns it; the class getters
	 * below return these fields directly, and the feature getters dereference them.
	 */
	private EClass	treeElementEClass					= null;

	private EClass	messageEClass						= null;

	private EClass	messageAnswerEClass					= null;

	private EClass	xmlElementEClass					= null;

	private EClass	envelopeEClass						= null;

	private EClass	messageCallEClass					= null;

	private EClass	bodyEClass							= null;

	private EClass	wsdlLinkEClass						= null;

	private EClass	simpleWsdlLinkEClass				= null;

	private EClass	rptWebServiceConfigurationEClass	= null;

	private EClass	iSoapContainerEClass				= null;

	private EClass	iSoapAnswerEClass					= null;

	private EClass	simpleAnswerEClass					= null;

	private EClass	simpleSoapContainerEClass			= null;

	private EClass	wsdlInformationContainerEClass		= null;

	private EClass	wsdlStoreEClass						= null;

	/**
	 * Creates an instance of the model <b>Package</b>, registered with
	 * {@link org.eclipse.emf.ecore.EPackage.Registry EPackage.Registry} by the package
	 * package URI value.
	 * <p>
	 * Note: the correct way to create the package is via the static factory
	 * method {@link #init init()}, which also performs initialization of the package, or
	 * returns the registered package, if one already exists.
	 * 
	 * @see org.eclipse.emf.ecore.EPackage.Registry
	 * @see #init()
	 */
	private DatamodelPackageImpl() {
		// Passing the namespace URI to the EPackageImpl constructor registers this instance in
		// EPackage.Registry under that URI. DatamodelFactory.eINSTANCE becomes the factory that
		// getDatamodelFactory() later returns.
		super(
				"http:///com/ibm/rational/test/lt/models/wscore7001/datamodel.ecore",
				DatamodelFactory.eINSTANCE);
	}

	/**
	 * This is used to determine if reentrent call to init should occur
	 */
	private static boolean	isInited	= false;

/**
 * Creates, registers, and initializes the <b>Package</b> for this
 * model, and for any others upon which it depends.
 * <p>Of this package and its interdependencies, all packages which
 * have not yet been registered by their URI values are first created
 * and registered.  The packages are then initialized in two steps:
 * meta-model objects for all of the packages are created before any
 * are initialized, since one package's meta-model objects may refer to
 * those of another.
 * <p>Invocation of this method will not affect any packages that have
 * already been initialized.
 * 
 * @see #createPackageContents()
 * @see #initializePackageContents()
 */
public static DatamodelPackage init() {
	// Check if already initialised, if yes return existing package
	// This avoids reentrancy with proxies & cache
	if (isInited) {
		// A second or reentrant call, such as one made while a dependency is being loaded, returns
		// whatever is registered under this URI without building anything again. During a first
		// call that is still running, this is the partly built package.
		return (DatamodelPackage) EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore7001/datamodel.ecore");
	}

	// Obtain the registered package or create a new one
	DatamodelPackageImpl theDatamodelPackage = (DatamodelPackageImpl) (EPackage.Registry.INSTANCE
			.getEPackage("http:///com/ibm/rational/test/lt/models/wscore7001/datamodel.ecore") instanceof DatamodelPackageImpl ? EPackage.Registry.INSTANCE
			.getEPackage("http:///com/ibm/rational/test/lt/models/wscore7001/datamodel.ecore")
			: new DatamodelPackageImpl());

	// The flag is set before the dependencies are touched, so any init() call they trigger takes
	// the early return above instead of recursing.
	isInited = true;

	// Obtain or create and register interdependencies
	UtilsPackageImpl theUtilsPackage = (UtilsPackageImpl) (EPackage.Registry.INSTANCE
			.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/utils.ecore") instanceof UtilsPackageImpl ? EPackage.Registry.INSTANCE
			.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/utils.ecore")
			: UtilsPackage.eINSTANCE);
	// Each dependency, like the utils one above, is taken from the registry when an instance of
	// its Impl class is registered there, and otherwise falls back to that package's eINSTANCE.
	// The cast to the Impl type is needed because only the Impl classes expose the create and
	// initialize steps called below.
	TypesPackageImpl theTypesPackage = (TypesPackageImpl) (EPackage.Registry.INSTANCE
			.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/types.ecore") instanceof TypesPackageImpl ? EPackage.Registry.INSTANCE
			.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/types.ecore")
			: TypesPackage.eINSTANCE);
	TransportPackageImpl theTransportPackage = (TransportPackageImpl) (EPackage.Registry.INSTANCE
			.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/transport.ecore") instanceof TransportPackageImpl ? EPackage.Registry.INSTANCE
			.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/transport.ecore")
			: TransportPackage.eINSTANCE);
	MimePackageImpl theMimePackage = (MimePackageImpl) (EPackage.Registry.INSTANCE
			.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/message/mime.ecore") instanceof MimePackageImpl ? EPackage.Registry.INSTANCE
			.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/message/mime.ecore")
			: MimePackage.eINSTANCE);
	WsdlPackageImpl theWsdlPackage = (WsdlPackageImpl) (EPackage.Registry.INSTANCE
			.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/wsdl.ecore") instanceof WsdlPackageImpl ? EPackage.Registry.INSTANCE
			.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/wsdl.ecore")
			: WsdlPackage.eINSTANCE);
	ProtocolPackageImpl theProtocolPackage = (ProtocolPackageImpl) (EPackage.Registry.INSTANCE
			.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/protocol.ecore") instanceof ProtocolPackageImpl ? EPackage.Registry.INSTANCE
			.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/protocol.ecore")
			: ProtocolPackage.eINSTANCE);
	HttpPackageImpl theHttpPackage = (HttpPackageImpl) (EPackage.Registry.INSTANCE
			.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/protocol/http.ecore") instanceof HttpPackageImpl ? EPackage.Registry.INSTANCE
			.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/protocol/http.ecore")
			: HttpPackage.eINSTANCE);
	JmsPackageImpl theJmsPackage = (JmsPackageImpl) (EPackage.Registry.INSTANCE
			.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/protocol/jms.ecore") instanceof JmsPackageImpl ? EPackage.Registry.INSTANCE
			.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/protocol/jms.ecore")
			: JmsPackage.eINSTANCE);
	SerializationPackageImpl theSerializationPackage = (SerializationPackageImpl) (EPackage.Registry.INSTANCE
			.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/xml/serialization.ecore") instanceof SerializationPackageImpl ? EPackage.Registry.INSTANCE
			.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/xml/serialization.ecore")
			: SerializationPackage.eINSTANCE);
	SecurityPackageImpl theSecurityPackage = (SecurityPackageImpl) (EPackage.Registry.INSTANCE
			.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/security.ecore") instanceof SecurityPackageImpl ? EPackage.Registry.INSTANCE
			.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/security.ecore")
			: SecurityPackage.eINSTANCE);
	XmlsecPackageImpl theXmlsecPackage = (XmlsecPackageImpl) (EPackage.Registry.INSTANCE
			.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/security/xmlsec.ecore") instanceof XmlsecPackageImpl ? EPackage.Registry.INSTANCE
			.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/security/xmlsec.ecore")
			: XmlsecPackage.eINSTANCE);
	XmlPackageImpl theXmlPackage = (XmlPackageImpl) (EPackage.Registry.INSTANCE
			.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/xml.ecore") instanceof XmlPackageImpl ? EPackage.Registry.INSTANCE
			.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/xml.ecore")
			: XmlPackage.eINSTANCE);
	AdaptationPackageImpl theAdaptationPackage = (AdaptationPackageImpl) (EPackage.Registry.INSTANCE
			.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/adaptation.ecore") instanceof AdaptationPackageImpl ? EPackage.Registry.INSTANCE
			.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/adaptation.ecore")
			: AdaptationPackage.eINSTANCE);

	// Create package meta-data objects
	theDatamodelPackage.createPackageContents();
	// In phase one, this package and all thirteen dependencies create their bare classes and
	// features before any of them is initialized, because initialization looks up EClasses of
	// other packages, such as the utils SimpleProperty, and those must already exist.
	theUtilsPackage.createPackageContents();
	theTypesPackage.createPackageContents();
	theTransportPackage.createPackageContents();
	theMimePackage.createPackageContents();
	theWsdlPackage.createPackageContents();
	theProtocolPackage.createPackageContents();
	theHttpPackage.createPackageContents();
	theJmsPackage.createPackageContents();
	theSerializationPackage.createPackageContents();
	theSecurityPackage.createPackageContents();
	theXmlsecPackage.createPackageContents();
	theXmlPackage.createPackageContents();
	theAdaptationPackage.createPackageContents();

	// Initialize created meta-data
	theDatamodelPackage.initializePackageContents();
	// In phase two, supertypes, types and references are wired. Each initializePackageContents()
	// is guarded by its own flag, so a package that was initialized earlier is left as it is.
	theUtilsPackage.initializePackageContents();
	theTypesPackage.initializePackageContents();
	theTransportPackage.initializePackageContents();
	theMimePackage.initializePackageContents();
	theWsdlPackage.initializePackageContents();
	theProtocolPackage.initializePackageContents();
	theHttpPackage.initializePackageContents();
	theJmsPackage.initializePackageContents();
	theSerializationPackage.initializePackageContents();
	theSecurityPackage.initializePackageContents();
	theXmlsecPackage.initializePackageContents();
	theXmlPackage.initializePackageContents();
	theAdaptationPackage.initializePackageContents();

	// Mark meta-data to indicate it can't be changed
	theDatamodelPackage.freeze();

	// The returned object is the same instance held by the registry, so later init() calls and
	// registry lookups by this URI return this package.
	return theDatamodelPackage;
}

public EClass getTreeElement() {
	return treeElementEClass;
}

/**
 * The getter index is the position in this class's own feature list, not the feature ID. The name
 * attribute was created with ID 1 but sits at position 0, so the getters depend on the order of
 * the create calls.
 */
public EAttribute getTreeElement_Name() {
	return (EAttribute) treeElementEClass.getEStructuralFeatures().get(0);
}

/**
 * Position 1 is the childs reference, created second for TreeElement with feature ID 2.
 */
public EReference getTreeElement_Childs() {
	return (EReference) treeElementEClass.getEStructuralFeatures().get(1);
}

/**
 * Position 2 is the parent reference, the opposite end of childs.
 */
public EReference getTreeElement_Parent() {
	return (EReference) treeElementEClass.getEStructuralFeatures().get(2);
}

public EClass getMessage() {
	return messageEClass;
}

/**
 * Envelope is Message's only own feature, so it is at position 0. Its feature ID is 2, because
 * Message inherits IDs 0 and 1 from ISoapContainer through SimpleSoapContainer.
 */
public EReference getMessage_Envelope() {
	return (EReference) messageEClass.getEStructuralFeatures().get(0);
}

public EClass getMessageAnswer() {
	return messageAnswerEClass;
}

public EClass getXmlElement() {
	return xmlElementEClass;
}

/**
 * XmlElement's own features are at positions 0 to 4, matching feature IDs 4 to 8 in
 * createPackageContents().
 */
public EAttribute getXmlElement_NameSpace() {
	return (EAttribute) xmlElementEClass.getEStructuralFeatures().get(0);
}

public EAttribute getXmlElement_ElementDataValue() {
	return (EAttribute) xmlElementEClass.getEStructuralFeatures().get(1);
}

public EReference getXmlElement_XmlElementAttribute() {
	return (EReference) xmlElementEClass.getEStructuralFeatures().get(2);
}

public EReference getXmlElement_XmlElementNameSpace() {
	return (EReference) xmlElementEClass.getEStructuralFeatures().get(3);
}

public EAttribute getXmlElement_RegularExpression() {
	return (EAttribute) xmlElementEClass.getEStructuralFeatures().get(4);
}

public EClass getEnvelope() {
	return envelopeEClass;
}

public EReference getEnvelope_Body() {
	return (EReference) envelopeEClass.getEStructuralFeatures().get(0);
}

public EClass getMessageCall() {
	return messageCallEClass;
}

/**
 * MessageCall's own features at positions 0 to 3 correspond to feature IDs 3 to 6. For example,
 * timeOut is at position 1 and has ID 4.
 */
public EAttribute getMessageCall_OneWay() {
	return (EAttribute) messageCallEClass.getEStructuralFeatures().get(0);
}

public EAttribute getMessageCall_TimeOut() {
	return (EAttribute) messageCallEClass.getEStructuralFeatures().get(1);
}

public EAttribute getMessageCall_ThinkTime() {
	return (EAttribute) messageCallEClass.getEStructuralFeatures().get(2);
}

public EReference getMessageCall_Protocol() {
	return (EReference) messageCallEClass.getEStructuralFeatures().get(3);
}

public EClass getBody() {
	return bodyEClass;
}

public EClass getWsdlLink() {
	return wsdlLinkEClass;
}

public EClass getSimpleWsdlLink() {
	return simpleWsdlLinkEClass;
}

public EAttribute getSimpleWsdlLink_WsdlPortID() {
	return (EAttribute) simpleWsdlLinkEClass.getEStructuralFeatures().get(0);
}

public EClass getRPTWebServiceConfiguration() {
	return rptWebServiceConfigurationEClass;
}

/**
 * RPTWebServiceConfiguration has no supertypes, so here position and feature ID match: 0 and 1.
 */
public EReference getRPTWebServiceConfiguration_ProtocolConfigurations() {
	return (EReference) rptWebServiceConfigurationEClass
			.getEStructuralFeatures().get(0);
}

public EReference getRPTWebServiceConfiguration_SslStore() {
	return (EReference) rptWebServiceConfigurationEClass
			.getEStructuralFeatures().get(1);
}

public EClass getISoapContainer() {
	return iSoapContainerEClass;
}

public EReference getISoapContainer_WsdlLink() {
	return (EReference) iSoapContainerEClass.getEStructuralFeatures().get(0);
}

public EReference getISoapContainer_Attachments() {
	return (EReference) iSoapContainerEClass.getEStructuralFeatures().get(1);
}

public EClass getISoapAnswer() {
	return iSoapAnswerEClass;
}

/**
 * SimpleProperty is at position 0 of ISoapAnswer's own list, but it was created with ID 2, after
 * the two features inherited from ISoapContainer.
 */
public EReference getISoapAnswer_SimpleProperty() {
	return (EReference) iSoapAnswerEClass.getEStructuralFeatures().get(0);
}

public EClass getSimpleAnswer() {
	return simpleAnswerEClass;
}

public EClass getSimpleSoapContainer() {
	return simpleSoapContainerEClass;
}

public EClass getWSDLInformationContainer() {
	return wsdlInformationContainerEClass;
}

public EReference getWSDLInformationContainer_SecurityOperationConfiguration() {
	return (EReference) wsdlInformationContainerEClass
			.getEStructuralFeatures().get(0);
}

public EReference getWSDLInformationContainer_KeyStore() {
	return (EReference) wsdlInformationContainerEClass
			.getEStructuralFeatures().get(1);
}

public EReference getWSDLInformationContainer_Wsdl() {
	return (EReference) wsdlInformationContainerEClass
			.getEStructuralFeatures().get(2);
}

public EClass getWSDLStore() {
	return wsdlStoreEClass;
}

public EReference getWSDLStore_WSDLInformationContainer() {
	return (EReference) wsdlStoreEClass.getEStructuralFeatures().get(0);
}

/**
 * The cast is valid as long as the superclass still holds the DatamodelFactory instance that the
 * constructor passed in.
 */
public DatamodelFactory getDatamodelFactory() {
	return (DatamodelFactory) getEFactoryInstance();
}

	/**
	 * The flag makes createPackageContents() run once, since init() may reach the same package
	 * through more than one dependency path.
	 */
	private boolean	isCreated	= false;

/**
 * Creates the meta-model objects for the package. Calls after the first
 * one have no effect.
 */
public void createPackageContents() {
	// Repeating the body would replace the EClass fields with new objects that other packages may
	// not reference.
	if (isCreated)
		return;
	isCreated = true;

	// Create classes and their features (class IDs and feature IDs)
	treeElementEClass = createEClass(0);
	// Feature IDs count on across each inheritance chain, while the getters use local list
	// positions. TreeElement's three features take IDs 1 to 3 and positions 0 to 2, in the order
	// name, childs, parent.
	createEAttribute(treeElementEClass, 1);
	createEReference(treeElementEClass, 2);
	createEReference(treeElementEClass, 3);

	// Class IDs run from 0 to 15 in creation order. Message's single reference takes ID 2, after
	// the two features inherited from ISoapContainer.
	messageEClass = createEClass(1);
	createEReference(messageEClass, 2);

	// MessageAnswer declares no features of its own. It receives them through its supertypes
	// Message and ISoapAnswer.
	messageAnswerEClass = createEClass(2);

	xmlElementEClass = createEClass(3);
	// XmlElement takes TreeElement as its supertype during initialization, so its IDs start at 4.
	// The five features here, namespace, data value, attribute list, namespace list and
	// regular-expression flag, take IDs 4 to 8.
	createEAttribute(xmlElementEClass, 4);
	createEAttribute(xmlElementEClass, 5);
	createEReference(xmlElementEClass, 6);
	createEReference(xmlElementEClass, 7);
	createEAttribute(xmlElementEClass, 8);

	envelopeEClass = createEClass(4);
	// Body is Envelope's only feature and takes ID 9, the next ID after XmlElement's last one, 8.
	createEReference(envelopeEClass, 9);

	messageCallEClass = createEClass(5);
	// MessageCall extends Message, whose last feature has ID 2, so OneWay, timeOut, thinkTime and
	// Protocol take IDs 3 to 6.
	createEAttribute(messageCallEClass, 3);
	createEAttribute(messageCallEClass, 4);
	createEAttribute(messageCallEClass, 5);
	createEReference(messageCallEClass, 6);

	// Body and WsdlLink have no features of their own. Body inherits everything from XmlElement.
	bodyEClass = createEClass(6);

	wsdlLinkEClass = createEClass(7);

	simpleWsdlLinkEClass = createEClass(8);
	// WsdlLink declares no features, so SimpleWsdlLink's only attribute starts at ID 0.
	createEAttribute(simpleWsdlLinkEClass, 0);

	// RPTWebServiceConfiguration and the two WSDL classes below have no supertypes, so their
	// features are numbered from 0.
	rptWebServiceConfigurationEClass = createEClass(9);
	createEReference(
			rptWebServiceConfigurationEClass,
			0);
	createEReference(
			rptWebServiceConfigurationEClass,
			1);

	// ISoapContainer's two references, WsdlLink and Attachments, take IDs 0 and 1. Each class that
	// extends it keeps these IDs and numbers its own features from 2.
	iSoapContainerEClass = createEClass(10);
	createEReference(iSoapContainerEClass, 0);
	createEReference(iSoapContainerEClass, 1);

	iSoapAnswerEClass = createEClass(11);
	// ISoapAnswer extends ISoapContainer, so its SimpleProperty reference takes ID 2.
	createEReference(iSoapAnswerEClass, 2);

	// SimpleAnswer and SimpleSoapContainer only combine inherited features, so they create none of
	// their own.
	simpleAnswerEClass = createEClass(12);

	simpleSoapContainerEClass = createEClass(13);

	// The three references, security configuration, keystore and wsdl, take IDs 0 to 2. They must
	// stay in the order their getters index.
	wsdlInformationContainerEClass = createEClass(14);
	createEReference(
			wsdlInformationContainerEClass,
			0);
	createEReference(wsdlInformationContainerEClass,
			1);
	createEReference(wsdlInformationContainerEClass,
			2);

	// WSDLStore holds one list of WSDLInformationContainer objects at ID 0.
	wsdlStoreEClass = createEClass(15);
	createEReference(wsdlStoreEClass,
			0);
}

	/**
	 * The flag makes initializePackageContents() run once. A second run would add duplicate
	 * supertypes, subpackages and operations.
	 */
	private boolean	isInitialized	= false;

/**
 * Completes the initialization of the package and its meta-model objects.
 * Calls after the first one have no effect.
 */
public void initializePackageContents() {
	if (isInitialized)
		return;
	isInitialized = true;

	// Initialize package
	setName("datamodel"); //$NON-NLS-1$
	// The prefix and URI set here must equal the URI used by the constructor and by init(), or
	// registry lookups would not find this package.
	setNsPrefix("com.ibm.rational.test.lt.models.wscore7001.datamodel"); //$NON-NLS-1$
	setNsURI("http:///com/ibm/rational/test/lt/models/wscore7001/datamodel.ecore"); //$NON-NLS-1$

	// Obtain other dependent packages
	MimePackage theMimePackage = (MimePackage) EPackage.Registry.INSTANCE
			.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/message/mime.ecore");
	// The dependent packages are read from the registry by URI. This relies on init() having
	// registered and created them before this method runs.
	WsdlPackage theWsdlPackage = (WsdlPackage) EPackage.Registry.INSTANCE
			.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/wsdl.ecore");
	ProtocolPackage theProtocolPackage = (ProtocolPackage) EPackage.Registry.INSTANCE
			.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/protocol.ecore");
	SerializationPackage theSerializationPackage = (SerializationPackage) EPackage.Registry.INSTANCE
			.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/xml/serialization.ecore");
	SecurityPackage theSecurityPackage = (SecurityPackage) EPackage.Registry.INSTANCE
			.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/security.ecore");
	XmlPackage theXmlPackage = (XmlPackage) EPackage.Registry.INSTANCE
			.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/xml.ecore");
	AdaptationPackage theAdaptationPackage = (AdaptationPackage) EPackage.Registry.INSTANCE
			.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/adaptation.ecore");
	UtilsPackage theUtilsPackage = (UtilsPackage) EPackage.Registry.INSTANCE
			.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/utils.ecore");
	XmlsecPackage theXmlsecPackage = (XmlsecPackage) EPackage.Registry.INSTANCE
			.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/security/xmlsec.ecore");

	// Add subpackages
	getESubpackages().add(theMimePackage);
	// Only seven of the dependencies are nested as subpackages here. Utils and Xmlsec are looked
	// up and used as types but are not added to the subpackage list.
	getESubpackages().add(theWsdlPackage);
	getESubpackages().add(theProtocolPackage);
	getESubpackages().add(theSerializationPackage);
	getESubpackages().add(theSecurityPackage);
	getESubpackages().add(theXmlPackage);
	getESubpackages().add(theAdaptationPackage);

	// Add supertypes to classes
	treeElementEClass.getESuperTypes().add(
			theAdaptationPackage.getIElementReferencable());
	// Supertypes are added after every class exists, because several classes refer to classes
	// created later. For example, Message refers to SimpleSoapContainer, created with class ID 13.
	messageEClass.getESuperTypes().add(this.getSimpleSoapContainer());
	messageAnswerEClass.getESuperTypes().add(this.getMessage());
	// MessageAnswer has two supertypes. Message comes first, so MessageAnswer inherits Message's
	// features, and through it ISoapContainer's, before ISoapAnswer's.
	messageAnswerEClass.getESuperTypes().add(this.getISoapAnswer());
	xmlElementEClass.getESuperTypes().add(this.getTreeElement());
	envelopeEClass.getESuperTypes().add(this.getXmlElement());
	messageCallEClass.getESuperTypes().add(this.getMessage());
	bodyEClass.getESuperTypes().add(this.getXmlElement());
	simpleWsdlLinkEClass.getESuperTypes().add(this.getWsdlLink());
	iSoapAnswerEClass.getESuperTypes().add(this.getISoapContainer());
	simpleAnswerEClass.getESuperTypes().add(this.getSimpleSoapContainer());
	// SimpleAnswer combines SimpleSoapContainer and ISoapAnswer. Both reach ISoapContainer, so it
	// is inherited along two paths.
	simpleAnswerEClass.getESuperTypes().add(this.getISoapAnswer());
	simpleSoapContainerEClass.getESuperTypes().add(this.getISoapContainer());

	// Initialize classes and features; add operations and parameters
	initEClass(
			treeElementEClass,
			TreeElement.class,
			"TreeElement", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
	// The bounds 0..1 make name an optional single string with no default value.
	initEAttribute(
			getTreeElement_Name(),
			ecorePackage.getEString(),
			"name", null, 0, 1, TreeElement.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
	// childs is a containment list with no upper bound (-1), paired with parent as its opposite.
	// Adding a TreeElement to one element's childs sets that element as its parent and removes it
	// from any earlier owner.
	initEReference(
			getTreeElement_Childs(),
			this.getTreeElement(),
			this.getTreeElement_Parent(),
			"childs", null, 0, -1, TreeElement.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
	// parent is transient because the containment already implies it, so it is not saved on its
	// own. Its lower bound of 0 lets a root element, or one owned through another reference, have
	// no parent.
	initEReference(
			getTreeElement_Parent(),
			this.getTreeElement(),
			this.getTreeElement_Childs(),
			"parent", null, 0, 1, TreeElement.class, IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
	// createClone is declared as an operation returning a TreeElement. Its behaviour lives in the
	// TreeElement implementation class, not in this metamodel.
	addEOperation(treeElementEClass, this.getTreeElement(), "createClone", 0, 1); //$NON-NLS-1$
	// shallowEquality takes one TreeElement named subject and returns a boolean. Only its
	// signature is recorded here.
	EOperation op = addEOperation(treeElementEClass, ecorePackage
			.getEBoolean(), "shallowEquality", 0, 1); //$NON-NLS-1$
	addEParameter(op, this.getTreeElement(), "subject", 0, 1); //$NON-NLS-1$

	initEClass(messageEClass, Message.class, "Message", !IS_ABSTRACT,
			!IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
	// Envelope has a lower bound of 1, so a Message is expected to own exactly one Envelope, and
	// it is contained, so it is saved inside the Message.
	initEReference(
			getMessage_Envelope(),
			this.getEnvelope(),
			null,
			"Envelope", null, 1, 1, Message.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$

	initEClass(messageAnswerEClass, MessageAnswer.class, "MessageAnswer",
			!IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

	initEClass(
			xmlElementEClass,
			XmlElement.class,
			"XmlElement", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
	initEAttribute(
			getXmlElement_NameSpace(),
			ecorePackage.getEString(),
			"nameSpace", null, 0, 1, XmlElement.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
	initEAttribute(
			getXmlElement_ElementDataValue(),
			ecorePackage.getEString(),
			"elementDataValue", null, 0, 1, XmlElement.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
	// Both XmlElement property lists hold utils SimpleProperty objects by containment and are
	// unbounded. The attribute list and the namespace list use the same type and are told apart
	// only by the feature.
	initEReference(
			getXmlElement_XmlElementAttribute(),
			theUtilsPackage.getSimpleProperty(),
			null,
			"xmlElementAttribute", null, 0, -1, XmlElement.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
	initEReference(
			getXmlElement_XmlElementNameSpace(),
			theUtilsPackage.getSimpleProperty(),
			null,
			"xmlElementNameSpace", null, 0, -1, XmlElement.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
	// regularExpression is a plain EBoolean flag on every XmlElement, so Envelope and Body inherit
	// it too.
	initEAttribute(
			getXmlElement_RegularExpression(),
			ecorePackage.getEBoolean(),
			"regularExpression", null, 0, 1, XmlElement.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$

	initEClass(
			envelopeEClass,
			Envelope.class,
			"Envelope", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
	// Unlike the other references here, Body is not containment and resolves proxies. The Envelope
	// only points to a Body owned elsewhere, which may load lazily from a proxy.
	initEReference(
			getEnvelope_Body(),
			this.getBody(),
			null,
			"Body", null, 0, 1, Envelope.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$

	initEClass(messageCallEClass, MessageCall.class, "MessageCall",
			!IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
	// OneWay is an optional boolean. timeOut and thinkTime below are EInt attributes, whose unset
	// value falls back to the EInt default of 0.
	initEAttribute(
			getMessageCall_OneWay(),
			ecorePackage.getEBoolean(),
			"OneWay", null, 0, 1, MessageCall.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
	initEAttribute(
			getMessageCall_TimeOut(),
			ecorePackage.getEInt(),
			"timeOut", null, 0, 1, MessageCall.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
	initEAttribute(
			getMessageCall_ThinkTime(),
			ecorePackage.getEInt(),
			"thinkTime", null, 0, 1, MessageCall.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
	// A MessageCall owns any number of protocol objects from the protocol package, with an upper
	// bound of -1.
	initEReference(
			getMessageCall_Protocol(),
			theProtocolPackage.getProtocol(),
			null,
			"Protocol", null, 0, -1, MessageCall.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$

	initEClass(
			bodyEClass,
			Body.class,
			"Body", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$

	initEClass(
			wsdlLinkEClass,
			WsdlLink.class,
			"WsdlLink", IS_ABSTRACT, IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
	// WsdlLink is an abstract interface that declares only the getWsdlPortID operation.
	// SimpleWsdlLink below meets it with a stored wsdlPortID attribute.
	addEOperation(wsdlLinkEClass, ecorePackage.getEString(), "getWsdlPortID",
			0, 1); //$NON-NLS-1$

	initEClass(simpleWsdlLinkEClass, SimpleWsdlLink.class, "SimpleWsdlLink",
			!IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
	initEAttribute(
			getSimpleWsdlLink_WsdlPortID(),
			ecorePackage.getEString(),
			"wsdlPortID", null, 0, 1, SimpleWsdlLink.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$

	initEClass(
			rptWebServiceConfigurationEClass,
			RPTWebServiceConfiguration.class,
			"RPTWebServiceConfiguration", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
	// Both configuration references are optional single containments whose types come from the
	// protocol and security packages. This is why those packages must be created before this one
	// is initialized.
	initEReference(
			getRPTWebServiceConfiguration_ProtocolConfigurations(),
			theProtocolPackage.getProtocolConfigurationStoreManager(),
			null,
			"protocolConfigurations", null, 0, 1, RPTWebServiceConfiguration.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
	initEReference(
			getRPTWebServiceConfiguration_SslStore(),
			theSecurityPackage.getSSLConfigurationManager(),
			null,
			"sslStore", null, 0, 1, RPTWebServiceConfiguration.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$

	initEClass(
			iSoapContainerEClass,
			ISoapContainer.class,
			"ISoapContainer", IS_ABSTRACT, IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
	// The WsdlLink reference is typed with the abstract interface, so any concrete subclass such
	// as SimpleWsdlLink can be stored, and it is owned by the container.
	initEReference(
			getISoapContainer_WsdlLink(),
			this.getWsdlLink(),
			null,
			"WsdlLink", null, 0, 1, ISoapContainer.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
	// Attachments has a lower bound of 1, so each ISoapContainer, including every Message and
	// SimpleAnswer, is expected to own one MIME Attachments object.
	initEReference(
			getISoapContainer_Attachments(),
			theMimePackage.getAttachments(),
			null,
			"Attachments", null, 1, 1, ISoapContainer.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
	// getSoapAsString takes a WSDLStore parameter, which ties every SOAP container's text
	// rendering to the store class declared at the end of this package.
	op = addEOperation(iSoapContainerEClass, ecorePackage.getEString(),
			"getSoapAsString", 0, 1); //$NON-NLS-1$
	addEParameter(op, this.getWSDLStore(), "wsdlStore", 0, 1); //$NON-NLS-1$

	initEClass(
			iSoapAnswerEClass,
			ISoapAnswer.class,
			"ISoapAnswer", IS_ABSTRACT, IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
	// SimpleProperty is an unbounded containment list of utils SimpleProperty objects, shared by
	// every answer type through ISoapAnswer.
	initEReference(
			getISoapAnswer_SimpleProperty(),
			theUtilsPackage.getSimpleProperty(),
			null,
			"SimpleProperty", null, 0, -1, ISoapAnswer.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$

	initEClass(simpleAnswerEClass, SimpleAnswer.class, "SimpleAnswer",
			!IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

	initEClass(simpleSoapContainerEClass, SimpleSoapContainer.class,
			"SimpleSoapContainer", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$

	initEClass(
			wsdlInformationContainerEClass,
			WSDLInformationContainer.class,
			"WSDLInformationContainer", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
	// The security port store, keystore manager and WSDL come from three different packages. Each
	// is an optional single child owned by the container.
	initEReference(
			getWSDLInformationContainer_SecurityOperationConfiguration(),
			theXmlsecPackage.getSecurityPortStore(),
			null,
			"securityOperationConfiguration", null, 0, 1, WSDLInformationContainer.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
	initEReference(
			getWSDLInformationContainer_KeyStore(),
			theSecurityPackage.getKeystoreManager(),
			null,
			"keyStore", null, 0, 1, WSDLInformationContainer.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
	initEReference(
			getWSDLInformationContainer_Wsdl(),
			theWsdlPackage.getWsdl(),
			null,
			"wsdl", null, 0, 1, WSDLInformationContainer.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$

	initEClass(wsdlStoreEClass, WSDLStore.class, "WSDLStore", !IS_ABSTRACT,
			!IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
	// WSDLStore owns an unbounded list of WSDLInformationContainer objects. After this, the
	// package is placed in a resource created with its namespace URI, so references to its classes
	// are saved against that URI.
	initEReference(
			getWSDLStore_WSDLInformationContainer(),
			this.getWSDLInformationContainer(),
			null,
			"WSDLInformationContainer", null, 0, -1, WSDLStore.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$

	// Create resource
	createResource("http:///com/ibm/rational/test/lt/models/wscore7001/datamodel.ecore"); //$NON-NLS-1$
}

}
