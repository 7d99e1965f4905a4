/*
 * Builds the runtime Ecore metamodel for the datamodel package: 23 classes with their attributes,
 * references, supertypes and operations, which model objects and EMF reflection and serialization
 * then read. The static init() is the entry point. It finds or creates this package and fifteen
 * related packages in the global package registry. It then runs createPackageContents on every
 * package before running initializePackageContents on any, because initialization links classes
 * across packages. createPackageContents fills the EClass fields and decides the order of each
 * class's feature list, and every getter either returns one of those fields or indexes into that
 * list.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.DatamodelFactory;
import com.ibm.rational.test.lt.models.wscore.datamodel.DatamodelPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.IAttachmentContainer;
import com.ibm.rational.test.lt.models.wscore.datamodel.IMessageKindInformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.IRegularExpression;
import com.ibm.rational.test.lt.models.wscore.datamodel.ISoapContainer;
import com.ibm.rational.test.lt.models.wscore.datamodel.IXmlAnswer;
import com.ibm.rational.test.lt.models.wscore.datamodel.IXmlCall;
import com.ibm.rational.test.lt.models.wscore.datamodel.IXmlContainer;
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
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MqPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.impl.MqPackageImpl;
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
 * An implementation of the model <b>Package</b>.
 */
public class DatamodelPackageImpl extends EPackageImpl implements DatamodelPackage {
	/**
	 * Each EClass field stays null until createPackageContents assigns it.
	 * initializePackageContents then gives it a name, an instance class, features, supertypes and
	 * operations, so the getters return null or throw until both steps have run.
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
	 * Creates an instance of the model <b>Package</b>, registered with
	 * {@link org.eclipse.emf.ecore.EPackage.Registry EPackage.Registry} by the package
	 * package URI value.
	 * <p>Note: the correct way to create the package is via the static
	 * factory method {@link #init init()}, which also performs
	 * initialization of the package, or returns the registered package,
	 * if one already exists.
	 * @see org.eclipse.emf.ecore.EPackage.Registry
	 * @see #init()
	 */
	private DatamodelPackageImpl() {
		// The superclass constructor records the factory and puts this instance into
		// EPackage.Registry under the nsURI. A registry lookup under that URI can find this object
		// before init() has finished building it.
		super("http:///com/ibm/rational/test/lt/models/wscore/datamodel.ecore", DatamodelFactory.eINSTANCE);
	}

	/**
	 * Static, so one flag covers every call to init() in the class loader. Once it is true, init()
	 * never builds the package again and only asks the registry for it.
	 */
	private static boolean isInited = false;

	/**
	 * Creates, registers, and initializes the <b>Package</b> for this
	 * model, and for the packages it depends on.
	 * <p>Of this package and its interdependencies, all packages which
	 * have not yet been registered by their URI values are first created
	 * and registered.  The packages are then initialized in two steps:
	 * meta-model objects for all of the packages are created before any
	 * are initialized, since one package's meta-model objects may refer to
	 * those of another.
	 * <p>Invocation of this method will not affect any packages that have
	 * already been initialized.
	 * @see #createPackageContents()
	 * @see #initializePackageContents()
	 */
	public static DatamodelPackage init() {
		// Fast path for later calls: returns whatever the registry holds under the nsURI, cast to
		// DatamodelPackage.
		if (isInited)
			return (DatamodelPackage) EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel.ecore");

		// Obtain or create and register package
		DatamodelPackageImpl theDatamodelPackage = (DatamodelPackageImpl) (EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel.ecore") instanceof DatamodelPackageImpl
				? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel.ecore")
				: new DatamodelPackageImpl());

		// The flag is set before any dependent package is touched. A call back into init() while
		// those packages are set up therefore takes the fast path and gets the instance just
		// registered, instead of building a second one.
		isInited = true;

		// Obtain or create the interdependent packages
		UtilsPackageImpl theUtilsPackage = (UtilsPackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/utils.ecore") instanceof UtilsPackageImpl
						? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/utils.ecore")
						: UtilsPackage.eINSTANCE);
		// Every dependency uses the same lookup as the utils package above. It reuses the
		// registered instance when that instance already has the expected Impl type, and otherwise
		// takes the interface's eINSTANCE. The cast needs that eINSTANCE to be of the Impl class.
		TypesPackageImpl theTypesPackage = (TypesPackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/types.ecore") instanceof TypesPackageImpl
						? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/types.ecore")
						: TypesPackage.eINSTANCE);
		TransportPackageImpl theTransportPackage = (TransportPackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/transport.ecore") instanceof TransportPackageImpl
						? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/transport.ecore")
						: TransportPackage.eINSTANCE);
		MimePackageImpl theMimePackage = (MimePackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/mime.ecore") instanceof MimePackageImpl
						? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/mime.ecore")
						: MimePackage.eINSTANCE);
		WsdlPackageImpl theWsdlPackage = (WsdlPackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/wsdl.ecore") instanceof WsdlPackageImpl
						? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/wsdl.ecore")
						: WsdlPackage.eINSTANCE);
		ProtocolPackageImpl theProtocolPackage = (ProtocolPackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol.ecore") instanceof ProtocolPackageImpl
						? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol.ecore")
						: ProtocolPackage.eINSTANCE);
		HttpPackageImpl theHttpPackage = (HttpPackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol/http.ecore") instanceof HttpPackageImpl
						? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol/http.ecore")
						: HttpPackage.eINSTANCE);
		JmsPackageImpl theJmsPackage = (JmsPackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol/jms.ecore") instanceof JmsPackageImpl
						? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol/jms.ecore")
						: JmsPackage.eINSTANCE);
		MqPackageImpl theMqPackage = (MqPackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol/mq.ecore") instanceof MqPackageImpl
						? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol/mq.ecore")
						: MqPackage.eINSTANCE);
		SerializationPackageImpl theSerializationPackage = (SerializationPackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/serialization.ecore") instanceof SerializationPackageImpl
						? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/serialization.ecore")
						: SerializationPackage.eINSTANCE);
		SecurityPackageImpl theSecurityPackage = (SecurityPackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/security.ecore") instanceof SecurityPackageImpl
						? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/security.ecore")
						: SecurityPackage.eINSTANCE);
		XmlsecPackageImpl theXmlsecPackage = (XmlsecPackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/security/xmlsec.ecore") instanceof XmlsecPackageImpl
						? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/security/xmlsec.ecore")
						: XmlsecPackage.eINSTANCE);
		XmlPackageImpl theXmlPackage = (XmlPackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/xml.ecore") instanceof XmlPackageImpl
						? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/xml.ecore")
						: XmlPackage.eINSTANCE);
		AdaptationPackageImpl theAdaptationPackage = (AdaptationPackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/adaptation.ecore") instanceof AdaptationPackageImpl
						? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/adaptation.ecore")
						: AdaptationPackage.eINSTANCE);
		XsdPackageImpl theXsdPackage = (XsdPackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/xsd.ecore") instanceof XsdPackageImpl
						? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/xsd.ecore")
						: XsdPackage.eINSTANCE);

		// Create package meta-data objects
		theDatamodelPackage.createPackageContents();
		// Every package is created before any is initialized, because initializePackageContents
		// here asks other packages for their classes, such as SimpleProperty from utils or
		// Protocol from protocol. Those classes exist only after each package's own
		// createPackageContents has run.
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

		// Initialize created meta-data
		theDatamodelPackage.initializePackageContents();
		// This package is initialized first. Its isInitialized guard turns the call into a no-op
		// if initialization has already run on this instance.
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

		// Mark meta-data to indicate it can't be changed
		theDatamodelPackage.freeze();

		// The returned object is the same one held in the registry. Later calls through the fast
		// path get it back as long as that registry entry is not replaced.
		return theDatamodelPackage;
	}

	/**
	 * Returns null until createPackageContents has run on this instance.
	 */
	public EClass getTreeElement() {
		return treeElementEClass;
	}

	public EAttribute getTreeElement_Name() {
		// The number passed to get() is the position in this class's own feature list, fixed by
		// the order of the create calls, not the feature id. For TreeElement the two agree because
		// it has no supertypes: 0 is name, 1 is childs and 2 is parent.
		return (EAttribute) treeElementEClass.getEStructuralFeatures().get(0);
	}

	public EReference getTreeElement_Childs() {
		return (EReference) treeElementEClass.getEStructuralFeatures().get(1);
	}

	public EReference getTreeElement_Parent() {
		return (EReference) treeElementEClass.getEStructuralFeatures().get(2);
	}

	public EClass getWSMessage() {
		return wsMessageEClass;
	}

	public EReference getWSMessage_MessageKind() {
		// Local index 0, although createPackageContents gives this reference feature id 1. The id
		// counts the XmlElement feature inherited through XmlContainer; the index does not.
		return (EReference) wsMessageEClass.getEStructuralFeatures().get(0);
	}

	public EClass getWSMessageAnswer() {
		return wsMessageAnswerEClass;
	}

	public EClass getXmlElement() {
		return xmlElementEClass;
	}

	public EAttribute getXmlElement_NameSpace() {
		// The same split applies here: nameSpace is local index 0 but feature id 3, after the
		// three features inherited from TreeElement.
		return (EAttribute) xmlElementEClass.getEStructuralFeatures().get(0);
	}

	public EReference getXmlElement_XmlElementAttribute() {
		return (EReference) xmlElementEClass.getEStructuralFeatures().get(1);
	}

	public EReference getXmlElement_XmlElementNameSpace() {
		return (EReference) xmlElementEClass.getEStructuralFeatures().get(2);
	}

	public EClass getWSMessageCall() {
		return wsMessageCallEClass;
	}

	public EClass getRPTWebServiceConfiguration() {
		return rptWebServiceConfigurationEClass;
	}

	public EReference getRPTWebServiceConfiguration_ProtocolConfigurations() {
		// Indexes 0 to 2 follow the creation order protocolConfigurations, sslStore, algoStore.
		// Reordering those create calls would make these getters return the wrong reference.
		return (EReference) rptWebServiceConfigurationEClass.getEStructuralFeatures().get(0);
	}

	public EReference getRPTWebServiceConfiguration_SslStore() {
		return (EReference) rptWebServiceConfigurationEClass.getEStructuralFeatures().get(1);
	}

	public EReference getRPTWebServiceConfiguration_AlgoStore() {
		return (EReference) rptWebServiceConfigurationEClass.getEStructuralFeatures().get(2);
	}

	public EClass getISoapContainer() {
		return iSoapContainerEClass;
	}

	public EAttribute getISoapContainer_WsdlPortID() {
		// ISoapContainer has no supertypes, so wsdlPortID is both index 0 and feature id 0.
		return (EAttribute) iSoapContainerEClass.getEStructuralFeatures().get(0);
	}

	public EClass getWSSimpleAnswer() {
		return wsSimpleAnswerEClass;
	}

	public EReference getWSSimpleAnswer_MessageKind() {
		// WSSimpleAnswer's MessageKind is a reference separate from WSMessage's. It sits at local
		// index 0 but has feature id 3, after the three features WSSimpleAnswer inherits through
		// XmlAnswer.
		return (EReference) wsSimpleAnswerEClass.getEStructuralFeatures().get(0);
	}

	public EClass getWSDLInformationContainer() {
		return wsdlInformationContainerEClass;
	}

	public EReference getWSDLInformationContainer_SecurityOperationConfiguration() {
		// The three references keep their creation order: securityOperationConfiguration,
		// keyStore, wsdl.
		return (EReference) wsdlInformationContainerEClass.getEStructuralFeatures().get(0);
	}

	public EReference getWSDLInformationContainer_KeyStore() {
		return (EReference) wsdlInformationContainerEClass.getEStructuralFeatures().get(1);
	}

	public EReference getWSDLInformationContainer_Wsdl() {
		return (EReference) wsdlInformationContainerEClass.getEStructuralFeatures().get(2);
	}

	public EClass getWSDLStore() {
		return wsdlStoreEClass;
	}

	public EReference getWSDLStore_WSDLInformationContainer() {
		return (EReference) wsdlStoreEClass.getEStructuralFeatures().get(0);
	}

	public EClass getIXmlContainer() {
		return iXmlContainerEClass;
	}

	public EReference getIXmlContainer_XmlElement() {
		// The one reference every IXmlContainer subtype inherits. In WSMessage and the answer and
		// call interfaces it holds feature id 0, ahead of their own features.
		return (EReference) iXmlContainerEClass.getEStructuralFeatures().get(0);
	}

	public EClass getIXmlAnswer() {
		return iXmlAnswerEClass;
	}

	public EReference getIXmlAnswer_SimpleProperty() {
		// SimpleProperty is local index 0 but feature id 2. XmlElement and Attachments, inherited
		// from the two supertypes, come first.
		return (EReference) iXmlAnswerEClass.getEStructuralFeatures().get(0);
	}

	public EClass getIXmlCall() {
		return iXmlCallEClass;
	}

	public EAttribute getIXmlCall_OneWay() {
		// OneWay, timeOut, thinkTime and Protocol take local indexes 0 to 3 but feature ids 2 to
		// 5.
		return (EAttribute) iXmlCallEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getIXmlCall_TimeOut() {
		return (EAttribute) iXmlCallEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getIXmlCall_ThinkTime() {
		return (EAttribute) iXmlCallEClass.getEStructuralFeatures().get(2);
	}

	public EReference getIXmlCall_Protocol() {
		return (EReference) iXmlCallEClass.getEStructuralFeatures().get(3);
	}

	public EClass getXmlCall() {
		return xmlCallEClass;
	}

	public EClass getXmlContainer() {
		return xmlContainerEClass;
	}

	public EClass getXmlAnswer() {
		return xmlAnswerEClass;
	}

	public EClass getIAttachmentContainer() {
		return iAttachmentContainerEClass;
	}

	public EReference getIAttachmentContainer_Attachments() {
		return (EReference) iAttachmentContainerEClass.getEStructuralFeatures().get(0);
	}

	public EClass getTextNodeElement() {
		return textNodeElementEClass;
	}

	public EAttribute getTextNodeElement_Text() {
		// text is local index 0 but feature id 5, because TextNodeElement inherits from three
		// supertypes.
		return (EAttribute) textNodeElementEClass.getEStructuralFeatures().get(0);
	}

	public EClass getIRegularExpression() {
		return iRegularExpressionEClass;
	}

	public EAttribute getIRegularExpression_RegularExpression() {
		return (EAttribute) iRegularExpressionEClass.getEStructuralFeatures().get(0);
	}

	public EClass getWsdlWebServiceInformation() {
		return wsdlWebServiceInformationEClass;
	}

	public EAttribute getWsdlWebServiceInformation_UseLocalSecurityForCall() {
		// Local indexes 0 to 3 map to feature ids 2 to 5, after selected and wsdlPortID inherited
		// from the two supertypes.
		return (EAttribute) wsdlWebServiceInformationEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getWsdlWebServiceInformation_UseLocalSecurityForReturn() {
		return (EAttribute) wsdlWebServiceInformationEClass.getEStructuralFeatures().get(1);
	}

	public EReference getWsdlWebServiceInformation_Call() {
		return (EReference) wsdlWebServiceInformationEClass.getEStructuralFeatures().get(2);
	}

	public EReference getWsdlWebServiceInformation_Return() {
		return (EReference) wsdlWebServiceInformationEClass.getEStructuralFeatures().get(3);
	}

	public EClass getXmlWebServiceInformation() {
		return xmlWebServiceInformationEClass;
	}

	public EReference getXmlWebServiceInformation_IChainedAlgorithm() {
		// Local indexes 0 and 1 map to feature ids 1 and 2, after the inherited selected
		// attribute.
		return (EReference) xmlWebServiceInformationEClass.getEStructuralFeatures().get(0);
	}

	public EReference getXmlWebServiceInformation_Return() {
		return (EReference) xmlWebServiceInformationEClass.getEStructuralFeatures().get(1);
	}

	public EClass getIMessageKindInformation() {
		return iMessageKindInformationEClass;
	}

	public EAttribute getIMessageKindInformation_Selected() {
		return (EAttribute) iMessageKindInformationEClass.getEStructuralFeatures().get(0);
	}

	public EClass getMessageKind() {
		return messageKindEClass;
	}

	public EReference getMessageKind_IMessageKindInformation() {
		// MessageKind has no supertypes, so its single reference is index 0 and feature id 0.
		return (EReference) messageKindEClass.getEStructuralFeatures().get(0);
	}

	public DatamodelFactory getDatamodelFactory() {
		// The constructor passes DatamodelFactory.eINSTANCE to the superclass as the factory. This
		// cast holds as long as the factory instance is not replaced by one of another type.
		return (DatamodelFactory) getEFactoryInstance();
	}

	/**
	 * A per-instance guard, unlike the static isInited. It only stops repeated creation on the
	 * same object.
	 */
	private boolean isCreated = false;

	/**
	 * Creates the meta-model objects for the package.  This method is
	 * guarded to have no affect on any invocation but its first.
	 */
	public void createPackageContents() {
		if (isCreated)
			return;
		// Set before any class is built, so a repeated call returns at once instead of creating
		// duplicate classes and features.
		isCreated = true;

		// Create classes and their features; feature ids count inherited features
		treeElementEClass = createEClass(0);
		// Each create call appends to the class's feature list, so the order of these calls fixes
		// the indexes the getters use. The second argument is the feature id. It counts inherited
		// features, so it assumes the supertype order set later in initializePackageContents.
		createEAttribute(treeElementEClass, 0);
		createEReference(treeElementEClass, 1);
		createEReference(treeElementEClass, 2);

		// WSMessage's own MessageKind gets id 1. XmlContainer, added as its supertype later,
		// brings XmlElement from IXmlContainer as id 0.
		wsMessageEClass = createEClass(1);
		createEReference(wsMessageEClass, 1);

		// No own features: everything in WSMessageAnswer comes from its WSMessage and XmlAnswer
		// supertypes.
		wsMessageAnswerEClass = createEClass(2);

		xmlElementEClass = createEClass(3);
		// Ids 3 to 5 follow TreeElement's name, childs and parent at 0 to 2.
		createEAttribute(xmlElementEClass, 3);
		createEReference(xmlElementEClass, 4);
		createEReference(xmlElementEClass, 5);

		wsMessageCallEClass = createEClass(4);

		// No supertypes, so its three references start at id 0.
		rptWebServiceConfigurationEClass = createEClass(5);
		createEReference(rptWebServiceConfigurationEClass, 0);
		createEReference(rptWebServiceConfigurationEClass, 1);
		createEReference(rptWebServiceConfigurationEClass, 2);

		iSoapContainerEClass = createEClass(6);
		createEAttribute(iSoapContainerEClass, 0);

		wsSimpleAnswerEClass = createEClass(7);
		// Id 3, because XmlAnswer inherits from IXmlAnswer. That interface holds XmlElement (0),
		// Attachments (1) and SimpleProperty (2).
		createEReference(wsSimpleAnswerEClass, 3);

		wsdlInformationContainerEClass = createEClass(8);
		createEReference(wsdlInformationContainerEClass, 0);
		createEReference(wsdlInformationContainerEClass, 1);
		createEReference(wsdlInformationContainerEClass, 2);

		wsdlStoreEClass = createEClass(9);
		createEReference(wsdlStoreEClass, 0);

		iXmlContainerEClass = createEClass(10);
		createEReference(iXmlContainerEClass, 0);

		iXmlAnswerEClass = createEClass(11);
		// Id 2 follows XmlElement from IXmlContainer (0) and Attachments from IAttachmentContainer
		// (1), in the order those supertypes are added.
		createEReference(iXmlAnswerEClass, 2);

		iXmlCallEClass = createEClass(12);
		// The same two inherited features push OneWay, timeOut, thinkTime and Protocol to ids 2 to
		// 5.
		createEAttribute(iXmlCallEClass, 2);
		createEAttribute(iXmlCallEClass, 3);
		createEAttribute(iXmlCallEClass, 4);
		createEReference(iXmlCallEClass, 5);

		// XmlCall, XmlContainer and XmlAnswer declare no features of their own. Each only turns an
		// interface supertype into a concrete class.
		xmlCallEClass = createEClass(13);

		xmlContainerEClass = createEClass(14);

		xmlAnswerEClass = createEClass(15);

		iAttachmentContainerEClass = createEClass(16);
		createEReference(iAttachmentContainerEClass, 0);

		textNodeElementEClass = createEClass(17);
		// Id 5 counts the features inherited from TreeElement, the adaptation package's
		// IElementReferencable and IRegularExpression, in that supertype order.
		createEAttribute(textNodeElementEClass, 5);

		iRegularExpressionEClass = createEClass(18);
		createEAttribute(iRegularExpressionEClass, 0);

		wsdlWebServiceInformationEClass = createEClass(19);
		// Ids 2 to 5 come after selected from IMessageKindInformation (0) and wsdlPortID from
		// ISoapContainer (1).
		createEAttribute(wsdlWebServiceInformationEClass, 2);
		createEAttribute(wsdlWebServiceInformationEClass, 3);
		createEReference(wsdlWebServiceInformationEClass, 4);
		createEReference(wsdlWebServiceInformationEClass, 5);

		xmlWebServiceInformationEClass = createEClass(20);
		// Ids start at 1 because IMessageKindInformation contributes selected as id 0.
		createEReference(xmlWebServiceInformationEClass, 1);
		createEReference(xmlWebServiceInformationEClass, 2);

		iMessageKindInformationEClass = createEClass(21);
		createEAttribute(iMessageKindInformationEClass, 0);

		messageKindEClass = createEClass(22);
		// The last class created, id 22. Its list reference is feature id 0.
		createEReference(messageKindEClass, 0);
	}

	/**
	 * A separate per-instance guard, so creation and initialization are each tracked on their own.
	 */
	private boolean isInitialized = false;

	/**
	 * Complete the initialization of the package and its meta-model.  This
	 * method is guarded to have no affect on any invocation but its first.
	 */
	public void initializePackageContents() {
		if (isInitialized)
			return;
		// Set first, so a repeated call returns without adding supertypes, features or subpackages
		// a second time.
		isInitialized = true;

		// Initialize package
		setName("datamodel");
		// The prefix is the Java package name. The nsURI is the same string used as the registry
		// key in init() and the constructor, so every lookup of this package uses one key.
		setNsPrefix("com.ibm.rational.test.lt.models.wscore.datamodel");
		setNsURI("http:///com/ibm/rational/test/lt/models/wscore/datamodel.ecore");

		// Obtain other dependent packages
		MimePackage theMimePackage = (MimePackage) EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/mime.ecore");
		// These registry lookups rely on init() having registered each of these packages first.
		// This is why this method runs from init() only after every createPackageContents call.
		WsdlPackage theWsdlPackage = (WsdlPackage) EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/wsdl.ecore");
		ProtocolPackage theProtocolPackage = (ProtocolPackage) EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol.ecore");
		SerializationPackage theSerializationPackage = (SerializationPackage) EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/serialization.ecore");
		SecurityPackage theSecurityPackage = (SecurityPackage) EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/security.ecore");
		XmlPackage theXmlPackage = (XmlPackage) EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/xml.ecore");
		AdaptationPackage theAdaptationPackage = (AdaptationPackage) EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/adaptation.ecore");
		XsdPackage theXsdPackage = (XsdPackage) EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/xsd.ecore");
		UtilsPackage theUtilsPackage = (UtilsPackage) EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/utils.ecore");
		XmlsecPackage theXmlsecPackage = (XmlsecPackage) EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/security/xmlsec.ecore");

		// Add subpackages
		getESubpackages().add(theMimePackage);
		// Only eight of the fetched packages become subpackages here. Adding them to the
		// containment list also makes this package their super package. Utils and xmlsec are
		// fetched only to type references below.
		getESubpackages().add(theWsdlPackage);
		getESubpackages().add(theProtocolPackage);
		getESubpackages().add(theSerializationPackage);
		getESubpackages().add(theSecurityPackage);
		getESubpackages().add(theXmlPackage);
		getESubpackages().add(theAdaptationPackage);
		getESubpackages().add(theXsdPackage);

		// Add supertypes to classes
		wsMessageEClass.getESuperTypes().add(this.getXmlContainer());
		wsMessageAnswerEClass.getESuperTypes().add(this.getWSMessage());
		// WSMessageAnswer joins WSMessage with XmlAnswer, so it carries MessageKind alongside the
		// answer features. WSMessageCall below does the same with XmlCall.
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
		// This supertype comes from the adaptation package, so that package's classes must already
		// exist when this line runs.
		textNodeElementEClass.getESuperTypes().add(theAdaptationPackage.getIElementReferencable());
		textNodeElementEClass.getESuperTypes().add(this.getIRegularExpression());
		// WsdlWebServiceInformation takes selected from one interface and wsdlPortID plus
		// getSoapAsString from the other.
		wsdlWebServiceInformationEClass.getESuperTypes().add(this.getIMessageKindInformation());
		wsdlWebServiceInformationEClass.getESuperTypes().add(this.getISoapContainer());
		xmlWebServiceInformationEClass.getESuperTypes().add(this.getIMessageKindInformation());

		// Initialize classes and features; add operations and parameters
		initEClass(treeElementEClass, TreeElement.class, "TreeElement", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		// name is an optional string (0..1). It is not transient, so it is saved with the model.
		initEAttribute(getTreeElement_Name(), ecorePackage.getEString(), "name", null, 0, 1, TreeElement.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// childs is an unbounded (upper bound -1) containment list whose opposite is parent.
		// Adding a child to one element removes it from its former parent's list and sets its
		// parent to the new element.
		initEReference(getTreeElement_Childs(), this.getTreeElement(), this.getTreeElement_Parent(), "childs", null, 0,
				-1, TreeElement.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// parent is transient because it is the container side of childs; it is not written out
		// and comes back from containment on load. Its lower bound of 0 lets a root element,
		// whose parent is null, meet the declared multiplicity.
		initEReference(getTreeElement_Parent(), this.getTreeElement(), this.getTreeElement_Childs(), "parent", null, 0,
				1, TreeElement.class, IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// Both operations are declared only as metamodel entries here. createClone has no
		// parameters and a TreeElement result; shallowEquality takes one TreeElement named subject
		// and returns a boolean.
		addEOperation(treeElementEClass, this.getTreeElement(), "createClone", 0, 1);

		EOperation op = addEOperation(treeElementEClass, ecorePackage.getEBoolean(), "shallowEquality", 0, 1);
		addEParameter(op, this.getTreeElement(), "subject", 0, 1);

		initEClass(wsMessageEClass, WSMessage.class, "WSMessage", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		// A lower bound of 1 makes MessageKind required for a WSMessage. Because it is contained,
		// removing the message removes its MessageKind with it.
		initEReference(getWSMessage_MessageKind(), this.getMessageKind(), null, "MessageKind", null, 1, 1,
				WSMessage.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(wsMessageAnswerEClass, WSMessageAnswer.class, "WSMessageAnswer", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);

		initEClass(xmlElementEClass, XmlElement.class, "XmlElement", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getXmlElement_NameSpace(), ecorePackage.getEString(), "nameSpace", null, 0, 1, XmlElement.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// The attribute and namespace lists both hold SimpleProperty objects from the utils
		// package. Both are unbounded and owned by the element.
		initEReference(getXmlElement_XmlElementAttribute(), theUtilsPackage.getSimpleProperty(), null,
				"xmlElementAttribute", null, 0, -1, XmlElement.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getXmlElement_XmlElementNameSpace(), theUtilsPackage.getSimpleProperty(), null,
				"xmlElementNameSpace", null, 0, -1, XmlElement.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(wsMessageCallEClass, WSMessageCall.class, "WSMessageCall", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);

		initEClass(rptWebServiceConfigurationEClass, RPTWebServiceConfiguration.class, "RPTWebServiceConfiguration",
				!IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// All three stores are optional (0..1) containments, so the configuration owns its
		// protocol, SSL and keystore managers.
		initEReference(getRPTWebServiceConfiguration_ProtocolConfigurations(),
				theProtocolPackage.getProtocolConfigurationStoreManager(), null, "protocolConfigurations", null, 0, 1,
				RPTWebServiceConfiguration.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
				!IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getRPTWebServiceConfiguration_SslStore(), theSecurityPackage.getSSLConfigurationManager(), null,
				"sslStore", null, 0, 1, RPTWebServiceConfiguration.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getRPTWebServiceConfiguration_AlgoStore(), theSecurityPackage.getKeystoreManager(), null,
				"algoStore", null, 0, 1, RPTWebServiceConfiguration.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// IS_ABSTRACT together with IS_INTERFACE means ISoapContainer gets no instances of its
		// own. It only adds wsdlPortID and getSoapAsString to the classes that extend it.
		initEClass(iSoapContainerEClass, ISoapContainer.class, "ISoapContainer", IS_ABSTRACT, IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getISoapContainer_WsdlPortID(), ecorePackage.getEString(), "wsdlPortID", null, 0, 1,
				ISoapContainer.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);

		// getSoapAsString takes the WSDL store, a soap string and a boolean named FOR_CALL_MODE,
		// and returns a string.
		op = addEOperation(iSoapContainerEClass, ecorePackage.getEString(), "getSoapAsString", 0, 1);
		addEParameter(op, this.getWSDLStore(), "wsdlStore", 0, 1);
		addEParameter(op, ecorePackage.getEString(), "soap", 0, 1);
		addEParameter(op, ecorePackage.getEBoolean(), "FOR_CALL_MODE", 0, 1);

		initEClass(wsSimpleAnswerEClass, WSSimpleAnswer.class, "WSSimpleAnswer", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		// Like WSMessage's reference, this one is required (1..1) and contained.
		initEReference(getWSSimpleAnswer_MessageKind(), this.getMessageKind(), null, "MessageKind", null, 1, 1,
				WSSimpleAnswer.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(wsdlInformationContainerEClass, WSDLInformationContainer.class, "WSDLInformationContainer",
				!IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// The information container owns its security port store, keystore manager and wsdl, each
		// optional.
		initEReference(getWSDLInformationContainer_SecurityOperationConfiguration(),
				theXmlsecPackage.getSecurityPortStore(), null, "securityOperationConfiguration", null, 0, 1,
				WSDLInformationContainer.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
				!IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getWSDLInformationContainer_KeyStore(), theSecurityPackage.getKeystoreManager(), null,
				"keyStore", null, 0, 1, WSDLInformationContainer.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getWSDLInformationContainer_Wsdl(), theWsdlPackage.getWsdl(), null, "wsdl", null, 0, 1,
				WSDLInformationContainer.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
				!IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(wsdlStoreEClass, WSDLStore.class, "WSDLStore", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		// A store holds any number of information containers (0..-1) and owns them, so deleting
		// the store deletes them too.
		initEReference(getWSDLStore_WSDLInformationContainer(), this.getWSDLInformationContainer(), null,
				"WSDLInformationContainer", null, 0, -1, WSDLStore.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(iXmlContainerEClass, IXmlContainer.class, "IXmlContainer", IS_ABSTRACT, IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		// Every IXmlContainer must contain exactly one XmlElement (bounds 1..1). Because
		// XmlElement extends TreeElement, that element can hold further elements through childs.
		initEReference(getIXmlContainer_XmlElement(), this.getXmlElement(), null, "XmlElement", null, 1, 1,
				IXmlContainer.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		addEOperation(iXmlContainerEClass, ecorePackage.getEString(), "getXmlAsString", 0, 1);

		initEClass(iXmlAnswerEClass, IXmlAnswer.class, "IXmlAnswer", IS_ABSTRACT, IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		// An unbounded contained list of SimpleProperty objects, shared by every answer type
		// through IXmlAnswer.
		initEReference(getIXmlAnswer_SimpleProperty(), theUtilsPackage.getSimpleProperty(), null, "SimpleProperty",
				null, 0, -1, IXmlAnswer.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
				!IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(iXmlCallEClass, IXmlCall.class, "IXmlCall", IS_ABSTRACT, IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// OneWay, timeOut and thinkTime are optional plain values. The two EInt attributes have no
		// default literal, so they read as 0 until set.
		initEAttribute(getIXmlCall_OneWay(), ecorePackage.getEBoolean(), "OneWay", null, 0, 1, IXmlCall.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getIXmlCall_TimeOut(), ecorePackage.getEInt(), "timeOut", null, 0, 1, IXmlCall.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getIXmlCall_ThinkTime(), ecorePackage.getEInt(), "thinkTime", null, 0, 1, IXmlCall.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Protocol is an unbounded contained list, so one call can hold several protocol entries.
		initEReference(getIXmlCall_Protocol(), theProtocolPackage.getProtocol(), null, "Protocol", null, 0, -1,
				IXmlCall.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(xmlCallEClass, XmlCall.class, "XmlCall", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(xmlContainerEClass, XmlContainer.class, "XmlContainer", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);

		initEClass(xmlAnswerEClass, XmlAnswer.class, "XmlAnswer", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);

		initEClass(iAttachmentContainerEClass, IAttachmentContainer.class, "IAttachmentContainer", IS_ABSTRACT,
				IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Attachments is required (1..1) on every class that extends IAttachmentContainer, which
		// includes both the answer and call interfaces.
		initEReference(getIAttachmentContainer_Attachments(), theMimePackage.getAttachments(), null, "Attachments",
				null, 1, 1, IAttachmentContainer.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
				!IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(textNodeElementEClass, TextNodeElement.class, "TextNodeElement", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getTextNodeElement_Text(), ecorePackage.getEString(), "text", null, 0, 1, TextNodeElement.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(iRegularExpressionEClass, IRegularExpression.class, "IRegularExpression", IS_ABSTRACT, IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		// regularExpression is typed as a boolean flag, not as a pattern string.
		initEAttribute(getIRegularExpression_RegularExpression(), ecorePackage.getEBoolean(), "regularExpression", null,
				0, 1, IRegularExpression.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(wsdlWebServiceInformationEClass, WsdlWebServiceInformation.class, "WsdlWebServiceInformation",
				!IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Two optional boolean flags, one for the call direction and one for the return direction.
		initEAttribute(getWsdlWebServiceInformation_UseLocalSecurityForCall(), ecorePackage.getEBoolean(),
				"useLocalSecurityForCall", null, 0, 1, WsdlWebServiceInformation.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getWsdlWebServiceInformation_UseLocalSecurityForReturn(), ecorePackage.getEBoolean(),
				"useLocalSecurityForReturn", null, 0, 1, WsdlWebServiceInformation.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// call and return each hold one optional, contained IChainedAlgorithm from the xmlsec
		// package.
		initEReference(getWsdlWebServiceInformation_Call(), theXmlsecPackage.getIChainedAlgorithm(), null, "call", null,
				0, 1, WsdlWebServiceInformation.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
				!IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getWsdlWebServiceInformation_Return(), theXmlsecPackage.getIChainedAlgorithm(), null, "return",
				null, 0, 1, WsdlWebServiceInformation.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
				!IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(xmlWebServiceInformationEClass, XmlWebServiceInformation.class, "XmlWebServiceInformation",
				!IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Both references hold an IChainedAlgorithm from xmlsec and are owned by the information
		// object.
		initEReference(getXmlWebServiceInformation_IChainedAlgorithm(), theXmlsecPackage.getIChainedAlgorithm(), null,
				"IChainedAlgorithm", null, 0, 1, XmlWebServiceInformation.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getXmlWebServiceInformation_Return(), theXmlsecPackage.getIChainedAlgorithm(), null, "return",
				null, 0, 1, XmlWebServiceInformation.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
				!IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(iMessageKindInformationEClass, IMessageKindInformation.class, "IMessageKindInformation", IS_ABSTRACT,
				IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// selected is an optional boolean inherited by both web service information classes.
		initEAttribute(getIMessageKindInformation_Selected(), ecorePackage.getEBoolean(), "selected", null, 0, 1,
				IMessageKindInformation.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(messageKindEClass, MessageKind.class, "MessageKind", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		// A lower bound of 1 requires at least one IMessageKindInformation per MessageKind. The
		// list is unbounded and owned by the MessageKind.
		initEReference(getMessageKind_IMessageKindInformation(), this.getIMessageKindInformation(), null,
				"IMessageKindInformation", null, 1, -1, MessageKind.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// getSelected returns a single IMessageKindInformation.
		addEOperation(messageKindEClass, this.getIMessageKindInformation(), "getSelected", 0, 1);

		// setSelected is added with a null type, which declares it without a result. It takes one
		// IMessageKindInformation named messageKind.
		op = addEOperation(messageKindEClass, null, "setSelected");
		addEParameter(op, this.getIMessageKindInformation(), "messageKind", 0, 1);

		// Create resource
		createResource("http:///com/ibm/rational/test/lt/models/wscore/datamodel.ecore");
	}

} //DatamodelPackageImpl
