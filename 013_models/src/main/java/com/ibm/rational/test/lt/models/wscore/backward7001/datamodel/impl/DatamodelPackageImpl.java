/*
 * Builds and publishes the Ecore metamodel for a SOAP message data model under its own namespace
 * URI. The model has sixteen classifiers covering tree-shaped XML elements, SOAP envelopes and
 * bodies, message calls and answers, WSDL links, and stores of WSDL and security settings. The
 * static init method finds or creates the single package object, fetches thirteen related
 * packages, and drives all fourteen through two phases. In the first phase, createPackageContents
 * allocates empty classes and features with numeric ids. In the second, initializePackageContents
 * fills in names, supertypes, feature types and operations, and may point at classes of other
 * packages, so the first phase must finish everywhere before the second starts. Afterwards the
 * getters return the class objects and pick features by their position in each class's own feature
 * list, which ties every getter to the order of the creation calls.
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
import com.ibm.rational.test.lt.models.wscore.datamodel.RPTWebServiceConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.WSDLInformationContainer;
import com.ibm.rational.test.lt.models.wscore.datamodel.WSDLStore;
import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.AdaptationPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.impl.AdaptationPackageImpl;
import com.ibm.rational.test.lt.models.wscore.datamodel.mime.MimePackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.mime.impl.MimePackageImpl;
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
import com.ibm.rational.test.lt.models.wscore.datamodel.serialization.SerializationPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.serialization.impl.SerializationPackageImpl;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.impl.WsdlPackageImpl;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.impl.XmlPackageImpl;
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
 * Holds one EClass per modelled type; every field stays null until createPackageContents runs, so
 * a class getter called before then returns null and a feature getter throws a
 * NullPointerException.
 */
public class DatamodelPackageImpl extends EPackageImpl implements DatamodelPackage {
	private EClass treeElementEClass = null;

	private EClass messageEClass = null;

	private EClass messageAnswerEClass = null;

	private EClass xmlElementEClass = null;

	private EClass envelopeEClass = null;

	private EClass messageCallEClass = null;

	private EClass bodyEClass = null;

	private EClass wsdlLinkEClass = null;

	private EClass simpleWsdlLinkEClass = null;

	/**
	 * Its Java interface comes from the shared wscore datamodel package rather than this one, yet
	 * the class is built and owned here, as are the WSDL information container and WSDL store
	 * below.
	 */
	private EClass rptWebServiceConfigurationEClass = null;

	private EClass iSoapContainerEClass = null;

	private EClass iSoapAnswerEClass = null;

	private EClass simpleAnswerEClass = null;

	private EClass simpleSoapContainerEClass = null;

	private EClass wsdlInformationContainerEClass = null;

	private EClass wsdlStoreEClass = null;

	/**
	 * Private so that instances come only from init; the URI must match, character for character,
	 * the registry key that init looks up, and the factory passed here is what getDatamodelFactory
	 * later returns.
	 */
	private DatamodelPackageImpl() {
		super("http:///com/ibm/rational/test/lt/models/wscore7001/datamodel.ecore", DatamodelFactory.eINSTANCE);
	}

	/**
	 * Static flag set once the first call to init has chosen the package object; every later call
	 * skips all setup and returns whatever the registry holds under the namespace URI.
	 */
	private static boolean isInited = false;

	/**
	 * Entry point for obtaining the fully built package; callers get the same object on every call
	 * after the first, provided the registry still maps the URI to it.
	 */
	public static DatamodelPackage init() {
		if (isInited)
			return (DatamodelPackage) EPackage.Registry.INSTANCE
					.getEPackage("http:///com/ibm/rational/test/lt/models/wscore7001/datamodel.ecore");

		// Reuses a DatamodelPackageImpl already registered under the URI; if the entry is missing
		// or is some other kind of package, a fresh instance is constructed instead.
		DatamodelPackageImpl theDatamodelPackage = (DatamodelPackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore7001/datamodel.ecore") instanceof DatamodelPackageImpl
				? EPackage.Registry.INSTANCE
						.getEPackage("http:///com/ibm/rational/test/lt/models/wscore7001/datamodel.ecore")
				: new DatamodelPackageImpl());

		// Set before any dependency is touched, so if preparing a dependency calls back into this
		// init, that call takes the early return instead of building a second package.
		isInited = true;

		// Each dependency is taken from the registry when the entry there is the implementation
		// class, otherwise from the interface's eINSTANCE; the cast to the Impl type throws
		// ClassCastException if that instance is of another class.
		UtilsPackageImpl theUtilsPackage = (UtilsPackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage(
						"http:///com/ibm/rational/test/lt/models/wscore/utils.ecore") instanceof UtilsPackageImpl
								? EPackage.Registry.INSTANCE.getEPackage(
										"http:///com/ibm/rational/test/lt/models/wscore/utils.ecore")
								: UtilsPackage.eINSTANCE);
		TypesPackageImpl theTypesPackage = (TypesPackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage(
						"http:///com/ibm/rational/test/lt/models/wscore/types.ecore") instanceof TypesPackageImpl
								? EPackage.Registry.INSTANCE.getEPackage(
										"http:///com/ibm/rational/test/lt/models/wscore/types.ecore")
								: TypesPackage.eINSTANCE);
		TransportPackageImpl theTransportPackage = (TransportPackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage(
						"http:///com/ibm/rational/test/lt/models/wscore/transport.ecore") instanceof TransportPackageImpl
								? EPackage.Registry.INSTANCE.getEPackage(
										"http:///com/ibm/rational/test/lt/models/wscore/transport.ecore")
								: TransportPackage.eINSTANCE);
		MimePackageImpl theMimePackage = (MimePackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage(
						"http:///com/ibm/rational/test/lt/models/wscore/datamodel/mime.ecore") instanceof MimePackageImpl
								? EPackage.Registry.INSTANCE.getEPackage(
										"http:///com/ibm/rational/test/lt/models/wscore/datamodel/mime.ecore")
								: MimePackage.eINSTANCE);
		WsdlPackageImpl theWsdlPackage = (WsdlPackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage(
						"http:///com/ibm/rational/test/lt/models/wscore/datamodel/wsdl.ecore") instanceof WsdlPackageImpl
								? EPackage.Registry.INSTANCE.getEPackage(
										"http:///com/ibm/rational/test/lt/models/wscore/datamodel/wsdl.ecore")
								: WsdlPackage.eINSTANCE);
		ProtocolPackageImpl theProtocolPackage = (ProtocolPackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage(
						"http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol.ecore") instanceof ProtocolPackageImpl
								? EPackage.Registry.INSTANCE.getEPackage(
										"http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol.ecore")
								: ProtocolPackage.eINSTANCE);
		HttpPackageImpl theHttpPackage = (HttpPackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage(
						"http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol/http.ecore") instanceof HttpPackageImpl
								? EPackage.Registry.INSTANCE.getEPackage(
										"http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol/http.ecore")
								: HttpPackage.eINSTANCE);
		JmsPackageImpl theJmsPackage = (JmsPackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage(
						"http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol/jms.ecore") instanceof JmsPackageImpl
								? EPackage.Registry.INSTANCE.getEPackage(
										"http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol/jms.ecore")
								: JmsPackage.eINSTANCE);
		SerializationPackageImpl theSerializationPackage = (SerializationPackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage(
						"http:///com/ibm/rational/test/lt/models/wscore/datamodel/serialization.ecore") instanceof SerializationPackageImpl
								? EPackage.Registry.INSTANCE.getEPackage(
										"http:///com/ibm/rational/test/lt/models/wscore/datamodel/serialization.ecore")
								: SerializationPackage.eINSTANCE);
		SecurityPackageImpl theSecurityPackage = (SecurityPackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage(
						"http:///com/ibm/rational/test/lt/models/wscore/datamodel/security.ecore") instanceof SecurityPackageImpl
								? EPackage.Registry.INSTANCE.getEPackage(
										"http:///com/ibm/rational/test/lt/models/wscore/datamodel/security.ecore")
								: SecurityPackage.eINSTANCE);
		XmlsecPackageImpl theXmlsecPackage = (XmlsecPackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage(
						"http:///com/ibm/rational/test/lt/models/wscore/datamodel/security/xmlsec.ecore") instanceof XmlsecPackageImpl
								? EPackage.Registry.INSTANCE.getEPackage(
										"http:///com/ibm/rational/test/lt/models/wscore/datamodel/security/xmlsec.ecore")
								: XmlsecPackage.eINSTANCE);
		XmlPackageImpl theXmlPackage = (XmlPackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage(
						"http:///com/ibm/rational/test/lt/models/wscore/datamodel/xml.ecore") instanceof XmlPackageImpl
								? EPackage.Registry.INSTANCE.getEPackage(
										"http:///com/ibm/rational/test/lt/models/wscore/datamodel/xml.ecore")
								: XmlPackage.eINSTANCE);
		AdaptationPackageImpl theAdaptationPackage = (AdaptationPackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage(
						"http:///com/ibm/rational/test/lt/models/wscore/datamodel/adaptation.ecore") instanceof AdaptationPackageImpl
								? EPackage.Registry.INSTANCE.getEPackage(
										"http:///com/ibm/rational/test/lt/models/wscore/datamodel/adaptation.ecore")
								: AdaptationPackage.eINSTANCE);

		// Phase one for all fourteen packages: allocate each class and feature object. It must
		// complete for every package first, because phase two here asks, for instance, the utils
		// package for SimpleProperty and the protocol package for Protocol.
		theDatamodelPackage.createPackageContents();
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

		// Phase two: names, supertypes, feature types and operations are filled in. In this
		// package the isInitialized flag turns any repeated call into a no-op, so reaching it
		// again through another route does no harm.
		theDatamodelPackage.initializePackageContents();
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

		// Only this package object is frozen here; the thirteen dependencies are not frozen by
		// this method.
		theDatamodelPackage.freeze();

		return theDatamodelPackage;
	}

	public EClass getTreeElement() {
		return treeElementEClass;
	}

	/**
	 * Index 0 is a position in the class's own feature list, not a feature id: name was created
	 * first, with feature id 1. Reordering the create calls would make this getter and the next
	 * two return the wrong features.
	 */
	public EAttribute getTreeElement_Name() {
		return (EAttribute) treeElementEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * Childs and parent are the two ends of one containment link; initializePackageContents names
	 * each as the other's opposite.
	 */
	public EReference getTreeElement_Childs() {
		return (EReference) treeElementEClass.getEStructuralFeatures().get(1);
	}

	public EReference getTreeElement_Parent() {
		return (EReference) treeElementEClass.getEStructuralFeatures().get(2);
	}

	public EClass getMessage() {
		return messageEClass;
	}

	/**
	 * The only own feature of Message; its feature id is 2 because the two references of
	 * ISoapContainer, reached through SimpleSoapContainer, take ids 0 and 1.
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
	 * The XmlElement getters use indices 0 to 4, which match the creation order nameSpace,
	 * elementDataValue, xmlElementAttribute, xmlElementNameSpace, regularExpression, with feature
	 * ids 4 to 8.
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

	/**
	 * Index 4 corresponds to feature id 8: the four inherited TreeElement ids 0 to 3, plus this
	 * being the class's fifth own feature.
	 */
	public EAttribute getXmlElement_RegularExpression() {
		return (EAttribute) xmlElementEClass.getEStructuralFeatures().get(4);
	}

	public EClass getEnvelope() {
		return envelopeEClass;
	}

	/**
	 * Envelope inherits XmlElement's nine ids 0 to 8, so Body is index 0 here and carries feature
	 * id 9.
	 */
	public EReference getEnvelope_Body() {
		return (EReference) envelopeEClass.getEStructuralFeatures().get(0);
	}

	public EClass getMessageCall() {
		return messageCallEClass;
	}

	/**
	 * Indices 0 to 3 are OneWay, timeOut, thinkTime and Protocol, whose feature ids run 3 to 6
	 * because Message and its supertypes already hold ids 0 to 2.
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

	/**
	 * WsdlLink declares no features, so this attribute is both index 0 and feature id 0; its name
	 * matches the getWsdlPortID operation declared on the abstract WsdlLink.
	 */
	public EAttribute getSimpleWsdlLink_WsdlPortID() {
		return (EAttribute) simpleWsdlLinkEClass.getEStructuralFeatures()
				.get(0);
	}

	public EClass getRPTWebServiceConfiguration() {
		return rptWebServiceConfigurationEClass;
	}

	/**
	 * The class has no supertypes, so its two references are indices 0 and 1 and also feature ids
	 * 0 and 1.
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

	/**
	 * ISoapContainer has no supertypes; WsdlLink and Attachments hold ids 0 and 1, and every class
	 * beneath it inherits those two ids first.
	 */
	public EReference getISoapContainer_WsdlLink() {
		return (EReference) iSoapContainerEClass.getEStructuralFeatures()
				.get(0);
	}

	public EReference getISoapContainer_Attachments() {
		return (EReference) iSoapContainerEClass.getEStructuralFeatures()
				.get(1);
	}

	public EClass getISoapAnswer() {
		return iSoapAnswerEClass;
	}

	/**
	 * ISoapAnswer extends ISoapContainer, so this reference is index 0 in its own list but feature
	 * id 2.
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

	/**
	 * The three references of WSDLInformationContainer are indices 0 to 2 in the order
	 * securityOperationConfiguration, keyStore, wsdl, matching the creation calls.
	 */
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

	/**
	 * The single reference of WSDLStore; it holds the list of WSDLInformationContainer objects.
	 */
	public EReference getWSDLStore_WSDLInformationContainer() {
		return (EReference) wsdlStoreEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * Returns the factory handed to the constructor, cast to the model's own factory interface.
	 */
	public DatamodelFactory getDatamodelFactory() {
		return (DatamodelFactory) getEFactoryInstance();
	}

	/**
	 * Guards createPackageContents against running twice, which would replace the class objects
	 * that other code may already hold.
	 */
	private boolean isCreated = false;

	/**
	 * Allocates the sixteen classes with classifier ids 0 to 15, plus their features with feature
	 * ids, and leaves names, types and supertypes to initializePackageContents. The first call
	 * sets isCreated, and later calls return at once.
	 */
	public void createPackageContents() {
		if (isCreated)
			return;

		isCreated = true;

		// feature ids count inherited features of each class
		treeElementEClass = createEClass(0);
		// TreeElement's ids start at 1, not 0, because one id is taken by what it inherits; its
		// own order, name, childs, parent, is what the getters read as indices 0 to 2.
		createEAttribute(treeElementEClass, 1);
		createEReference(treeElementEClass, 2);
		createEReference(treeElementEClass, 3);

		// Message gets feature id 2 because the two ISoapContainer references, inherited through
		// SimpleSoapContainer, come first. MessageAnswer below adds no features of its own.
		messageEClass = createEClass(1);
		createEReference(messageEClass, 2);

		messageAnswerEClass = createEClass(2);

		xmlElementEClass = createEClass(3);
		// XmlElement inherits TreeElement's ids 0 to 3 and adds five features at 4 to 8.
		// Attributes and references are interleaved, and this exact order must stay in step with
		// the XmlElement getters.
		createEAttribute(xmlElementEClass, 4);
		createEAttribute(xmlElementEClass, 5);
		createEReference(xmlElementEClass, 6);
		createEReference(xmlElementEClass, 7);
		createEAttribute(xmlElementEClass, 8);

		envelopeEClass = createEClass(4);
		// Nine inherited ids (0 to 8 from XmlElement) place Envelope's only reference at id 9.
		createEReference(envelopeEClass, 9);

		messageCallEClass = createEClass(5);
		// MessageCall sits under Message, whose ids run 0 to 2, so its own four features run 3 to
		// 6.
		createEAttribute(messageCallEClass, 3);
		createEAttribute(messageCallEClass, 4);
		createEAttribute(messageCallEClass, 5);
		createEReference(messageCallEClass, 6);

		// Body and WsdlLink declare no features; they only receive supertypes or operations later.
		bodyEClass = createEClass(6);

		wsdlLinkEClass = createEClass(7);

		simpleWsdlLinkEClass = createEClass(8);
		// No inherited features, so the first own attribute is id 0.
		createEAttribute(simpleWsdlLinkEClass, 0);

		rptWebServiceConfigurationEClass = createEClass(9);
		// These classes have no supertypes, so their ids restart at 0.
		createEReference(rptWebServiceConfigurationEClass, 0);
		createEReference(rptWebServiceConfigurationEClass, 1);

		iSoapContainerEClass = createEClass(10);
		createEReference(iSoapContainerEClass, 0);
		createEReference(iSoapContainerEClass, 1);

		iSoapAnswerEClass = createEClass(11);
		// ISoapAnswer takes id 2 because ISoapContainer's two references precede it.
		createEReference(iSoapAnswerEClass, 2);

		// SimpleAnswer and SimpleSoapContainer declare no features; they only combine the
		// supertypes added in initializePackageContents.
		simpleAnswerEClass = createEClass(12);

		simpleSoapContainerEClass = createEClass(13);

		wsdlInformationContainerEClass = createEClass(14);
		// WSDLInformationContainer has no supertypes, so its three references take ids 0 to 2.
		createEReference(wsdlInformationContainerEClass, 0);
		createEReference(wsdlInformationContainerEClass, 1);
		createEReference(wsdlInformationContainerEClass, 2);

		wsdlStoreEClass = createEClass(15);
		// WSDLStore has no supertypes; its single reference is id 0.
		createEReference(wsdlStoreEClass, 0);
	}

	/**
	 * Guards initializePackageContents, since a second run would add supertypes, subpackages and
	 * operations again.
	 */
	private boolean isInitialized = false;

	/**
	 * Completes the classes built by createPackageContents. That method must already have run for
	 * this package and for each package looked up below, because the classifiers fetched from them
	 * come from their own creation phase. The first call sets isInitialized; later calls return
	 * immediately.
	 */
	public void initializePackageContents() {
		if (isInitialized)
			return;
		isInitialized = true;

		// The namespace URI set here is the same string used by the constructor, by init as the
		// registry key, and by createResource at the end.
		setName("datamodel");
		setNsPrefix("com.ibm.rational.test.lt.models.wscore7001.datamodel");
		setNsURI("http:///com/ibm/rational/test/lt/models/wscore7001/datamodel.ecore");

		// Dependencies are fetched from the global registry by namespace URI and cast to their
		// interfaces, so each must be registered under exactly these strings. Types, transport,
		// http and jms are not looked up, because nothing below refers to them.
		MimePackage theMimePackage = (MimePackage) EPackage.Registry.INSTANCE
				.getEPackage(
						"http:///com/ibm/rational/test/lt/models/wscore/datamodel/mime.ecore");
		WsdlPackage theWsdlPackage = (WsdlPackage) EPackage.Registry.INSTANCE
				.getEPackage(
						"http:///com/ibm/rational/test/lt/models/wscore/datamodel/wsdl.ecore");
		ProtocolPackage theProtocolPackage = (ProtocolPackage) EPackage.Registry.INSTANCE
				.getEPackage(
						"http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol.ecore");
		SerializationPackage theSerializationPackage = (SerializationPackage) EPackage.Registry.INSTANCE
				.getEPackage(
						"http:///com/ibm/rational/test/lt/models/wscore/datamodel/serialization.ecore");
		SecurityPackage theSecurityPackage = (SecurityPackage) EPackage.Registry.INSTANCE
				.getEPackage(
						"http:///com/ibm/rational/test/lt/models/wscore/datamodel/security.ecore");
		XmlPackage theXmlPackage = (XmlPackage) EPackage.Registry.INSTANCE
				.getEPackage(
						"http:///com/ibm/rational/test/lt/models/wscore/datamodel/xml.ecore");
		AdaptationPackage theAdaptationPackage = (AdaptationPackage) EPackage.Registry.INSTANCE
				.getEPackage(
						"http:///com/ibm/rational/test/lt/models/wscore/datamodel/adaptation.ecore");

		UtilsPackage theUtilsPackage = (UtilsPackage) EPackage.Registry.INSTANCE
				.getEPackage(
						"http:///com/ibm/rational/test/lt/models/wscore/utils.ecore");

		XmlsecPackage theXmlsecPackage = (XmlsecPackage) EPackage.Registry.INSTANCE
				.getEPackage(
						"http:///com/ibm/rational/test/lt/models/wscore/datamodel/security/xmlsec.ecore");

		// Seven of the fetched packages become nested subpackages of this one; utils and xmlsec
		// are fetched only for their classes and are not nested here.
		getESubpackages().add(theMimePackage);
		getESubpackages().add(theWsdlPackage);
		getESubpackages().add(theProtocolPackage);
		getESubpackages().add(theSerializationPackage);
		getESubpackages().add(theSecurityPackage);
		getESubpackages().add(theXmlPackage);
		getESubpackages().add(theAdaptationPackage);

		// These supertypes are the inheritance that the feature ids in createPackageContents
		// already assume; for example, XmlElement under TreeElement is why its ids begin at 4, and
		// Envelope under XmlElement is why its id is 9.
		treeElementEClass.getESuperTypes()
				.add(theAdaptationPackage.getIElementReferencable());
		messageEClass.getESuperTypes().add(this.getSimpleSoapContainer());
		messageAnswerEClass.getESuperTypes().add(this.getMessage());
		// MessageAnswer has two supertypes, Message and ISoapAnswer, and both lead back to
		// ISoapContainer; SimpleAnswer below has the same diamond through SimpleSoapContainer.
		messageAnswerEClass.getESuperTypes().add(this.getISoapAnswer());
		xmlElementEClass.getESuperTypes().add(this.getTreeElement());
		envelopeEClass.getESuperTypes().add(this.getXmlElement());
		messageCallEClass.getESuperTypes().add(this.getMessage());
		bodyEClass.getESuperTypes().add(this.getXmlElement());
		simpleWsdlLinkEClass.getESuperTypes().add(this.getWsdlLink());
		iSoapAnswerEClass.getESuperTypes().add(this.getISoapContainer());
		simpleAnswerEClass.getESuperTypes().add(this.getSimpleSoapContainer());
		simpleAnswerEClass.getESuperTypes().add(this.getISoapAnswer());
		simpleSoapContainerEClass.getESuperTypes().add(this.getISoapContainer());

		// Holds the most recently added operation so that its parameters can be attached right
		// after it.
		EOperation op;

		initEClass(treeElementEClass, TreeElement.class, "TreeElement",
				!IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// An optional string with no default value; an unset name reads as null.
		initEAttribute(getTreeElement_Name(), ecorePackage.getEString(), "name",
				null, 0, 1, TreeElement.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		// An unbounded (upper bound -1) containment list whose opposite is parent, so adding an
		// element to one node's childs also sets that element's parent; proxies are not resolved
		// through it.
		initEReference(getTreeElement_Childs(), this.getTreeElement(),
				this.getTreeElement_Parent(), "childs", null, 0, -1,
				TreeElement.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// The container end of the pair: single-valued and transient, so it is not written out and
		// is rebuilt from childs when a tree is loaded.
		initEReference(getTreeElement_Parent(), this.getTreeElement(),
				this.getTreeElement_Childs(), "parent", null, 0, 1,
				TreeElement.class, IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Declares a createClone operation that returns a TreeElement and takes no parameters.
		addEOperation(treeElementEClass, this.getTreeElement(),
				"createClone", 0, 1);

		// Declares shallowEquality, which returns a boolean and takes one optional TreeElement
		// named subject.
		op = addEOperation(treeElementEClass, ecorePackage.getEBoolean(),
				"shallowEquality", 0, 1);
		addEParameter(op, this.getTreeElement(), "subject", 0, 1);

		initEClass(messageEClass, Message.class, "Message", !IS_ABSTRACT,
				!IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Lower bound 1 makes the envelope mandatory when validating, and as a composite reference
		// the message owns it.
		initEReference(getMessage_Envelope(), this.getEnvelope(), null,
				"Envelope", null, 1, 1, Message.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(messageAnswerEClass, MessageAnswer.class, "MessageAnswer",
				!IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(xmlElementEClass, XmlElement.class, "XmlElement",
				!IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getXmlElement_NameSpace(), ecorePackage.getEString(),
				"nameSpace", null, 0, 1, XmlElement.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getXmlElement_ElementDataValue(),
				ecorePackage.getEString(), "elementDataValue", null, 0, 1,
				XmlElement.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getXmlElement_XmlElementAttribute(),
				theUtilsPackage.getSimpleProperty(), null,
				"xmlElementAttribute", null, 0, -1, XmlElement.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
				!IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEReference(getXmlElement_XmlElementNameSpace(),
				theUtilsPackage.getSimpleProperty(), null,
				"xmlElementNameSpace", null, 0, -1, XmlElement.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
				!IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEAttribute(getXmlElement_RegularExpression(),
				ecorePackage.getEBoolean(), "regularExpression", null, 0, 1,
				XmlElement.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(envelopeEClass, Envelope.class, "Envelope", !IS_ABSTRACT,
				!IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// A plain, non-containing reference with proxy resolution on, so the Body it points to can
		// live in another resource and is resolved when accessed; the envelope does not own it.
		initEReference(getEnvelope_Body(), this.getBody(), null, "Body", null,
				0, 1, Envelope.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(messageCallEClass, MessageCall.class, "MessageCall",
				!IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getMessageCall_OneWay(), ecorePackage.getEBoolean(),
				"OneWay", null, 0, 1, MessageCall.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// TimeOut and thinkTime are ints with no default literal, so an unset value reads as 0.
		initEAttribute(getMessageCall_TimeOut(), ecorePackage.getEInt(),
				"timeOut", null, 0, 1, MessageCall.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getMessageCall_ThinkTime(), ecorePackage.getEInt(),
				"thinkTime", null, 0, 1, MessageCall.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// An unbounded, owned list of protocol objects whose type comes from the protocol package.
		initEReference(getMessageCall_Protocol(),
				theProtocolPackage.getProtocol(), null, "Protocol", null, 0,
				-1, MessageCall.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(bodyEClass, Body.class, "Body", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);

		// Abstract and an interface, so it has no direct instances; SimpleWsdlLink is the concrete
		// class that extends it.
		initEClass(wsdlLinkEClass, WsdlLink.class, "WsdlLink", IS_ABSTRACT,
				IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		addEOperation(wsdlLinkEClass, ecorePackage.getEString(),
				"getWsdlPortID", 0, 1);

		initEClass(simpleWsdlLinkEClass, SimpleWsdlLink.class,
				"SimpleWsdlLink", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getSimpleWsdlLink_WsdlPortID(),
				ecorePackage.getEString(), "wsdlPortID", null, 0, 1,
				SimpleWsdlLink.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);

		// Both references below are optional and composite, so the configuration owns at most one
		// protocol store manager and one SSL manager.
		initEClass(rptWebServiceConfigurationEClass,
				RPTWebServiceConfiguration.class,
				"RPTWebServiceConfiguration", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		initEReference(getRPTWebServiceConfiguration_ProtocolConfigurations(),
				theProtocolPackage.getProtocolConfigurationStoreManager(),
				null, "protocolConfigurations", null, 0, 1,
				RPTWebServiceConfiguration.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getRPTWebServiceConfiguration_SslStore(),
				theSecurityPackage.getSSLConfigurationManager(), null,
				"sslStore", null, 0, 1, RPTWebServiceConfiguration.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
				!IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);

		initEClass(iSoapContainerEClass, ISoapContainer.class,
				"ISoapContainer", IS_ABSTRACT, IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		// The slot is typed by the abstract WsdlLink, so at run time it holds a subtype such as
		// SimpleWsdlLink; it is optional and owned.
		initEReference(getISoapContainer_WsdlLink(), this.getWsdlLink(), null,
				"WsdlLink", null, 0, 1, ISoapContainer.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Attachments has bounds 1..1, so every SOAP container is expected to own exactly one
		// attachments object.
		initEReference(getISoapContainer_Attachments(),
				theMimePackage.getAttachments(), null, "Attachments", null, 1,
				1, ISoapContainer.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Declares getSoapAsString, which returns a string and takes a WSDLStore parameter named
		// wsdlStore.
		op = addEOperation(iSoapContainerEClass, ecorePackage.getEString(),
				"getSoapAsString", 0, 1);
		addEParameter(op, this.getWSDLStore(), "wsdlStore", 0, 1);

		initEClass(iSoapAnswerEClass, ISoapAnswer.class, "ISoapAnswer",
				IS_ABSTRACT, IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// An unbounded, owned list of SimpleProperty objects from the utils package.
		initEReference(getISoapAnswer_SimpleProperty(),
				theUtilsPackage.getSimpleProperty(), null, "SimpleProperty",
				null, 0, -1, ISoapAnswer.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// Concrete classes that add no features; they only bring together the supertypes wired
		// above.
		initEClass(simpleAnswerEClass, SimpleAnswer.class, "SimpleAnswer",
				!IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(simpleSoapContainerEClass, SimpleSoapContainer.class,
				"SimpleSoapContainer", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);

		initEClass(wsdlInformationContainerEClass,
				WSDLInformationContainer.class, "WSDLInformationContainer",
				!IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Each of the three references is optional and composite, so a container owns at most one
		// security port store, one keystore manager and one WSDL.
		initEReference(getWSDLInformationContainer_SecurityOperationConfiguration(),
				theXmlsecPackage.getSecurityPortStore(), null,
				"securityOperationConfiguration", null, 0, 1,
				WSDLInformationContainer.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getWSDLInformationContainer_KeyStore(),
				theSecurityPackage.getKeystoreManager(), null, "keyStore", null,
				0, 1, WSDLInformationContainer.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getWSDLInformationContainer_Wsdl(),
				theWsdlPackage.getWsdl(), null, "wsdl", null, 0, 1,
				WSDLInformationContainer.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(wsdlStoreEClass, WSDLStore.class, "WSDLStore", !IS_ABSTRACT,
				!IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// An unbounded, owned list, so the store holds any number of WSDL information containers.
		initEReference(getWSDLStore_WSDLInformationContainer(),
				this.getWSDLInformationContainer(), null,
				"WSDLInformationContainer", null, 0, -1, WSDLStore.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
				!IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);

		// Wraps the finished package in a resource named by its namespace URI, so that model
		// documents can refer to its classes through that URI.
		createResource("http:///com/ibm/rational/test/lt/models/wscore7001/datamodel.ecore");
	}
}
