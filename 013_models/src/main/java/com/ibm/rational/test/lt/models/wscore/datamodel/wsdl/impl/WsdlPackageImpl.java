/*
 * Builds and exposes the EMF metadata (classes, attributes, references and operations) for the
 * WSDL part of the model: ten classes that describe a WSDL document, its bindings, operations,
 * ports, message parts and schemas. init() is the entry point. It obtains the single package
 * instance through the global EPackage registry and gets hold of every related package of the
 * model. It then runs two passes over all of them: createPackageContents allocates classes and
 * features by numeric ID, and initializePackageContents names, types and links them. Finally it
 * freezes this package. The getters read the class fields and feature lists that these passes
 * fill, so they are usable only after init() has run. Feature getters find each feature by list
 * position, which ties them to the creation order in createPackageContents.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.DatamodelPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.AdaptationPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.impl.AdaptationPackageImpl;
import com.ibm.rational.test.lt.models.wscore.datamodel.impl.DatamodelPackageImpl;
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
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.Wsdl;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlBinding;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlDocumentation;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlFactory;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlInformationContainer;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlOperation;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlOperationInformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPart;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPort;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPortInformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlSchema;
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
 * Holds the metadata for the package. The constructor is private, so instances come only through
 * init(). Each Wsdl* model class is described by one EClass held in the fields below.
 */
public class WsdlPackageImpl extends EPackageImpl implements WsdlPackage {
	/**
	 * Each EClass field stays null until createPackageContents assigns it. The number passed to
	 * createEClass there (0 for this field, up to 9 for wsdlPortInformationEClass) is the class's
	 * classifier ID inside this package.
	 */
	private EClass wsdlInformationContainerEClass = null;

	private EClass wsdlOperationEClass = null;

	private EClass wsdlDocumentationEClass = null;

	private EClass wsdlBindingEClass = null;

	private EClass wsdlEClass = null;

	private EClass wsdlOperationInformationEClass = null;

	private EClass wsdlPartEClass = null;

	private EClass wsdlSchemaEClass = null;

	private EClass wsdlPortEClass = null;

	private EClass wsdlPortInformationEClass = null;

	/**
	 * Passes the namespace URI that init() and initializePackageContents also use, and the WSDL
	 * factory singleton, which getWsdlFactory later casts back from getEFactoryInstance.
	 */
	private WsdlPackageImpl() {
		super("http:///com/ibm/rational/test/lt/models/wscore/datamodel/wsdl.ecore", WsdlFactory.eINSTANCE);
	}
	/**
	 * The flag is static, so the whole class shares it. Once it is set, later init() calls skip
	 * all construction and only look the package up in the registry.
	 */
	private static boolean isInited = false;

	/**
	 * This is the only public way to get the package. The first call builds and wires the
	 * metadata; every later call returns whatever the registry holds under the package's namespace
	 * URI.
	 */
	public static WsdlPackage init() {
		// The early return depends on the package being found in the registry under exactly this
		// URI, which is also the URI set by the constructor and by setNsURI.
		if (isInited) return (WsdlPackage)EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/wsdl.ecore");

		// Reuses a WsdlPackageImpl already registered under this URI, otherwise constructs a new
		// one. The registry is read twice, once for the instanceof test and once in the true
		// branch.
		WsdlPackageImpl theWsdlPackage = (WsdlPackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/wsdl.ecore") instanceof WsdlPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/wsdl.ecore") : new WsdlPackageImpl());

		// The flag is set before any dependent package is touched. If obtaining one of them leads
		// back into this init(), the nested call returns through the registry at once instead of
		// starting a second build.
		isInited = true;

		// Each dependency follows the same pattern: take the registered implementation if there is
		// one, otherwise read the interface's eINSTANCE constant. The result is cast to the Impl
		// type because the two passes below call its create and initialize methods.
		UtilsPackageImpl theUtilsPackage = (UtilsPackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/utils.ecore") instanceof UtilsPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/utils.ecore") : UtilsPackage.eINSTANCE);
		TypesPackageImpl theTypesPackage = (TypesPackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/types.ecore") instanceof TypesPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/types.ecore") : TypesPackage.eINSTANCE);
		TransportPackageImpl theTransportPackage = (TransportPackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/transport.ecore") instanceof TransportPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/transport.ecore") : TransportPackage.eINSTANCE);
		DatamodelPackageImpl theDatamodelPackage = (DatamodelPackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel.ecore") instanceof DatamodelPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel.ecore") : DatamodelPackage.eINSTANCE);
		MimePackageImpl theMimePackage = (MimePackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/mime.ecore") instanceof MimePackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/mime.ecore") : MimePackage.eINSTANCE);
		ProtocolPackageImpl theProtocolPackage = (ProtocolPackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol.ecore") instanceof ProtocolPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol.ecore") : ProtocolPackage.eINSTANCE);
		HttpPackageImpl theHttpPackage = (HttpPackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol/http.ecore") instanceof HttpPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol/http.ecore") : HttpPackage.eINSTANCE);
		JmsPackageImpl theJmsPackage = (JmsPackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol/jms.ecore") instanceof JmsPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol/jms.ecore") : JmsPackage.eINSTANCE);
		MqPackageImpl theMqPackage = (MqPackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol/mq.ecore") instanceof MqPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol/mq.ecore") : MqPackage.eINSTANCE);
		SerializationPackageImpl theSerializationPackage = (SerializationPackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/serialization.ecore") instanceof SerializationPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/serialization.ecore") : SerializationPackage.eINSTANCE);
		SecurityPackageImpl theSecurityPackage = (SecurityPackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/security.ecore") instanceof SecurityPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/security.ecore") : SecurityPackage.eINSTANCE);
		XmlsecPackageImpl theXmlsecPackage = (XmlsecPackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/security/xmlsec.ecore") instanceof XmlsecPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/security/xmlsec.ecore") : XmlsecPackage.eINSTANCE);
		XmlPackageImpl theXmlPackage = (XmlPackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/xml.ecore") instanceof XmlPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/xml.ecore") : XmlPackage.eINSTANCE);
		AdaptationPackageImpl theAdaptationPackage = (AdaptationPackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/adaptation.ecore") instanceof AdaptationPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/adaptation.ecore") : AdaptationPackage.eINSTANCE);
		// Fifteen packages take part besides this one. Adding a related package means adding a
		// line here and one call in each of the two passes below.
		XsdPackageImpl theXsdPackage = (XsdPackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/xsd.ecore") instanceof XsdPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/xsd.ecore") : XsdPackage.eINSTANCE);

		// First pass: every package allocates its classes and features before any package is
		// initialized. This order matters because initializePackageContents uses types from other
		// packages, for example SimpleProperty from the utils package and XSDCatalog from the xsd
		// package. Each call returns at once if that package was already created.
		theWsdlPackage.createPackageContents();
		theUtilsPackage.createPackageContents();
		theTypesPackage.createPackageContents();
		theTransportPackage.createPackageContents();
		theDatamodelPackage.createPackageContents();
		theMimePackage.createPackageContents();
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

		// Second pass: names, types, bounds and opposite links are set now that the referenced
		// classes of all sixteen packages exist. Each call is again a no-op if that package was
		// already initialized.
		theWsdlPackage.initializePackageContents();
		theUtilsPackage.initializePackageContents();
		theTypesPackage.initializePackageContents();
		theTransportPackage.initializePackageContents();
		theDatamodelPackage.initializePackageContents();
		theMimePackage.initializePackageContents();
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

		// Only this package is frozen here, and only after both passes, so its metadata is
		// complete when it is frozen.
		theWsdlPackage.freeze();

		return theWsdlPackage;
	}

	/**
	 * Valid only after createPackageContents. Before that the field is null, and the feature
	 * getters below would throw NullPointerException when they dereference it.
	 */
	public EClass getWsdlInformationContainer() {
		return wsdlInformationContainerEClass;
	}

	/**
	 * Feature getters read the class's feature list by position, and that position equals the ID
	 * given to createEReference or createEAttribute. Here position 0 of the container class is the
	 * WsdlSchema list. If the create calls were reordered without changing these indexes, the
	 * casts would fail or return the wrong feature.
	 */
	public EReference getWsdlInformationContainer_WsdlSchema() {
		return (EReference)wsdlInformationContainerEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * Position 1 is the only attribute of this class, so the cast to EAttribute matches the
	 * createEAttribute call with ID 1.
	 */
	public EAttribute getWsdlInformationContainer_VersionContainer() {
		return (EAttribute)wsdlInformationContainerEClass.getEStructuralFeatures().get(1);
	}

	public EReference getWsdlInformationContainer_AdditionalSchemaCatalog() {
		return (EReference)wsdlInformationContainerEClass.getEStructuralFeatures().get(2);
	}

	public EClass getWsdlOperation() {
		return wsdlOperationEClass;
	}

	/**
	 * Position 0 of WsdlOperation is the back-reference to the binding whose operation list
	 * contains this operation.
	 */
	public EReference getWsdlOperation_WsdlBinding() {
		return (EReference)wsdlOperationEClass.getEStructuralFeatures().get(0);
	}

	public EReference getWsdlOperation_WsdlDocumentation() {
		return (EReference)wsdlOperationEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * WsdlOperation's features are created as references 0 and 1, then attributes 2 and 3, then
	 * references 4 to 7. Index 2 therefore lands on the attribute that initializePackageContents
	 * names "name", and index 3 on "key".
	 */
	public EAttribute getWsdlOperation_Name() {
		return (EAttribute)wsdlOperationEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getWsdlOperation_Key() {
		return (EAttribute)wsdlOperationEClass.getEStructuralFeatures().get(3);
	}

	/**
	 * Position 4 is the containment list of ports owned by the operation, the opposite end of
	 * WsdlPort's WsdlOperation reference.
	 */
	public EReference getWsdlOperation_WsdlPort() {
		return (EReference)wsdlOperationEClass.getEStructuralFeatures().get(4);
	}

	/**
	 * In and out both have type WsdlOperationInformation and differ only by position (5 and 7),
	 * with SimpleProperty at 6 between them.
	 */
	public EReference getWsdlOperation_In() {
		return (EReference)wsdlOperationEClass.getEStructuralFeatures().get(5);
	}

	public EReference getWsdlOperation_SimpleProperty() {
		return (EReference)wsdlOperationEClass.getEStructuralFeatures().get(6);
	}

	public EReference getWsdlOperation_Out() {
		return (EReference)wsdlOperationEClass.getEStructuralFeatures().get(7);
	}

	public EClass getWsdlDocumentation() {
		return wsdlDocumentationEClass;
	}

	/**
	 * The only feature of WsdlDocumentation, a single string.
	 */
	public EAttribute getWsdlDocumentation_Documentation() {
		return (EAttribute)wsdlDocumentationEClass.getEStructuralFeatures().get(0);
	}

	public EClass getWsdlBinding() {
		return wsdlBindingEClass;
	}

	/**
	 * Position 0 of WsdlBinding points up to the Wsdl that contains the binding.
	 */
	public EReference getWsdlBinding_Wsdl() {
		return (EReference)wsdlBindingEClass.getEStructuralFeatures().get(0);
	}

	public EReference getWsdlBinding_WsdlDocumentation() {
		return (EReference)wsdlBindingEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * Position 2 is the binding's own operation list, the containment side that pairs with
	 * WsdlOperation's WsdlBinding reference.
	 */
	public EReference getWsdlBinding_WsdlOperation() {
		return (EReference)wsdlBindingEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getWsdlBinding_Name() {
		return (EAttribute)wsdlBindingEClass.getEStructuralFeatures().get(3);
	}

	public EAttribute getWsdlBinding_Key() {
		return (EAttribute)wsdlBindingEClass.getEStructuralFeatures().get(4);
	}

	public EReference getWsdlBinding_SimpleProperty() {
		return (EReference)wsdlBindingEClass.getEStructuralFeatures().get(5);
	}

	public EClass getWsdl() {
		return wsdlEClass;
	}

	/**
	 * Wsdl is the top of the containment tree described in initializePackageContents. Its feature
	 * 0 holds exactly one information container.
	 */
	public EReference getWsdl_WsdlInformationContainer() {
		return (EReference)wsdlEClass.getEStructuralFeatures().get(0);
	}

	public EReference getWsdl_WsdlBinding() {
		return (EReference)wsdlEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getWsdl_Name() {
		return (EAttribute)wsdlEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getWsdl_Key() {
		return (EAttribute)wsdlEClass.getEStructuralFeatures().get(3);
	}

	public EReference getWsdl_WsdlDocumentation() {
		return (EReference)wsdlEClass.getEStructuralFeatures().get(4);
	}

	public EReference getWsdl_SimpleProperty() {
		return (EReference)wsdlEClass.getEStructuralFeatures().get(5);
	}

	/**
	 * Position 6 is the last Wsdl feature. It is typed by a class from the adaptation package, so
	 * it can be resolved only after that package's contents exist.
	 */
	public EReference getWsdl_ResourceProxy() {
		return (EReference)wsdlEClass.getEStructuralFeatures().get(6);
	}

	public EClass getWsdlOperationInformation() {
		return wsdlOperationInformationEClass;
	}

	public EReference getWsdlOperationInformation_SimpleProperty() {
		return (EReference)wsdlOperationInformationEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * WsdlPart and headerPart (positions 1 and 2) share the WsdlPart type; the first is a list and
	 * the second holds a single part.
	 */
	public EReference getWsdlOperationInformation_WsdlPart() {
		return (EReference)wsdlOperationInformationEClass.getEStructuralFeatures().get(1);
	}

	public EReference getWsdlOperationInformation_HeaderPart() {
		return (EReference)wsdlOperationInformationEClass.getEStructuralFeatures().get(2);
	}

	public EClass getWsdlPart() {
		return wsdlPartEClass;
	}

	/**
	 * WsdlPart's four features at positions 0 to 3 are all attributes, so every WsdlPart getter
	 * casts to EAttribute.
	 */
	public EAttribute getWsdlPart_Element() {
		return (EAttribute)wsdlPartEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getWsdlPart_NameSpaceURI() {
		return (EAttribute)wsdlPartEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getWsdlPart_LocalPart() {
		return (EAttribute)wsdlPartEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getWsdlPart_PartName() {
		return (EAttribute)wsdlPartEClass.getEStructuralFeatures().get(3);
	}

	public EClass getWsdlSchema() {
		return wsdlSchemaEClass;
	}

	/**
	 * The only feature of WsdlSchema, a single string named document.
	 */
	public EAttribute getWsdlSchema_Document() {
		return (EAttribute)wsdlSchemaEClass.getEStructuralFeatures().get(0);
	}

	public EClass getWsdlPort() {
		return wsdlPortEClass;
	}

	public EAttribute getWsdlPort_Name() {
		return (EAttribute)wsdlPortEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getWsdlPort_UniqueID() {
		return (EAttribute)wsdlPortEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * Position 2 of WsdlPort is its container, the operation whose WsdlPort list holds this port.
	 */
	public EReference getWsdlPort_WsdlOperation() {
		return (EReference)wsdlPortEClass.getEStructuralFeatures().get(2);
	}

	public EReference getWsdlPort_SimpleProperty() {
		return (EReference)wsdlPortEClass.getEStructuralFeatures().get(3);
	}

	/**
	 * A port's in and out (positions 4 and 5) contain WsdlPortInformation objects whose inport or
	 * outport points back to the port.
	 */
	public EReference getWsdlPort_In() {
		return (EReference)wsdlPortEClass.getEStructuralFeatures().get(4);
	}

	public EReference getWsdlPort_Out() {
		return (EReference)wsdlPortEClass.getEStructuralFeatures().get(5);
	}

	public EClass getWsdlPortInformation() {
		return wsdlPortInformationEClass;
	}

	/**
	 * Inport and outport are the two possible container links of a WsdlPortInformation. Which one
	 * is set depends on whether the object sits under a port's in or under its out.
	 */
	public EReference getWsdlPortInformation_Inport() {
		return (EReference)wsdlPortInformationEClass.getEStructuralFeatures().get(0);
	}

	public EReference getWsdlPortInformation_Outport() {
		return (EReference)wsdlPortInformationEClass.getEStructuralFeatures().get(1);
	}

	public EReference getWsdlPortInformation_SimpleProperty() {
		return (EReference)wsdlPortInformationEClass.getEStructuralFeatures().get(2);
	}

	/**
	 * Returns the factory passed to the constructor, cast back to the WSDL-specific type.
	 */
	public WsdlFactory getWsdlFactory() {
		return (WsdlFactory)getEFactoryInstance();
	}
	/**
	 * Guards createPackageContents so the classes are built only once, even when init() chains
	 * call it repeatedly.
	 */
	private boolean isCreated = false;

	/**
	 * Allocates the ten classes, with IDs 0 to 9, and their features, with IDs counted within each
	 * class. Nothing is named or typed here; that happens in initializePackageContents.
	 */
	public void createPackageContents() {
		if (isCreated) return;
		isCreated = true;

		// createEClass adds the class to this package's classifiers. The feature IDs that follow
		// must run 0, 1, 2 in order with no gaps, because the getters above read features by list
		// position.
		wsdlInformationContainerEClass = createEClass(0);
		createEReference(wsdlInformationContainerEClass, 0);
		createEAttribute(wsdlInformationContainerEClass, 1);
		createEReference(wsdlInformationContainerEClass, 2);

		// WsdlOperation mixes kinds: references 0 and 1, attributes 2 and 3, then references 4 to
		// 7. The create call at each ID must match the cast in the getter for that index.
		wsdlOperationEClass = createEClass(1);
		createEReference(wsdlOperationEClass, 0);
		createEReference(wsdlOperationEClass, 1);
		createEAttribute(wsdlOperationEClass, 2);
		createEAttribute(wsdlOperationEClass, 3);
		createEReference(wsdlOperationEClass, 4);
		createEReference(wsdlOperationEClass, 5);
		createEReference(wsdlOperationEClass, 6);
		createEReference(wsdlOperationEClass, 7);

		wsdlDocumentationEClass = createEClass(2);
		createEAttribute(wsdlDocumentationEClass, 0);

		wsdlBindingEClass = createEClass(3);
		createEReference(wsdlBindingEClass, 0);
		createEReference(wsdlBindingEClass, 1);
		createEReference(wsdlBindingEClass, 2);
		createEAttribute(wsdlBindingEClass, 3);
		createEAttribute(wsdlBindingEClass, 4);
		createEReference(wsdlBindingEClass, 5);

		// Wsdl has seven features, IDs 0 to 6, matching the getters from
		// getWsdl_WsdlInformationContainer to getWsdl_ResourceProxy.
		wsdlEClass = createEClass(4);
		createEReference(wsdlEClass, 0);
		createEReference(wsdlEClass, 1);
		createEAttribute(wsdlEClass, 2);
		createEAttribute(wsdlEClass, 3);
		createEReference(wsdlEClass, 4);
		createEReference(wsdlEClass, 5);
		createEReference(wsdlEClass, 6);

		wsdlOperationInformationEClass = createEClass(5);
		createEReference(wsdlOperationInformationEClass, 0);
		createEReference(wsdlOperationInformationEClass, 1);
		createEReference(wsdlOperationInformationEClass, 2);

		// WsdlPart has attributes only, four of them.
		wsdlPartEClass = createEClass(6);
		createEAttribute(wsdlPartEClass, 0);
		createEAttribute(wsdlPartEClass, 1);
		createEAttribute(wsdlPartEClass, 2);
		createEAttribute(wsdlPartEClass, 3);

		wsdlSchemaEClass = createEClass(7);
		createEAttribute(wsdlSchemaEClass, 0);

		// WsdlPort lists its two attributes first and then four references. The other classes that
		// have both kinds begin with a reference.
		wsdlPortEClass = createEClass(8);
		createEAttribute(wsdlPortEClass, 0);
		createEAttribute(wsdlPortEClass, 1);
		createEReference(wsdlPortEClass, 2);
		createEReference(wsdlPortEClass, 3);
		createEReference(wsdlPortEClass, 4);
		createEReference(wsdlPortEClass, 5);

		// The last classifier, ID 9. Its three references get their types and opposites during
		// initialization.
		wsdlPortInformationEClass = createEClass(9);
		createEReference(wsdlPortInformationEClass, 0);
		createEReference(wsdlPortInformationEClass, 1);
		createEReference(wsdlPortInformationEClass, 2);
	}
	/**
	 * Same guard for the second pass, so each package is initialized once however many times
	 * init() chains reach it.
	 */
	private boolean isInitialized = false;

	/**
	 * Gives the package its name and namespace, then completes every class created earlier: Java
	 * instance class, feature names, types, bounds, opposites and flags, plus three operation
	 * signatures. It must run after createPackageContents of this package and of the referenced
	 * packages, because it calls getters that read the class fields and looks up classes from
	 * other packages.
	 */
	public void initializePackageContents() {
		if (isInitialized) return;
		isInitialized = true;

		setName("wsdl");
		setNsPrefix("com.ibm.rational.test.lt.models.wscore.datamodel.wsdl");
		// The same URI that init() uses as the registry key, so lookups by namespace find this
		// package.
		setNsURI("http:///com/ibm/rational/test/lt/models/wscore/datamodel/wsdl.ecore");

		// Cross-package types are fetched from the registry. These lookups rely on init() having
		// already obtained and created the utils, adaptation and xsd packages.
		UtilsPackage theUtilsPackage = (UtilsPackage)EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/utils.ecore");
		AdaptationPackage theAdaptationPackage = (AdaptationPackage)EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/adaptation.ecore");
		XsdPackage theXsdPackage = (XsdPackage)EPackage.Registry.INSTANCE.getEPackage(XsdPackage.eNS_URI);

		// The three booleans after the name mean: not abstract, not an interface, and the last
		// flag true. The same values are used for all ten classes.
		initEClass(wsdlInformationContainerEClass, WsdlInformationContainer.class, "WsdlInformationContainer", false, false, true);
		// Reference arguments in order are: no opposite, no default, bounds 0 and -1 (unbounded),
		// then transient false, volatile false, changeable true, containment true, resolve-proxies
		// false, unsettable false, unique true, derived false and ordered true. So the container
		// owns any number of WsdlSchema objects, and they are stored as part of it.
		initEReference(getWsdlInformationContainer_WsdlSchema(), this.getWsdlSchema(), null, "WsdlSchema", null, 0, -1, WsdlInformationContainer.class, false, false, true, true, false, false, true, false, true);
		// Attribute flags in order are transient, volatile, changeable, unsettable, ID, unique,
		// derived and ordered. Here they give an ordinary stored, changeable string with at most
		// one value, no default and no ID role. Every attribute in this package uses these same
		// flags and bounds.
		initEAttribute(getWsdlInformationContainer_VersionContainer(), ecorePackage.getEString(), "versionContainer", null, 0, 1, WsdlInformationContainer.class, false, false, true, false, false, true, false, true);
		// The schemas that the WSDL's messages use besides its own: a containment, one at most.
		initEReference(getWsdlInformationContainer_AdditionalSchemaCatalog(), theXsdPackage.getXSDCatalog(), null, "additionalSchemaCatalog", null, 0, 1, WsdlInformationContainer.class, false, false, true, true, false, false, true, false, true);

		// Declares an operation with no return type and no parameters; in the metadata it carries
		// only its name.
		addEOperation(wsdlInformationContainerEClass, null, "loadSchemasAsObjects");

		initEClass(wsdlOperationEClass, WsdlOperation.class, "WsdlOperation", false, false, true);
		// Container end of the binding–operation pair: bounds 1 and 1, transient (the ninth
		// argument) and not containment. It is therefore not stored on its own; its value follows
		// from which binding's WsdlOperation list holds the operation.
		initEReference(getWsdlOperation_WsdlBinding(), this.getWsdlBinding(), this.getWsdlBinding_WsdlOperation(), "WsdlBinding", null, 1, 1, WsdlOperation.class, true, false, true, false, false, false, true, false, true);
		initEReference(getWsdlOperation_WsdlDocumentation(), this.getWsdlDocumentation(), null, "WsdlDocumentation", null, 0, 1, WsdlOperation.class, false, false, true, true, false, false, true, false, true);
		initEAttribute(getWsdlOperation_Name(), ecorePackage.getEString(), "name", null, 0, 1, WsdlOperation.class, false, false, true, false, false, true, false, true);
		initEAttribute(getWsdlOperation_Key(), ecorePackage.getEString(), "key", null, 0, 1, WsdlOperation.class, false, false, true, false, false, true, false, true);
		// Lower bound 1 with an unbounded upper bound declares that an operation owns one or more
		// ports. The opposite, WsdlPort's WsdlOperation, keeps both ends in step.
		initEReference(getWsdlOperation_WsdlPort(), this.getWsdlPort(), this.getWsdlPort_WsdlOperation(), "WsdlPort", null, 1, -1, WsdlOperation.class, false, false, true, true, false, false, true, false, true);
		// In and out are separate single containments of the same type, so an operation can hold
		// one WsdlOperationInformation under in and another under out, at most one each.
		initEReference(getWsdlOperation_In(), this.getWsdlOperationInformation(), null, "in", null, 0, 1, WsdlOperation.class, false, false, true, true, false, false, true, false, true);
		initEReference(getWsdlOperation_SimpleProperty(), theUtilsPackage.getSimpleProperty(), null, "SimpleProperty", null, 0, -1, WsdlOperation.class, false, false, true, true, false, false, true, false, true);
		initEReference(getWsdlOperation_Out(), this.getWsdlOperationInformation(), null, "out", null, 0, 1, WsdlOperation.class, false, false, true, true, false, false, true, false, true);

		initEClass(wsdlDocumentationEClass, WsdlDocumentation.class, "WsdlDocumentation", false, false, true);
		initEAttribute(getWsdlDocumentation_Documentation(), ecorePackage.getEString(), "documentation", null, 0, 1, WsdlDocumentation.class, false, false, true, false, false, true, false, true);

		initEClass(wsdlBindingEClass, WsdlBinding.class, "WsdlBinding", false, false, true);
		// Back-reference to the owning Wsdl, transient with bounds 0 and 1, paired with Wsdl's
		// WsdlBinding containment list.
		initEReference(getWsdlBinding_Wsdl(), this.getWsdl(), this.getWsdl_WsdlBinding(), "Wsdl", null, 0, 1, WsdlBinding.class, true, false, true, false, false, false, true, false, true);
		initEReference(getWsdlBinding_WsdlDocumentation(), this.getWsdlDocumentation(), null, "WsdlDocumentation", null, 0, 1, WsdlBinding.class, false, false, true, true, false, false, true, false, true);
		initEReference(getWsdlBinding_WsdlOperation(), this.getWsdlOperation(), this.getWsdlOperation_WsdlBinding(), "WsdlOperation", null, 0, -1, WsdlBinding.class, false, false, true, true, false, false, true, false, true);
		initEAttribute(getWsdlBinding_Name(), ecorePackage.getEString(), "name", null, 0, 1, WsdlBinding.class, false, false, true, false, false, true, false, true);
		initEAttribute(getWsdlBinding_Key(), ecorePackage.getEString(), "key", null, 0, 1, WsdlBinding.class, false, false, true, false, false, true, false, true);
		initEReference(getWsdlBinding_SimpleProperty(), theUtilsPackage.getSimpleProperty(), null, "SimpleProperty", null, 0, -1, WsdlBinding.class, false, false, true, true, false, false, true, false, true);

		initEClass(wsdlEClass, Wsdl.class, "Wsdl", false, false, true);
		// Exactly one information container per Wsdl (bounds 1 and 1), held by containment.
		initEReference(getWsdl_WsdlInformationContainer(), this.getWsdlInformationContainer(), null, "WsdlInformationContainer", null, 1, 1, Wsdl.class, false, false, true, true, false, false, true, false, true);
		initEReference(getWsdl_WsdlBinding(), this.getWsdlBinding(), this.getWsdlBinding_Wsdl(), "WsdlBinding", null, 0, -1, Wsdl.class, false, false, true, true, false, false, true, false, true);
		initEAttribute(getWsdl_Name(), ecorePackage.getEString(), "name", null, 0, 1, Wsdl.class, false, false, true, false, false, true, false, true);
		initEAttribute(getWsdl_Key(), ecorePackage.getEString(), "key", null, 0, 1, Wsdl.class, false, false, true, false, false, true, false, true);
		initEReference(getWsdl_WsdlDocumentation(), this.getWsdlDocumentation(), null, "WsdlDocumentation", null, 0, 1, Wsdl.class, false, false, true, true, false, false, true, false, true);
		initEReference(getWsdl_SimpleProperty(), theUtilsPackage.getSimpleProperty(), null, "SimpleProperty", null, 0, -1, Wsdl.class, false, false, true, true, false, false, true, false, true);
		// Also a 1..1 containment, but typed by the adaptation package's ResourceProxy, which is
		// why that package was looked up above.
		initEReference(getWsdl_ResourceProxy(), theAdaptationPackage.getResourceProxy(), null, "ResourceProxy", null, 1, 1, Wsdl.class, false, false, true, true, false, false, true, false, true);

		initEClass(wsdlOperationInformationEClass, WsdlOperationInformation.class, "WsdlOperationInformation", false, false, true);
		initEReference(getWsdlOperationInformation_SimpleProperty(), theUtilsPackage.getSimpleProperty(), null, "SimpleProperty", null, 0, -1, WsdlOperationInformation.class, false, false, true, true, false, false, true, false, true);
		// Both part features hold WsdlPart objects by containment: any number in WsdlPart and at
		// most one in headerPart. A contained object has a single container, so a given part
		// object sits in only one of them at a time.
		initEReference(getWsdlOperationInformation_WsdlPart(), this.getWsdlPart(), null, "WsdlPart", null, 0, -1, WsdlOperationInformation.class, false, false, true, true, false, false, true, false, true);
		initEReference(getWsdlOperationInformation_HeaderPart(), this.getWsdlPart(), null, "headerPart", null, 0, 1, WsdlOperationInformation.class, false, false, true, true, false, false, true, false, true);

		initEClass(wsdlPartEClass, WsdlPart.class, "WsdlPart", false, false, true);
		// EBooleanObject maps to java.lang.Boolean, so element can be true, false, or null when it
		// was never set.
		initEAttribute(getWsdlPart_Element(), ecorePackage.getEBooleanObject(), "element", null, 0, 1, WsdlPart.class, false, false, true, false, false, true, false, true);
		initEAttribute(getWsdlPart_NameSpaceURI(), ecorePackage.getEString(), "nameSpaceURI", null, 0, 1, WsdlPart.class, false, false, true, false, false, true, false, true);
		initEAttribute(getWsdlPart_LocalPart(), ecorePackage.getEString(), "localPart", null, 0, 1, WsdlPart.class, false, false, true, false, false, true, false, true);
		initEAttribute(getWsdlPart_PartName(), ecorePackage.getEString(), "partName", null, 0, 1, WsdlPart.class, false, false, true, false, false, true, false, true);

		initEClass(wsdlSchemaEClass, WsdlSchema.class, "WsdlSchema", false, false, true);
		initEAttribute(getWsdlSchema_Document(), ecorePackage.getEString(), "document", null, 0, 1, WsdlSchema.class, false, false, true, false, false, true, false, true);

		initEClass(wsdlPortEClass, WsdlPort.class, "WsdlPort", false, false, true);
		initEAttribute(getWsdlPort_Name(), ecorePackage.getEString(), "name", null, 0, 1, WsdlPort.class, false, false, true, false, false, true, false, true);
		initEAttribute(getWsdlPort_UniqueID(), ecorePackage.getEString(), "uniqueID", null, 0, 1, WsdlPort.class, false, false, true, false, false, true, false, true);
		// Transient 1..1 container link from a port to its operation, the opposite of
		// WsdlOperation's WsdlPort list.
		initEReference(getWsdlPort_WsdlOperation(), this.getWsdlOperation(), this.getWsdlOperation_WsdlPort(), "WsdlOperation", null, 1, 1, WsdlPort.class, true, false, true, false, false, false, true, false, true);
		initEReference(getWsdlPort_SimpleProperty(), theUtilsPackage.getSimpleProperty(), null, "SimpleProperty", null, 0, -1, WsdlPort.class, false, false, true, true, false, false, true, false, true);
		// In and out name different opposites, inport and outport. Setting a port's in updates
		// that information object's inport, and setting out updates outport.
		initEReference(getWsdlPort_In(), this.getWsdlPortInformation(), this.getWsdlPortInformation_Inport(), "in", null, 0, 1, WsdlPort.class, false, false, true, true, false, false, true, false, true);
		initEReference(getWsdlPort_Out(), this.getWsdlPortInformation(), this.getWsdlPortInformation_Outport(), "out", null, 0, 1, WsdlPort.class, false, false, true, true, false, false, true, false, true);

		initEClass(wsdlPortInformationEClass, WsdlPortInformation.class, "WsdlPortInformation", false, false, true);
		// Inport and outport are both transient container ends with bounds 1 and 1.
		initEReference(getWsdlPortInformation_Inport(), this.getWsdlPort(), this.getWsdlPort_In(), "inport", null, 1, 1, WsdlPortInformation.class, true, false, true, false, false, false, true, false, true);
		initEReference(getWsdlPortInformation_Outport(), this.getWsdlPort(), this.getWsdlPort_Out(), "outport", null, 1, 1, WsdlPortInformation.class, true, false, true, false, false, false, true, false, true);
		initEReference(getWsdlPortInformation_SimpleProperty(), theUtilsPackage.getSimpleProperty(), null, "SimpleProperty", null, 0, -1, WsdlPortInformation.class, false, false, true, true, false, false, true, false, true);

		// Operation signature with a string result whose bounds are 0 and 1.
		addEOperation(wsdlPortInformationEClass, ecorePackage.getEString(), "getSecurityOperationAliasName", 0, 1);
	
		// A null return type declares a void operation. The returned EOperation is kept so the
		// next call can attach a parameter to it.
		EOperation op = addEOperation(wsdlPortInformationEClass, null, "setSecurityOperationAliasName");
		
		// A single string parameter named alias, with bounds 0 and 1.
		addEParameter(op, ecorePackage.getEString(), "alias", 0, 1);

	}

} //WsdlPackageImpl
