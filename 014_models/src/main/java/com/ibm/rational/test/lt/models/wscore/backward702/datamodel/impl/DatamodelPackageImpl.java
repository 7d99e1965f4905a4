/*
 * Builds and holds the Ecore metadata for the backward702 datamodel: 23 classes for tree and XML
 * elements, web service messages, calls, answers, WSDL stores and message kinds, with their
 * attributes, references, supertypes and operations. The static init obtains the single package
 * object and looks up fifteen related packages through the global EPackage registry. It then runs
 * a two-phase build across all of them: every package first creates its bare classes and features,
 * and only then wires names, types, supertypes and cross-package references. The getters read the
 * EClass fields that createPackageContents fills and index into each class's own feature list, so
 * they only work after that phase. initializePackageContents relies on those same getters.
 */
package com.ibm.rational.test.lt.models.wscore.backward702.datamodel.impl;

import com.ibm.rational.test.lt.models.wscore.backward702.datamodel.DatamodelFactory;
import com.ibm.rational.test.lt.models.wscore.backward702.datamodel.DatamodelPackage;
import com.ibm.rational.test.lt.models.wscore.backward702.datamodel.IAttachmentContainer;
import com.ibm.rational.test.lt.models.wscore.backward702.datamodel.IMessageKindInformation;
import com.ibm.rational.test.lt.models.wscore.backward702.datamodel.IRegularExpression;
import com.ibm.rational.test.lt.models.wscore.backward702.datamodel.ISoapContainer;
import com.ibm.rational.test.lt.models.wscore.backward702.datamodel.IXmlAnswer;
import com.ibm.rational.test.lt.models.wscore.backward702.datamodel.IXmlCall;
import com.ibm.rational.test.lt.models.wscore.backward702.datamodel.IXmlContainer;
import com.ibm.rational.test.lt.models.wscore.backward702.datamodel.MessageKind;
import com.ibm.rational.test.lt.models.wscore.backward702.datamodel.RPTWebServiceConfiguration;
import com.ibm.rational.test.lt.models.wscore.backward702.datamodel.TextNodeElement;
import com.ibm.rational.test.lt.models.wscore.backward702.datamodel.TreeElement;
import com.ibm.rational.test.lt.models.wscore.backward702.datamodel.WSDLInformationContainer;
import com.ibm.rational.test.lt.models.wscore.backward702.datamodel.WSDLStore;
import com.ibm.rational.test.lt.models.wscore.backward702.datamodel.WSMessage;
import com.ibm.rational.test.lt.models.wscore.backward702.datamodel.WSMessageAnswer;
import com.ibm.rational.test.lt.models.wscore.backward702.datamodel.WSMessageCall;
import com.ibm.rational.test.lt.models.wscore.backward702.datamodel.WSSimpleAnswer;
import com.ibm.rational.test.lt.models.wscore.backward702.datamodel.WsdlWebServiceInformation;
import com.ibm.rational.test.lt.models.wscore.backward702.datamodel.XmlAnswer;
import com.ibm.rational.test.lt.models.wscore.backward702.datamodel.XmlCall;
import com.ibm.rational.test.lt.models.wscore.backward702.datamodel.XmlContainer;
import com.ibm.rational.test.lt.models.wscore.backward702.datamodel.XmlElement;
import com.ibm.rational.test.lt.models.wscore.backward702.datamodel.XmlWebServiceInformation;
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
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MqPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.impl.MqPackageImpl;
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
import com.ibm.rational.test.lt.models.wscore.datamodel.xsd.XsdPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.xsd.impl.XsdPackageImpl;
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
 * Extending EPackageImpl supplies the createEClass, initEReference and addEOperation helpers and
 * the IS_* flag constants used below. The private constructor means init is the only way to obtain
 * an instance.
 */
public class DatamodelPackageImpl extends EPackageImpl implements
		DatamodelPackage {
	/**
	 * Each EClass field stays null until createPackageContents assigns it. A class getter called
	 * earlier returns null, and a feature getter called earlier throws NullPointerException when
	 * it dereferences the field.
	 */
	private EClass treeElementEClass = null;
	private EClass wsMessageEClass = null;
	private EClass wsMessageAnswerEClass = null;
	private EClass xmlElementEClass = null;
	private EClass wsMessageCallEClass = null;
	private EClass rptWebServiceConfigurationEClass = null;
	private EClass iSoapContainerEClass = null;
	private EClass wsSimpleAnswerEClass = null;
	private EClass wsdlInformationContainerEClass = null;
	private EClass wsdlStoreEClass = null;
	private EClass iXmlContainerEClass = null;
	private EClass iXmlAnswerEClass = null;
	private EClass iXmlCallEClass = null;
	private EClass xmlCallEClass = null;
	private EClass xmlContainerEClass = null;
	private EClass xmlAnswerEClass = null;
	private EClass iAttachmentContainerEClass = null;
	private EClass textNodeElementEClass = null;
	private EClass iRegularExpressionEClass = null;
	private EClass wsdlWebServiceInformationEClass = null;
	private EClass xmlWebServiceInformationEClass = null;
	private EClass iMessageKindInformationEClass = null;
	private EClass messageKindEClass = null;

	/**
	 * Hands the namespace URI and the factory singleton to EPackageImpl. That factory is what
	 * getEFactoryInstance, and therefore getDatamodelFactory, later returns.
	 */
	private DatamodelPackageImpl() {
		super("http:///com/ibm/rational/test/lt/models/wscore/backward702/datamodel.ecore", DatamodelFactory.eINSTANCE);
	}

	/**
	 * Static flag shared by every caller of init. Once it is true, init builds nothing and only
	 * reads the registry entry for this package's namespace URI.
	 */
	private static boolean isInited = false;

	/**
	 * Returns the fully built package. It reuses or constructs the instance, resolves the
	 * dependency packages, creates the contents of every package, initialises every package, then
	 * freezes this one.
	 */
	public static DatamodelPackage init() {
		// Any call after the flag is set returns the registry entry directly. This includes a
		// nested call made while the dependency packages below are being obtained.
		if (isInited)
			return (DatamodelPackage) EPackage.Registry.INSTANCE
					.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/backward702/datamodel.ecore");

		// A registry entry under this URI is reused only if it is this implementation class;
		// otherwise a fresh instance is constructed. The same getEPackage call is made twice, once
		// for the instanceof test and once for the value.
		DatamodelPackageImpl theDatamodelPackage = (DatamodelPackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/backward702/datamodel.ecore") instanceof DatamodelPackageImpl ? EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/backward702/datamodel.ecore")
				: new DatamodelPackageImpl());

		// The flag is set before the dependency lookups because reading another package's
		// eINSTANCE can run that package's own initialisation. If that reaches back into this
		// init, the flag sends it down the early-return path instead of starting a second build.
		isInited = true;

		// Every dependency is resolved the same way: take the registry entry if it is the expected
		// Impl class, else fall back to the interface's eINSTANCE singleton. The result is held as
		// the Impl type because its createPackageContents and initializePackageContents are called
		// below.
		UtilsPackageImpl theUtilsPackage = (UtilsPackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/utils.ecore") instanceof UtilsPackageImpl ? EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/utils.ecore")
				: UtilsPackage.eINSTANCE);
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
		// Unlike its neighbours, this lookup URI contains a datamodel path segment. The string has
		// to equal that package's registered nsURI, otherwise the registry test fails and
		// eINSTANCE is used.
		MqPackageImpl theMqPackage = (MqPackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol/mq.ecore") instanceof MqPackageImpl ? EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol/mq.ecore")
				: MqPackage.eINSTANCE);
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
		XsdPackageImpl theXsdPackage = (XsdPackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/xsd.ecore") instanceof XsdPackageImpl ? EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/xsd.ecore")
				: XsdPackage.eINSTANCE);

		// Phase one: every package creates its empty classes and features before any package is
		// initialised. As a result, phase two can fetch another package's EClasses, such as
		// SimpleProperty from utils, and get real objects instead of null.
		theDatamodelPackage.createPackageContents();
		theUtilsPackage.createPackageContents();
		theTypesPackage.createPackageContents();
		theTransportPackage.createPackageContents();
		theMimePackage.createPackageContents();
		theWsdlPackage.createPackageContents();
		theProtocolPackage.createPackageContents();
		theHttpPackage.createPackageContents();
		theJmsPackage.createPackageContents();
		theMqPackage.createPackageContents();
		theSerializationPackage.createPackageContents();
		theSecurityPackage.createPackageContents();
		theXmlsecPackage.createPackageContents();
		theXmlPackage.createPackageContents();
		theAdaptationPackage.createPackageContents();
		theXsdPackage.createPackageContents();

		// Phase two: datamodel is initialised first even though it refers to classes of the utils,
		// xmlsec, security, mime and other packages. This works because those classes already
		// exist from phase one, and only their EClass objects are needed here.
		theDatamodelPackage.initializePackageContents();
		theUtilsPackage.initializePackageContents();
		theTypesPackage.initializePackageContents();
		theTransportPackage.initializePackageContents();
		theMimePackage.initializePackageContents();
		theWsdlPackage.initializePackageContents();
		theProtocolPackage.initializePackageContents();
		theHttpPackage.initializePackageContents();
		theJmsPackage.initializePackageContents();
		theMqPackage.initializePackageContents();
		theSerializationPackage.initializePackageContents();
		theSecurityPackage.initializePackageContents();
		theXmlsecPackage.initializePackageContents();
		theXmlPackage.initializePackageContents();
		theAdaptationPackage.initializePackageContents();
		theXsdPackage.initializePackageContents();

		// Only the datamodel package is frozen here; the dependency packages are left as phase two
		// finished them.
		theDatamodelPackage.freeze();

		return theDatamodelPackage;
	}

	@Override
	public EClass getTreeElement() {
		return treeElementEClass;
	}

	/**
	 * Feature getters index the class's own getEStructuralFeatures list, whose order is the order
	 * of the create calls in createPackageContents. For example, name was created first for
	 * TreeElement, so it sits at 0. Reordering those calls without changing the indexes would make
	 * these casts return the wrong feature or fail.
	 */
	@Override
	public EAttribute getTreeElement_Name() {
		return (EAttribute) treeElementEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * TreeElement has no supertype, so the list index here equals the feature ID passed at
	 * creation: childs is 1, parent is 2.
	 */
	@Override
	public EReference getTreeElement_Childs() {
		return (EReference) treeElementEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getTreeElement_Parent() {
		return (EReference) treeElementEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EClass getWSMessage() {
		return wsMessageEClass;
	}

	/**
	 * The index is 0 although the feature was created with ID 1. The ID counts the XmlElement
	 * reference inherited through XmlContainer from IXmlContainer, while the own-feature list
	 * holds only MessageKind.
	 */
	@Override
	public EReference getWSMessage_MessageKind() {
		return (EReference) wsMessageEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EClass getWSMessageAnswer() {
		return wsMessageAnswerEClass;
	}

	@Override
	public EClass getXmlElement() {
		return xmlElementEClass;
	}

	/**
	 * Index 0 here against ID 3 in createEAttribute, because name, childs and parent inherited
	 * from TreeElement take feature IDs 0 to 2.
	 */
	@Override
	public EAttribute getXmlElement_NameSpace() {
		return (EAttribute) xmlElementEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getXmlElement_XmlElementAttribute() {
		return (EReference) xmlElementEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getXmlElement_XmlElementNameSpace() {
		return (EReference) xmlElementEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EClass getWSMessageCall() {
		return wsMessageCallEClass;
	}

	@Override
	public EClass getRPTWebServiceConfiguration() {
		return rptWebServiceConfigurationEClass;
	}

	/**
	 * RPTWebServiceConfiguration has no supertype, so its three references sit at indexes 0 to 2
	 * in creation order: protocolConfigurations, sslStore, algoStore.
	 */
	@Override
	public EReference getRPTWebServiceConfiguration_ProtocolConfigurations() {
		return (EReference) rptWebServiceConfigurationEClass
				.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getRPTWebServiceConfiguration_SslStore() {
		return (EReference) rptWebServiceConfigurationEClass
				.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getRPTWebServiceConfiguration_AlgoStore() {
		return (EReference) rptWebServiceConfigurationEClass
				.getEStructuralFeatures().get(2);
	}

	@Override
	public EClass getISoapContainer() {
		return iSoapContainerEClass;
	}

	/**
	 * ISoapContainer has one own attribute and no supertype, so index 0 and ID 0 coincide.
	 */
	@Override
	public EAttribute getISoapContainer_WsdlPortID() {
		return (EAttribute) iSoapContainerEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EClass getWSSimpleAnswer() {
		return wsSimpleAnswerEClass;
	}

	/**
	 * Index 0 against ID 3: through XmlAnswer and IXmlAnswer this class inherits XmlElement (0),
	 * Attachments (1) and SimpleProperty (2) before its own MessageKind.
	 */
	@Override
	public EReference getWSSimpleAnswer_MessageKind() {
		return (EReference) wsSimpleAnswerEClass.getEStructuralFeatures()
				.get(0);
	}

	@Override
	public EClass getWSDLInformationContainer() {
		return wsdlInformationContainerEClass;
	}

	@Override
	public EReference getWSDLInformationContainer_SecurityOperationConfiguration() {
		return (EReference) wsdlInformationContainerEClass
				.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getWSDLInformationContainer_KeyStore() {
		return (EReference) wsdlInformationContainerEClass
				.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getWSDLInformationContainer_Wsdl() {
		return (EReference) wsdlInformationContainerEClass
				.getEStructuralFeatures().get(2);
	}

	@Override
	public EClass getWSDLStore() {
		return wsdlStoreEClass;
	}

	@Override
	public EReference getWSDLStore_WSDLInformationContainer() {
		return (EReference) wsdlStoreEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EClass getIXmlContainer() {
		return iXmlContainerEClass;
	}

	@Override
	public EReference getIXmlContainer_XmlElement() {
		return (EReference) iXmlContainerEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EClass getIXmlAnswer() {
		return iXmlAnswerEClass;
	}

	@Override
	public EReference getIXmlAnswer_SimpleProperty() {
		return (EReference) iXmlAnswerEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EClass getIXmlCall() {
		return iXmlCallEClass;
	}

	/**
	 * IXmlCall's own features are indexes 0 to 3 here but IDs 2 to 5 at creation, after the one
	 * feature each from IXmlContainer and IAttachmentContainer.
	 */
	@Override
	public EAttribute getIXmlCall_OneWay() {
		return (EAttribute) iXmlCallEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getIXmlCall_TimeOut() {
		return (EAttribute) iXmlCallEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getIXmlCall_ThinkTime() {
		return (EAttribute) iXmlCallEClass.getEStructuralFeatures().get(2);
	}

	/**
	 * Protocol is the fourth own feature, so index 3, created with ID 5.
	 */
	@Override
	public EReference getIXmlCall_Protocol() {
		return (EReference) iXmlCallEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EClass getXmlCall() {
		return xmlCallEClass;
	}

	@Override
	public EClass getXmlContainer() {
		return xmlContainerEClass;
	}

	@Override
	public EClass getXmlAnswer() {
		return xmlAnswerEClass;
	}

	@Override
	public EClass getIAttachmentContainer() {
		return iAttachmentContainerEClass;
	}

	@Override
	public EReference getIAttachmentContainer_Attachments() {
		return (EReference) iAttachmentContainerEClass.getEStructuralFeatures()
				.get(0);
	}

	@Override
	public EClass getTextNodeElement() {
		return textNodeElementEClass;
	}

	/**
	 * text is TextNodeElement's only own feature, so index 0, although it was created with ID 5
	 * after the features of its three supertypes.
	 */
	@Override
	public EAttribute getTextNodeElement_Text() {
		return (EAttribute) textNodeElementEClass.getEStructuralFeatures()
				.get(0);
	}

	@Override
	public EClass getIRegularExpression() {
		return iRegularExpressionEClass;
	}

	@Override
	public EAttribute getIRegularExpression_RegularExpression() {
		return (EAttribute) iRegularExpressionEClass.getEStructuralFeatures()
				.get(0);
	}

	@Override
	public EClass getWsdlWebServiceInformation() {
		return wsdlWebServiceInformationEClass;
	}

	/**
	 * Index 0 against ID 2: selected from IMessageKindInformation and wsdlPortID from
	 * ISoapContainer are inherited first. The two booleans come before the call and return
	 * references.
	 */
	@Override
	public EAttribute getWsdlWebServiceInformation_UseLocalSecurityForCall() {
		return (EAttribute) wsdlWebServiceInformationEClass
				.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getWsdlWebServiceInformation_UseLocalSecurityForReturn() {
		return (EAttribute) wsdlWebServiceInformationEClass
				.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getWsdlWebServiceInformation_Call() {
		return (EReference) wsdlWebServiceInformationEClass
				.getEStructuralFeatures().get(2);
	}

	@Override
	public EReference getWsdlWebServiceInformation_Return() {
		return (EReference) wsdlWebServiceInformationEClass
				.getEStructuralFeatures().get(3);
	}

	@Override
	public EClass getXmlWebServiceInformation() {
		return xmlWebServiceInformationEClass;
	}

	/**
	 * Index 0 against ID 1, since selected is inherited from IMessageKindInformation; return
	 * follows at index 1.
	 */
	@Override
	public EReference getXmlWebServiceInformation_IChainedAlgorithm() {
		return (EReference) xmlWebServiceInformationEClass
				.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getXmlWebServiceInformation_Return() {
		return (EReference) xmlWebServiceInformationEClass
				.getEStructuralFeatures().get(1);
	}

	@Override
	public EClass getIMessageKindInformation() {
		return iMessageKindInformationEClass;
	}

	/**
	 * IMessageKindInformation has no supertype, so its one attribute is index 0 and ID 0.
	 */
	@Override
	public EAttribute getIMessageKindInformation_Selected() {
		return (EAttribute) iMessageKindInformationEClass
				.getEStructuralFeatures().get(0);
	}

	@Override
	public EClass getMessageKind() {
		return messageKindEClass;
	}

	/**
	 * MessageKind has no supertype, so its one reference is index 0 and ID 0.
	 */
	@Override
	public EReference getMessageKind_IMessageKindInformation() {
		return (EReference) messageKindEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * Casts the factory given to the constructor, DatamodelFactory.eINSTANCE, back to its
	 * interface type.
	 */
	@Override
	public DatamodelFactory getDatamodelFactory() {
		return (DatamodelFactory) getEFactoryInstance();
	}

	/**
	 * Guards createPackageContents so that only the first call does any work.
	 */
	private boolean isCreated = false;

	/**
	 * Phase one: allocates each EClass with a classifier ID, 0 to 22 in the order below, and each
	 * own feature with a feature ID. Names, types, bounds and supertypes stay unset until
	 * initializePackageContents. Feature IDs count inherited features first, so a class's first
	 * own feature gets the number of features its supertypes contribute.
	 */
	public void createPackageContents() {
		// A repeat call returns at once, so the fields are never replaced by fresh EClass objects
		// that the getters or other packages would not know about.
		if (isCreated)
			return;
		isCreated = true;

		// TreeElement has no supertype, so its three own features take IDs 0 to 2.
		treeElementEClass = createEClass(0);
		createEAttribute(treeElementEClass, 0);
		createEReference(treeElementEClass, 1);
		createEReference(treeElementEClass, 2);

		// WSMessage inherits one reference through XmlContainer from IXmlContainer, so its own
		// MessageKind reference starts at ID 1.
		wsMessageEClass = createEClass(1);
		createEReference(wsMessageEClass, 1);

		// WSMessageAnswer has no own features; everything comes from WSMessage and XmlAnswer once
		// supertypes are set.
		wsMessageAnswerEClass = createEClass(2);

		// XmlElement extends TreeElement, so its own features continue from ID 3 after name,
		// childs and parent.
		xmlElementEClass = createEClass(3);
		createEAttribute(xmlElementEClass, 3);
		createEReference(xmlElementEClass, 4);
		createEReference(xmlElementEClass, 5);

		wsMessageCallEClass = createEClass(4);

		// The configuration, store and container classes below have no supertypes, so their
		// features start from ID 0.
		rptWebServiceConfigurationEClass = createEClass(5);
		createEReference(rptWebServiceConfigurationEClass, 0);
		createEReference(rptWebServiceConfigurationEClass, 1);
		createEReference(rptWebServiceConfigurationEClass, 2);

		iSoapContainerEClass = createEClass(6);
		createEAttribute(iSoapContainerEClass, 0);

		// ID 3 equals the features inherited through XmlAnswer: 1 from IXmlContainer, 1 from
		// IAttachmentContainer, 1 from IXmlAnswer.
		wsSimpleAnswerEClass = createEClass(7);
		createEReference(wsSimpleAnswerEClass, 3);

		wsdlInformationContainerEClass = createEClass(8);
		createEReference(wsdlInformationContainerEClass, 0);
		createEReference(wsdlInformationContainerEClass, 1);
		createEReference(wsdlInformationContainerEClass, 2);

		wsdlStoreEClass = createEClass(9);
		createEReference(wsdlStoreEClass, 0);

		iXmlContainerEClass = createEClass(10);
		createEReference(iXmlContainerEClass, 0);

		// ID 2 follows the single feature of each of IXmlAnswer's two supertypes, IXmlContainer
		// and IAttachmentContainer.
		iXmlAnswerEClass = createEClass(11);
		createEReference(iXmlAnswerEClass, 2);

		// Same supertypes as IXmlAnswer, so OneWay, timeOut, thinkTime and Protocol take IDs 2 to
		// 5.
		iXmlCallEClass = createEClass(12);
		createEAttribute(iXmlCallEClass, 2);
		createEAttribute(iXmlCallEClass, 3);
		createEAttribute(iXmlCallEClass, 4);
		createEReference(iXmlCallEClass, 5);

		// XmlCall, XmlContainer and XmlAnswer add no features of their own and only combine the
		// interfaces set as their supertypes.
		xmlCallEClass = createEClass(13);

		xmlContainerEClass = createEClass(14);

		xmlAnswerEClass = createEClass(15);

		iAttachmentContainerEClass = createEClass(16);
		createEReference(iAttachmentContainerEClass, 0);

		// ID 5 follows TreeElement's three features and those contributed by its other two
		// supertypes, the adaptation package class and IRegularExpression.
		textNodeElementEClass = createEClass(17);
		createEAttribute(textNodeElementEClass, 5);

		iRegularExpressionEClass = createEClass(18);
		createEAttribute(iRegularExpressionEClass, 0);

		// IDs 2 to 5 follow selected (0) and wsdlPortID (1). These are inherited in the order the
		// two supertypes are added in initializePackageContents.
		wsdlWebServiceInformationEClass = createEClass(19);
		createEAttribute(wsdlWebServiceInformationEClass, 2);
		createEAttribute(wsdlWebServiceInformationEClass, 3);
		createEReference(wsdlWebServiceInformationEClass, 4);
		createEReference(wsdlWebServiceInformationEClass, 5);

		// One inherited attribute, selected, so the two references take IDs 1 and 2.
		xmlWebServiceInformationEClass = createEClass(20);
		createEReference(xmlWebServiceInformationEClass, 1);
		createEReference(xmlWebServiceInformationEClass, 2);

		iMessageKindInformationEClass = createEClass(21);
		createEAttribute(iMessageKindInformationEClass, 0);

		// MessageKind's single containment list takes ID 0.
		messageKindEClass = createEClass(22);
		createEReference(messageKindEClass, 0);
	}

	/**
	 * Guards initializePackageContents so that only the first call does any work.
	 */
	private boolean isInitialized = false;

	/**
	 * Phase two: names the package, attaches subpackages, sets supertypes, then gives every class
	 * its name, flags and instance class, and every feature its name, type, bounds and flags. It
	 * also declares the operations. It assumes createPackageContents has run here and in every
	 * package it refers to.
	 */
	public void initializePackageContents() {
		if (isInitialized)
			return;
		isInitialized = true;

		// Name, prefix and namespace URI identify the package in serialized models; the URI is the
		// same one init uses for registry lookups.
		setName("datamodel");
		setNsPrefix("com.ibm.rational.test.lt.models.wscore.backward702.datamodel");
		setNsURI("http:///com/ibm/rational/test/lt/models/wscore/backward702/datamodel.ecore");

		// These lookups read the registry directly, with no eINSTANCE fallback as in init. Each
		// package therefore has to be registered under exactly this URI, otherwise the variable is
		// null and the code below that dereferences it throws NullPointerException.
		MimePackage theMimePackage = (MimePackage) EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/message/mime.ecore");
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
		XsdPackage theXsdPackage = (XsdPackage) EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/xsd.ecore");
		UtilsPackage theUtilsPackage = (UtilsPackage) EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/utils.ecore");
		XmlsecPackage theXmlsecPackage = (XmlsecPackage) EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/security/xmlsec.ecore");

		// Eight of the looked-up packages become subpackages. ESubpackages is a containment list,
		// so each one gets this package as its super package. Utils and xmlsec are used here only
		// for types. The types, transport, http, jms and mq packages are initialised by init but
		// not attached.
		getESubpackages().add(theMimePackage);
		getESubpackages().add(theWsdlPackage);
		getESubpackages().add(theProtocolPackage);
		getESubpackages().add(theSerializationPackage);
		getESubpackages().add(theSecurityPackage);
		getESubpackages().add(theXmlPackage);
		getESubpackages().add(theAdaptationPackage);
		getESubpackages().add(theXsdPackage);

		// Supertype order fixes the order of inherited features and therefore the feature IDs
		// chosen in createPackageContents. Changing the order here would break that numbering.
		wsMessageEClass.getESuperTypes().add(this.getXmlContainer());
		wsMessageAnswerEClass.getESuperTypes().add(this.getWSMessage());
		wsMessageAnswerEClass.getESuperTypes().add(this.getXmlAnswer());
		xmlElementEClass.getESuperTypes().add(this.getTreeElement());
		wsMessageCallEClass.getESuperTypes().add(this.getWSMessage());
		wsMessageCallEClass.getESuperTypes().add(this.getXmlCall());
		wsSimpleAnswerEClass.getESuperTypes().add(this.getXmlAnswer());
		iXmlAnswerEClass.getESuperTypes().add(this.getIXmlContainer());
		iXmlAnswerEClass.getESuperTypes().add(this.getIAttachmentContainer());
		iXmlCallEClass.getESuperTypes().add(this.getIXmlContainer());
		iXmlCallEClass.getESuperTypes().add(this.getIAttachmentContainer());
		xmlCallEClass.getESuperTypes().add(this.getIXmlCall());
		xmlContainerEClass.getESuperTypes().add(this.getIXmlContainer());
		xmlAnswerEClass.getESuperTypes().add(this.getIXmlAnswer());
		textNodeElementEClass.getESuperTypes().add(this.getTreeElement());
		// TextNodeElement mixes in a class from the adaptation package, the only cross-package
		// supertype in this package.
		textNodeElementEClass.getESuperTypes()
				.add(theAdaptationPackage.getIElementReferencable());
		textNodeElementEClass.getESuperTypes().add(
				this.getIRegularExpression());
		// IMessageKindInformation is added before ISoapContainer, so selected takes ID 0 and
		// wsdlPortID ID 1. That is why this class's own features were created starting at ID 2.
		wsdlWebServiceInformationEClass.getESuperTypes().add(
				this.getIMessageKindInformation());
		wsdlWebServiceInformationEClass.getESuperTypes().add(
				this.getISoapContainer());
		xmlWebServiceInformationEClass.getESuperTypes().add(
				this.getIMessageKindInformation());

		// Concrete, non-interface class, so the factory can create instances of it.
		initEClass(treeElementEClass, TreeElement.class, "TreeElement", !IS_ABSTRACT,
				!IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getTreeElement_Name(), ecorePackage.getEString(), "name",
				null, 0, 1, TreeElement.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		// Containment with parent as the opposite: adding an element to childs sets its parent and
		// moves it out of any earlier parent's list. An upper bound of -1 means the list is
		// unbounded.
		initEReference(getTreeElement_Childs(), this.getTreeElement(),
				this.getTreeElement_Parent(), "childs", null, 0, -1,
				TreeElement.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		// parent is transient, so it is not saved; on load it is rebuilt from the containing
		// childs list. Its lower bound of 0 lets a root element have no parent.
		initEReference(getTreeElement_Parent(), this.getTreeElement(),
				this.getTreeElement_Childs(), "parent", null, 0, 1,
				TreeElement.class, IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		// createClone and shallowEquality are declared only as metadata here; their bodies live in
		// the TreeElement implementation.
		addEOperation(treeElementEClass, this.getTreeElement(), "createClone", 0, 1);
		// op is reused for every operation that takes parameters. addEParameter attaches to
		// whatever op holds, so each parameter has to be added right after its own operation.
		EOperation op = addEOperation(treeElementEClass,
				ecorePackage.getEBoolean(), "shallowEquality", 0, 1);
		addEParameter(op, this.getTreeElement(), "subject", 0, 1);

		initEClass(wsMessageEClass, WSMessage.class, "WSMessage", !IS_ABSTRACT,
				!IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Lower bound 1 makes MessageKind required. Being composite, the MessageKind object is
		// owned by, and saved inside, its message.
		initEReference(getWSMessage_MessageKind(), this.getMessageKind(), null,
				"MessageKind", null, 1, 1, WSMessage.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
				!IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);

		initEClass(wsMessageAnswerEClass, WSMessageAnswer.class, "WSMessageAnswer",
				!IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(xmlElementEClass, XmlElement.class, "XmlElement", !IS_ABSTRACT,
				!IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// nameSpace is a single optional string with no default literal.
		initEAttribute(getXmlElement_NameSpace(), ecorePackage.getEString(),
				"nameSpace", null, 0, 1, XmlElement.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		// Attributes and namespace declarations of an element are both unbounded owned lists of
		// the utils SimpleProperty class.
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

		initEClass(wsMessageCallEClass, WSMessageCall.class, "WSMessageCall",
				!IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		// The three references below are optional and composite, so a configuration owns at most
		// one protocol store, one SSL manager and one keystore manager.
		initEClass(rptWebServiceConfigurationEClass, RPTWebServiceConfiguration.class,
				"RPTWebServiceConfiguration", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		initEReference(getRPTWebServiceConfiguration_ProtocolConfigurations(),
				theProtocolPackage.getProtocolConfigurationStoreManager(),
				null, "protocolConfigurations", null, 0, 1,
				RPTWebServiceConfiguration.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getRPTWebServiceConfiguration_SslStore(),
				theSecurityPackage.getSSLConfigurationManager(), null,
				"sslStore", null, 0, 1, RPTWebServiceConfiguration.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
				!IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		// KeystoreManager is also the type of WSDLInformationContainer's keyStore. As both are
		// containments, a single instance can be held by only one owner at a time.
		initEReference(getRPTWebServiceConfiguration_AlgoStore(),
				theSecurityPackage.getKeystoreManager(), null, "algoStore",
				null, 0, 1, RPTWebServiceConfiguration.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// Abstract and interface, so the factory makes no instances; concrete classes obtain
		// wsdlPortID by listing it as a supertype.
		initEClass(iSoapContainerEClass, ISoapContainer.class, "ISoapContainer",
				IS_ABSTRACT, IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getISoapContainer_WsdlPortID(),
				ecorePackage.getEString(), "wsdlPortID", null, 0, 1,
				ISoapContainer.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		// getSoapAsString takes a WSDLStore, a string and a boolean named FOR_CALL_MODE, and
		// returns a string.
		op = addEOperation(iSoapContainerEClass, ecorePackage.getEString(),
				"getSoapAsString", 0, 1);
		addEParameter(op, this.getWSDLStore(), "wsdlStore", 0, 1);
		addEParameter(op, ecorePackage.getEString(), "soap", 0, 1);
		addEParameter(op, ecorePackage.getEBoolean(), "FOR_CALL_MODE", 0, 1);

		initEClass(wsSimpleAnswerEClass, WSSimpleAnswer.class, "WSSimpleAnswer",
				!IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Declared separately from WSMessage's MessageKind because WSSimpleAnswer does not inherit
		// WSMessage; it has the same required 1..1 composite shape.
		initEReference(getWSSimpleAnswer_MessageKind(), this.getMessageKind(),
				null, "MessageKind", null, 1, 1, WSSimpleAnswer.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
				!IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);

		initEClass(wsdlInformationContainerEClass, WSDLInformationContainer.class,
				"WSDLInformationContainer", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		// The security configuration comes from the xmlsec package, while the keystore below comes
		// from the security package.
		initEReference(
				getWSDLInformationContainer_SecurityOperationConfiguration(),
				theXmlsecPackage.getSecurityPortStore(), null,
				"securityOperationConfiguration", null, 0, 1,
				WSDLInformationContainer.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getWSDLInformationContainer_KeyStore(),
				theSecurityPackage.getKeystoreManager(), null, "keyStore",
				null, 0, 1, WSDLInformationContainer.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getWSDLInformationContainer_Wsdl(),
				theWsdlPackage.getWsdl(), null, "wsdl", null, 0, 1,
				WSDLInformationContainer.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(wsdlStoreEClass, WSDLStore.class, "WSDLStore", !IS_ABSTRACT,
				!IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// WSDLStore owns any number of WSDL information containers, ordered and unique; it is the
		// type of getSoapAsString's first parameter.
		initEReference(getWSDLStore_WSDLInformationContainer(),
				this.getWSDLInformationContainer(), null,
				"WSDLInformationContainer", null, 0, -1, WSDLStore.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
				!IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);

		initEClass(iXmlContainerEClass, IXmlContainer.class, "IXmlContainer",
				IS_ABSTRACT, IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Every XML container must own exactly one root XmlElement (bounds 1..1).
		initEReference(getIXmlContainer_XmlElement(), this.getXmlElement(),
				null, "XmlElement", null, 1, 1, IXmlContainer.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
				!IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);

		// getXmlAsString takes no parameters, so it is added without reusing op.
		addEOperation(iXmlContainerEClass, ecorePackage.getEString(),
				"getXmlAsString", 0, 1);

		initEClass(iXmlAnswerEClass, IXmlAnswer.class, "IXmlAnswer", IS_ABSTRACT,
				IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// IXmlAnswer holds an unbounded owned list of SimpleProperty entries.
		initEReference(getIXmlAnswer_SimpleProperty(),
				theUtilsPackage.getSimpleProperty(), null, "SimpleProperty",
				null, 0, -1, IXmlAnswer.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(iXmlCallEClass, IXmlCall.class, "IXmlCall", IS_ABSTRACT,
				IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// With no default literal, an unset OneWay reads as false and unset timeOut and thinkTime
		// read as 0, the defaults of EBoolean and EInt.
		initEAttribute(getIXmlCall_OneWay(), ecorePackage.getEBoolean(),
				"OneWay", null, 0, 1, IXmlCall.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getIXmlCall_TimeOut(), ecorePackage.getEInt(),
				"timeOut", null, 0, 1, IXmlCall.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getIXmlCall_ThinkTime(), ecorePackage.getEInt(),
				"thinkTime", null, 0, 1, IXmlCall.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// A call owns zero or more Protocol objects from the protocol package.
		initEReference(getIXmlCall_Protocol(),
				theProtocolPackage.getProtocol(), null, "Protocol", null, 0,
				-1, IXmlCall.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);

		// Concrete classes with no own features, made usable once their supertypes are in place.
		initEClass(xmlCallEClass, XmlCall.class, "XmlCall", !IS_ABSTRACT,
				!IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(xmlContainerEClass, XmlContainer.class, "XmlContainer",
				!IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(xmlAnswerEClass, XmlAnswer.class, "XmlAnswer", !IS_ABSTRACT,
				!IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(iAttachmentContainerEClass, IAttachmentContainer.class,
				"IAttachmentContainer", IS_ABSTRACT, IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		// Attachments is required (1..1) and owned, so every call and answer built on
		// IAttachmentContainer carries one mime Attachments object.
		initEReference(getIAttachmentContainer_Attachments(),
				theMimePackage.getAttachments(), null, "Attachments", null,
				1, 1, IAttachmentContainer.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(textNodeElementEClass, TextNodeElement.class,
				"TextNodeElement", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		// text is the one feature TextNodeElement adds to what it inherits from its three
		// supertypes.
		initEAttribute(getTextNodeElement_Text(), ecorePackage.getEString(),
				"text", null, 0, 1, TextNodeElement.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(iRegularExpressionEClass, IRegularExpression.class,
				"IRegularExpression", IS_ABSTRACT, IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		// regularExpression is a boolean flag, not a pattern string.
		initEAttribute(getIRegularExpression_RegularExpression(),
				ecorePackage.getEBoolean(), "regularExpression", null, 0, 1,
				IRegularExpression.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);

		initEClass(wsdlWebServiceInformationEClass, WsdlWebServiceInformation.class,
				"WsdlWebServiceInformation", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		// Two independent booleans, one for the call direction and one for the return direction.
		initEAttribute(getWsdlWebServiceInformation_UseLocalSecurityForCall(),
				ecorePackage.getEBoolean(), "useLocalSecurityForCall", null,
				0, 1, WsdlWebServiceInformation.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getWsdlWebServiceInformation_UseLocalSecurityForReturn(),
				ecorePackage.getEBoolean(), "useLocalSecurityForReturn", null,
				0, 1, WsdlWebServiceInformation.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// call and return have the same type, xmlsec IChainedAlgorithm; each is optional and
		// separately owned.
		initEReference(getWsdlWebServiceInformation_Call(),
				theXmlsecPackage.getIChainedAlgorithm(), null, "call", null,
				0, 1, WsdlWebServiceInformation.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getWsdlWebServiceInformation_Return(),
				theXmlsecPackage.getIChainedAlgorithm(), null, "return", null,
				0, 1, WsdlWebServiceInformation.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(xmlWebServiceInformationEClass, XmlWebServiceInformation.class,
				"XmlWebServiceInformation", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		// Same type as the references above, but here under the names IChainedAlgorithm and
		// return, with no boolean flags.
		initEReference(getXmlWebServiceInformation_IChainedAlgorithm(),
				theXmlsecPackage.getIChainedAlgorithm(), null,
				"IChainedAlgorithm", null, 0, 1, XmlWebServiceInformation.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
				!IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEReference(getXmlWebServiceInformation_Return(),
				theXmlsecPackage.getIChainedAlgorithm(), null, "return", null,
				0, 1, XmlWebServiceInformation.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(iMessageKindInformationEClass, IMessageKindInformation.class,
				"IMessageKindInformation", IS_ABSTRACT, IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		// selected is the boolean shared by both web service information classes through this
		// interface.
		initEAttribute(getIMessageKindInformation_Selected(),
				ecorePackage.getEBoolean(), "selected", null, 0, 1,
				IMessageKindInformation.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);

		initEClass(messageKindEClass, MessageKind.class, "MessageKind",
				!IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Lower bound 1 means a MessageKind must own at least one IMessageKindInformation entry;
		// the upper bound -1 leaves the count open.
		initEReference(getMessageKind_IMessageKindInformation(),
				this.getIMessageKindInformation(), null,
				"IMessageKindInformation", null, 1, -1, MessageKind.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
				!IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		// getSelected returns a single IMessageKindInformation. setSelected is given a null return
		// type, which makes it void, and takes one parameter.
		addEOperation(messageKindEClass, this.getIMessageKindInformation(),
				"getSelected", 0, 1);
		op = addEOperation(messageKindEClass, null,
				"setSelected");
		addEParameter(op, this.getIMessageKindInformation(), "messageKind", 0,
				1);

		// Creates a resource whose URI is the namespace URI and places the package in it, so
		// references to its classes from other models can resolve to it.
		createResource("http:///com/ibm/rational/test/lt/models/wscore/backward702/datamodel.ecore");
	}
}
