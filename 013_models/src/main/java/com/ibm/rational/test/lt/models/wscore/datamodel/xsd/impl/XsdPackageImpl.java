/*
 * Builds and serves the Ecore metadata for the XSD catalog model: a catalog class holding a name,
 * a scope and a list of contained references, a reference class with a target namespace, a path
 * and a path kind, and two enums for those kinds. The static init() finds or makes the single
 * package instance, gathers every package it depends on, creates the contents of all of them, then
 * initializes all of them, and finally freezes this one. Contents are built in two phases:
 * createPackageContents makes empty classifiers and features by numeric id, and
 * initializePackageContents names and types them. The feature getters fetch features by position,
 * so their indexes must match the order used in createPackageContents.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.xsd.impl;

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
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.impl.WsdlPackageImpl;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.impl.XmlPackageImpl;
import com.ibm.rational.test.lt.models.wscore.datamodel.xsd.XSDCatalog;
import com.ibm.rational.test.lt.models.wscore.datamodel.xsd.XSDCatalogScope;
import com.ibm.rational.test.lt.models.wscore.datamodel.xsd.XSDPathKind;
import com.ibm.rational.test.lt.models.wscore.datamodel.xsd.XSDReference;
import com.ibm.rational.test.lt.models.wscore.datamodel.xsd.XsdFactory;
import com.ibm.rational.test.lt.models.wscore.datamodel.xsd.XsdPackage;
import com.ibm.rational.test.lt.models.wscore.transport.TransportPackage;
import com.ibm.rational.test.lt.models.wscore.transport.impl.TransportPackageImpl;
import com.ibm.rational.test.lt.models.wscore.types.TypesPackage;
import com.ibm.rational.test.lt.models.wscore.types.impl.TypesPackageImpl;
import com.ibm.rational.test.lt.models.wscore.utils.UtilsPackage;
import com.ibm.rational.test.lt.models.wscore.utils.impl.UtilsPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * An implementation of the model <b>Package</b>.
 */
public class XsdPackageImpl extends EPackageImpl implements XsdPackage {
	/**
	 * Classifier id 1; stays null until createPackageContents runs, so getXSDReference and its
	 * feature getters return null or fail before that.
	 */
	private EClass xsdReferenceEClass = null;

	/**
	 * Classifier id 0, the catalog class; filled with three features in createPackageContents.
	 */
	private EClass xsdCatalogEClass = null;

	/**
	 * Enum classifier id 3, holding the three path kind literals.
	 */
	private EEnum xsdPathKindEEnum = null;

	/**
	 * Enum classifier id 2, holding the two catalog scope literals.
	 */
	private EEnum xsdCatalogScopeEEnum = null;

	/**
	 * Passes the namespace URI and the XSD factory to the base package; being private, instances
	 * come only from init().
	 */
	private XsdPackageImpl() {
		super("http:///com/ibm/rational/test/lt/models/wscore/datamodel/xsd.ecore", XsdFactory.eINSTANCE);
	}

	/**
	 * Shared by all callers of init(); once true, init() stops building and only looks the package
	 * up in the global registry.
	 */
	private static boolean isInited = false;

	/**
	 * Returns the package for this namespace URI, building it with all its dependent packages on
	 * the first call.
	 */
	public static XsdPackage init() {
		// On repeat calls the result is whatever the global registry maps the URI to; nothing is
		// rebuilt.
		if (isInited)
			return (XsdPackage) EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/xsd.ecore");

		// Obtain or create and register package
		XsdPackageImpl theXsdPackage = (XsdPackageImpl) (EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/xsd.ecore") instanceof XsdPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/xsd.ecore") : new XsdPackageImpl());

		// Set before the dependent packages are fetched, so any nested call to init() made while
		// they load returns early at the check above instead of building a second instance.
		isInited = true;

		// Obtain or create and register interdependencies
		UtilsPackageImpl theUtilsPackage = (UtilsPackageImpl) (EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/utils.ecore") instanceof UtilsPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/utils.ecore") : UtilsPackage.eINSTANCE);
		// Each dependency follows the same rule: reuse the registry entry if it is already the
		// implementation class, otherwise take the interface's eINSTANCE; either way the result is
		// cast to the implementation so its two setup phases can be called.
		TypesPackageImpl theTypesPackage = (TypesPackageImpl) (EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/types.ecore") instanceof TypesPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/types.ecore") : TypesPackage.eINSTANCE);
		TransportPackageImpl theTransportPackage = (TransportPackageImpl) (EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/transport.ecore") instanceof TransportPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/transport.ecore") : TransportPackage.eINSTANCE);
		DatamodelPackageImpl theDatamodelPackage = (DatamodelPackageImpl) (EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel.ecore") instanceof DatamodelPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel.ecore") : DatamodelPackage.eINSTANCE);
		MimePackageImpl theMimePackage = (MimePackageImpl) (EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/mime.ecore") instanceof MimePackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/mime.ecore") : MimePackage.eINSTANCE);
		WsdlPackageImpl theWsdlPackage = (WsdlPackageImpl) (EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/wsdl.ecore") instanceof WsdlPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/wsdl.ecore") : WsdlPackage.eINSTANCE);
		ProtocolPackageImpl theProtocolPackage = (ProtocolPackageImpl) (EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol.ecore") instanceof ProtocolPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol.ecore") : ProtocolPackage.eINSTANCE);
		HttpPackageImpl theHttpPackage = (HttpPackageImpl) (EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol/http.ecore") instanceof HttpPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol/http.ecore") : HttpPackage.eINSTANCE);
		JmsPackageImpl theJmsPackage = (JmsPackageImpl) (EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol/jms.ecore") instanceof JmsPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol/jms.ecore") : JmsPackage.eINSTANCE);
		MqPackageImpl theMqPackage = (MqPackageImpl) (EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol/mq.ecore") instanceof MqPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol/mq.ecore") : MqPackage.eINSTANCE);
		SerializationPackageImpl theSerializationPackage = (SerializationPackageImpl) (EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/serialization.ecore") instanceof SerializationPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/serialization.ecore") : SerializationPackage.eINSTANCE);
		SecurityPackageImpl theSecurityPackage = (SecurityPackageImpl) (EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/security.ecore") instanceof SecurityPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/security.ecore") : SecurityPackage.eINSTANCE);
		XmlsecPackageImpl theXmlsecPackage = (XmlsecPackageImpl) (EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/security/xmlsec.ecore") instanceof XmlsecPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/security/xmlsec.ecore") : XmlsecPackage.eINSTANCE);
		XmlPackageImpl theXmlPackage = (XmlPackageImpl) (EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/xml.ecore") instanceof XmlPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/xml.ecore") : XmlPackage.eINSTANCE);
		AdaptationPackageImpl theAdaptationPackage = (AdaptationPackageImpl) (EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/adaptation.ecore") instanceof AdaptationPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/adaptation.ecore") : AdaptationPackage.eINSTANCE);

		// Create package meta-data objects
		theXsdPackage.createPackageContents();
		// Every package creates its contents before any package initializes them, because
		// initialization links features to classifiers, which must already exist; a package's
		// initialization can then refer to another package's classes.
		theUtilsPackage.createPackageContents();
		theTypesPackage.createPackageContents();
		theTransportPackage.createPackageContents();
		theDatamodelPackage.createPackageContents();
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

		// Initialize created meta-data
		theXsdPackage.initializePackageContents();
		// Each package's own isInitialized flag turns these calls into no-ops for a package that
		// was already set up elsewhere.
		theUtilsPackage.initializePackageContents();
		theTypesPackage.initializePackageContents();
		theTransportPackage.initializePackageContents();
		theDatamodelPackage.initializePackageContents();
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

		// Mark meta-data to indicate it can't be changed
		theXsdPackage.freeze();

		// Only the XSD package is frozen by this method; the dependent packages are created and
		// initialized here but not frozen.
		return theXsdPackage;
	}

	/**
	 * Null before createPackageContents has run.
	 */
	public EClass getXSDReference() {
		return xsdReferenceEClass;
	}

	/**
	 * Position 0 of the reference class features, the first attribute created for it, later
	 * initialized as targetNamespace.
	 */
	public EAttribute getXSDReference_TargetNamespace() {
		return (EAttribute) xsdReferenceEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * Position 1, initialized as the string attribute path.
	 */
	public EAttribute getXSDReference_Path() {
		return (EAttribute) xsdReferenceEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * Position 2, initialized as pathKind with the XSDPathKind enum as its type.
	 */
	public EAttribute getXSDReference_PathKind() {
		return (EAttribute) xsdReferenceEClass.getEStructuralFeatures().get(2);
	}

	public EClass getXSDCatalog() {
		return xsdCatalogEClass;
	}

	/**
	 * Position 2 because createPackageContents adds the two catalog attributes first (positions 0
	 * and 1) and the reference third; reordering those calls would make this cast fail.
	 */
	public EReference getXSDCatalog_References() {
		return (EReference) xsdCatalogEClass.getEStructuralFeatures().get(2);
	}

	/**
	 * Position 0, the first catalog feature, initialized as the string attribute name.
	 */
	public EAttribute getXSDCatalog_Name() {
		return (EAttribute) xsdCatalogEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * Position 1, initialized as scope with the XSDCatalogScope enum as its type.
	 */
	public EAttribute getXSDCatalog_Scope() {
		return (EAttribute) xsdCatalogEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * Null before createPackageContents has run.
	 */
	public EEnum getXSDPathKind() {
		return xsdPathKindEEnum;
	}

	/**
	 * Null before createPackageContents has run.
	 */
	public EEnum getXSDCatalogScope() {
		return xsdCatalogScopeEEnum;
	}

	/**
	 * The factory set in the constructor, XsdFactory.eINSTANCE, cast back to its own type.
	 */
	public XsdFactory getXsdFactory() {
		return (XsdFactory) getEFactoryInstance();
	}

	/**
	 * Guards createPackageContents so a second call, for example from another package's init, does
	 * not add duplicate classifiers.
	 */
	private boolean isCreated = false;

	/**
	 * Makes bare classifiers and features with numeric ids only; names, types and bounds come
	 * later in initializePackageContents, which relies on these fields being set.
	 */
	public void createPackageContents() {
		if (isCreated)
			return;
		isCreated = true;

		// Create classes and their features
		xsdCatalogEClass = createEClass(0);
		// Feature ids within the catalog: 0 and 1 are attributes, 2 is the reference; the getters
		// read the feature list at these same positions.
		createEAttribute(xsdCatalogEClass, 0);
		createEAttribute(xsdCatalogEClass, 1);
		createEReference(xsdCatalogEClass, 2);

		// The reference class takes id 1 after the catalog's id 0, so classifier ids follow the
		// order of creation.
		xsdReferenceEClass = createEClass(1);
		createEAttribute(xsdReferenceEClass, 0);
		createEAttribute(xsdReferenceEClass, 1);
		createEAttribute(xsdReferenceEClass, 2);

		// Create enums
		xsdCatalogScopeEEnum = createEEnum(2);
		// The enums continue the classifier numbering after the two classes: scope is 2, path kind
		// is 3.
		xsdPathKindEEnum = createEEnum(3);
	}

	private boolean isInitialized = false;

	/**
	 * Fills in what createPackageContents made; it calls the feature getters, so
	 * createPackageContents must already have run or those getters fail.
	 */
	public void initializePackageContents() {
		if (isInitialized)
			return;
		isInitialized = true;

		// Initialize package
		setName("xsd");
		// The URI set here is the same one used in the constructor and in every registry lookup in
		// init().
		setNsPrefix("com.ibm.rational.test.lt.models.wscore.datamodel.xsd");
		setNsURI("http:///com/ibm/rational/test/lt/models/wscore/datamodel/xsd.ecore");

		// Initialize classes and features
		initEClass(xsdCatalogEClass, XSDCatalog.class, "XSDCatalog", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// An optional single string, bounds 0 to 1, with no default value.
		initEAttribute(getXSDCatalog_Name(), ecorePackage.getEString(), "name", null, 0, 1, XSDCatalog.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Optional single value typed by this package's scope enum; the default text "WORKSPACE"
		// must name one of the literals added below, here WORKSPACE_LITERAL.
		initEAttribute(getXSDCatalog_Scope(), this.getXSDCatalogScope(), "scope", "WORKSPACE", 0, 1, XSDCatalog.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// A containment list with upper bound -1, meaning no limit: the catalog owns its
		// XSDReference objects, and since they are contained, proxies are not resolved.
		initEReference(getXSDCatalog_References(), this.getXSDReference(), null, "references", null, 0, -1, XSDCatalog.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// Like the catalog, a concrete class whose instance class is the generated XSDReference
		// interface.
		initEClass(xsdReferenceEClass, XSDReference.class, "XSDReference", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Optional single string with no default; along with path and pathKind it describes one
		// referenced schema.
		initEAttribute(getXSDReference_TargetNamespace(), ecorePackage.getEString(), "targetNamespace", null, 0, 1, XSDReference.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getXSDReference_Path(), ecorePackage.getEString(), "path", null, 0, 1, XSDReference.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Defaults to "WORKSPACE", matching XSDPathKind.WORKSPACE_LITERAL added at the end of this
		// method.
		initEAttribute(getXSDReference_PathKind(), this.getXSDPathKind(), "pathKind", "WORKSPACE", 0, 1, XSDReference.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// Initialize enums and add enum literals
		initEEnum(xsdCatalogScopeEEnum, XSDCatalogScope.class, "XSDCatalogScope");
		// Literals are added in this order, so WORKSPACE comes before PROJECT in the scope enum.
		addEEnumLiteral(xsdCatalogScopeEEnum, XSDCatalogScope.WORKSPACE_LITERAL);
		addEEnumLiteral(xsdCatalogScopeEEnum, XSDCatalogScope.PROJECT_LITERAL);

		initEEnum(xsdPathKindEEnum, XSDPathKind.class, "XSDPathKind");
		// The path kind enum has three literals, in the order WORKSPACE, FILE_SYSTEM, HTTP.
		addEEnumLiteral(xsdPathKindEEnum, XSDPathKind.WORKSPACE_LITERAL);
		addEEnumLiteral(xsdPathKindEEnum, XSDPathKind.FILE_SYSTEM_LITERAL);
		addEEnumLiteral(xsdPathKindEEnum, XSDPathKind.HTTP_LITERAL);
	}

} //XsdPackageImpl
