/*
 * Builds and publishes the Ecore metadata for the utils model package: five classes
 * (SimpleProperty, IStream, RawContent, ReferencedString, ExtendedSimpleProperty) with their
 * attributes, supertypes and operations. The static init() obtains this package and the fifteen
 * related wscore packages, runs createPackageContents() on all of them and then
 * initializePackageContents() on all of them, and finally freezes this package. The two phases
 * have to stay in that order because initialization links classes across packages, which only
 * works once every package has created its classes. The EClass fields are shared state:
 * createPackageContents() fills them and every getter and initializePackageContents() reads them.
 */
package com.ibm.rational.test.lt.models.wscore.utils.impl;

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
import com.ibm.rational.test.lt.models.wscore.datamodel.xsd.XsdPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.xsd.impl.XsdPackageImpl;
import com.ibm.rational.test.lt.models.wscore.transport.TransportPackage;
import com.ibm.rational.test.lt.models.wscore.transport.impl.TransportPackageImpl;
import com.ibm.rational.test.lt.models.wscore.types.TypesPackage;
import com.ibm.rational.test.lt.models.wscore.types.impl.TypesPackageImpl;
import com.ibm.rational.test.lt.models.wscore.utils.ExtendedSimpleProperty;
import com.ibm.rational.test.lt.models.wscore.utils.IStream;
import com.ibm.rational.test.lt.models.wscore.utils.RawContent;
import com.ibm.rational.test.lt.models.wscore.utils.ReferencedString;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.test.lt.models.wscore.utils.UtilsFactory;
import com.ibm.rational.test.lt.models.wscore.utils.UtilsPackage;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EPackageImpl;

public class UtilsPackageImpl extends EPackageImpl implements UtilsPackage {

	/**
	 * Stays null until createPackageContents() runs, and the same holds for the other four EClass
	 * fields below. The matching getters return null before then, and the attribute getters throw
	 * because they dereference the field.
	 */
	private EClass simplePropertyEClass = null;

	private EClass iStreamEClass = null;

	private EClass rawContentEClass = null;

	private EClass referencedStringEClass = null;

	private EClass extendedSimplePropertyEClass = null;

	/**
	 * Private, so instances come only from init(). It passes the namespace URI used throughout
	 * this class and the utils factory, which getUtilsFactory() later casts back.
	 */
	private UtilsPackageImpl() {
		super("http:///com/ibm/rational/test/lt/models/wscore/utils.ecore", UtilsFactory.eINSTANCE);
	}

	/**
	 * Static guard that makes init() run its body once per class loader. Later calls just return
	 * whatever the global registry holds under the utils URI.
	 */
	private static boolean isInited = false;

	/**
	 * Returns the registry's UtilsPackageImpl if one is already there and otherwise constructs
	 * one. It then gathers the related packages and drives the create, initialize and freeze
	 * steps. A second call skips all of this.
	 */
	public static UtilsPackage init() {
		if (isInited) return (UtilsPackage)EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/utils.ecore");

		// Obtain or create package
		UtilsPackageImpl theUtilsPackage = (UtilsPackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/utils.ecore") instanceof UtilsPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/utils.ecore") : new UtilsPackageImpl());

		// Set before the dependencies are touched, so a nested call to init() made while they load
		// returns at once instead of building a second instance.
		isInited = true;

		// Initialize simple dependencies
		TypesPackageImpl theTypesPackage = (TypesPackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/types.ecore") instanceof TypesPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/types.ecore") : TypesPackage.eINSTANCE); 
		// Each dependency follows the same pattern: use the registry entry when it is already the
		// implementation class, or fall back to the package's eINSTANCE. Either way the result is
		// cast to the Impl type, because only the Impl exposes createPackageContents() and
		// initializePackageContents().
		TransportPackageImpl theTransportPackage = (TransportPackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/transport.ecore") instanceof TransportPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/transport.ecore") : TransportPackage.eINSTANCE); 
		DatamodelPackageImpl theDatamodelPackage = (DatamodelPackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel.ecore") instanceof DatamodelPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel.ecore") : DatamodelPackage.eINSTANCE); 
		MimePackageImpl theMimePackage = (MimePackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/mime.ecore") instanceof MimePackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/mime.ecore") : MimePackage.eINSTANCE); 
		WsdlPackageImpl theWsdlPackage = (WsdlPackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/wsdl.ecore") instanceof WsdlPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/wsdl.ecore") : WsdlPackage.eINSTANCE); 
		ProtocolPackageImpl theProtocolPackage = (ProtocolPackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol.ecore") instanceof ProtocolPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol.ecore") : ProtocolPackage.eINSTANCE); 
		HttpPackageImpl theHttpPackage = (HttpPackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol/http.ecore") instanceof HttpPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol/http.ecore") : HttpPackage.eINSTANCE); 
		JmsPackageImpl theJmsPackage = (JmsPackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol/jms.ecore") instanceof JmsPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol/jms.ecore") : JmsPackage.eINSTANCE); 
		MqPackageImpl theMqPackage = (MqPackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol/mq.ecore") instanceof MqPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol/mq.ecore") : MqPackage.eINSTANCE); 
		SerializationPackageImpl theSerializationPackage = (SerializationPackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/serialization.ecore") instanceof SerializationPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/serialization.ecore") : SerializationPackage.eINSTANCE); 
		SecurityPackageImpl theSecurityPackage = (SecurityPackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/security.ecore") instanceof SecurityPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/security.ecore") : SecurityPackage.eINSTANCE); 
		XmlsecPackageImpl theXmlsecPackage = (XmlsecPackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/security/xmlsec.ecore") instanceof XmlsecPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/security/xmlsec.ecore") : XmlsecPackage.eINSTANCE); 
		XmlPackageImpl theXmlPackage = (XmlPackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/xml.ecore") instanceof XmlPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/xml.ecore") : XmlPackage.eINSTANCE); 
		AdaptationPackageImpl theAdaptationPackage = (AdaptationPackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/adaptation.ecore") instanceof AdaptationPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/adaptation.ecore") : AdaptationPackage.eINSTANCE); 
		XsdPackageImpl theXsdPackage = (XsdPackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/xsd.ecore") instanceof XsdPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/xsd.ecore") : XsdPackage.eINSTANCE); 

		// Create package meta-data objects
		theUtilsPackage.createPackageContents();
		// Every package creates its bare classes and features before any package is initialized.
		// Initialization looks up classes and data types in other packages (for example
		// IElementReferencable, IRegularExpression, InputStream), and those lookups would return
		// null if the owning package had not yet created them.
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
		theXsdPackage.createPackageContents();

		// Initialize created meta-data
		theUtilsPackage.initializePackageContents();
		// The second phase sets names, supertypes, attribute types and operations. Each package's
		// isInitialized flag makes a repeated call from another package's setup a no-op.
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
		theXsdPackage.initializePackageContents();

		// Mark meta-data to indicate it can't be changed
		theUtilsPackage.freeze();

		// Only this package is frozen before it is returned, so its metadata can no longer be
		// changed. The other packages are created and initialized here but not frozen by this
		// method.
		return theUtilsPackage;
	}

	public EClass getSimpleProperty() {
		return simplePropertyEClass;
	}

	/**
	 * Indexes into the class's own features, not the inherited ones. Index 0 is whichever
	 * attribute createPackageContents() created first for SimpleProperty, so the numeric ids
	 * passed there do not decide this position.
	 */
	public EAttribute getSimpleProperty_Value() {
		return (EAttribute)simplePropertyEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * Index 1 is the second attribute created for SimpleProperty, which
	 * initializePackageContents() names "name". Swapping the two createEAttribute calls would swap
	 * what this getter and getSimpleProperty_Value() return.
	 */
	public EAttribute getSimpleProperty_Name() {
		return (EAttribute)simplePropertyEClass.getEStructuralFeatures().get(1);
	}

	public EClass getIStream() {
		return iStreamEClass;
	}

	public EClass getRawContent() {
		return rawContentEClass;
	}

	/**
	 * RawContent creates a single attribute, so index 0 is the "content" string.
	 */
	public EAttribute getRawContent_Content() {
		return (EAttribute)rawContentEClass.getEStructuralFeatures().get(0);
	}

	public EClass getReferencedString() {
		return referencedStringEClass;
	}

	public EAttribute getReferencedString_Value() {
		return (EAttribute)referencedStringEClass.getEStructuralFeatures().get(0);
	}

	public EClass getExtendedSimpleProperty() {
		return extendedSimplePropertyEClass;
	}

	/**
	 * getEStructuralFeatures() holds only local features, so index 0 is "type" even though
	 * ExtendedSimpleProperty also inherits value and name from SimpleProperty.
	 */
	public EAttribute getExtendedSimpleProperty_Type() {
		return (EAttribute)extendedSimplePropertyEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getExtendedSimpleProperty_Editable() {
		return (EAttribute)extendedSimplePropertyEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * The factory was supplied to the constructor as UtilsFactory.eINSTANCE, so this cast yields
	 * that same object.
	 */
	public UtilsFactory getUtilsFactory() {
		return (UtilsFactory)getEFactoryInstance();
	}

	/**
	 * Per-instance guard so that createPackageContents() builds its classes once even when several
	 * packages' setup calls it.
	 */
	private boolean isCreated = false;

	/**
	 * Creates empty EClass and EAttribute shells, keyed by the classifier and feature ids given.
	 * The order of the createEAttribute calls within each class sets the list positions that the
	 * attribute getters above rely on.
	 */
	public void createPackageContents() {
		if (isCreated) return;
		isCreated = true;

		// Create classes and their features
		simplePropertyEClass = createEClass(0);
		// Creates value first and name second for SimpleProperty. getSimpleProperty_Value() reads
		// index 0 and getSimpleProperty_Name() reads index 1.
		createEAttribute(simplePropertyEClass, 2);
		createEAttribute(simplePropertyEClass, 3);

		// IStream gets no attributes; initializePackageContents() gives it only an operation.
		iStreamEClass = createEClass(1);

		rawContentEClass = createEClass(2);
		createEAttribute(rawContentEClass, 0);

		referencedStringEClass = createEClass(3);
		createEAttribute(referencedStringEClass, 1);

		// Unlike the lines above, this uses the named constants from UtilsPackage rather than
		// literal numbers. Type is created before editable, which matches get(0) and get(1) in the
		// getters.
		extendedSimplePropertyEClass = createEClass(EXTENDED_SIMPLE_PROPERTY);
		createEAttribute(extendedSimplePropertyEClass, EXTENDED_SIMPLE_PROPERTY__TYPE);
		createEAttribute(extendedSimplePropertyEClass, EXTENDED_SIMPLE_PROPERTY__EDITABLE);
	}

	/**
	 * Per-instance guard that lets initializePackageContents() run once per package instance.
	 */
	private boolean isInitialized = false;

	/**
	 * Requires createPackageContents() to have run on this package and on the adaptation,
	 * datamodel and types packages, because it reads their EClasses and data types.
	 */
	public void initializePackageContents() {
		if (isInitialized) return;
		isInitialized = true;

		// Initialize package
		setName("utils");
		// The namespace URI set here is the same string used for the registry lookups in init()
		// and passed to the constructor. Changing only one of them would break those lookups.
		setNsPrefix("com.ibm.rational.test.lt.models.wscore.utils");
		setNsURI("http:///com/ibm/rational/test/lt/models/wscore/utils.ecore");

		// Obtain other dependent packages
		AdaptationPackage theAdaptationPackage = (AdaptationPackage)EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/adaptation.ecore");
		// These are read straight from the global registry and cast. A package missing from the
		// registry gives null, and the supertype lines below would then throw.
		DatamodelPackage theDatamodelPackage = (DatamodelPackage)EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel.ecore");
		TypesPackage theTypesPackage = (TypesPackage)EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/types.ecore");

		// Add supertypes to classes
		simplePropertyEClass.getESuperTypes().add(theAdaptationPackage.getIElementReferencable());
		// SimpleProperty takes two supertypes, in this order, from other packages.
		// ReferencedString shares the first of them.
		simplePropertyEClass.getESuperTypes().add(theDatamodelPackage.getIRegularExpression());
		rawContentEClass.getESuperTypes().add(this.getIStream());
		referencedStringEClass.getESuperTypes().add(theAdaptationPackage.getIElementReferencable());
		// ExtendedSimpleProperty extends SimpleProperty. Its instances therefore carry value and
		// name, plus the type and editable attributes declared below.
		extendedSimplePropertyEClass.getESuperTypes().add(this.getSimpleProperty());

		// Initialize classes, features, and operations
		initEClass(simplePropertyEClass, SimpleProperty.class, "SimpleProperty", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Both SimpleProperty strings are optional (bounds 0..1) with no default, changeable, and
		// not transient, so they are kept when a model is saved.
		initEAttribute(getSimpleProperty_Value(), ecorePackage.getEString(), "value", null, 0, 1, SimpleProperty.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getSimpleProperty_Name(), ecorePackage.getEString(), "name", null, 0, 1, SimpleProperty.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// Declares a create_clone operation on SimpleProperty that returns a SimpleProperty, with
		// bounds 0..1.
		addEOperation(simplePropertyEClass, this.getSimpleProperty(), "create_clone", 0, 1);

		// IStream is both abstract and an interface, so the model cannot instantiate it directly.
		// Its only content is the getInputStream operation, typed by the types package's
		// InputStream.
		initEClass(iStreamEClass, IStream.class, "IStream", IS_ABSTRACT, IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		addEOperation(iStreamEClass, theTypesPackage.getInputStream(), "getInputStream", 0, 1);

		// RawContent is concrete and gets getInputStream from its IStream supertype, plus its own
		// optional content string.
		initEClass(rawContentEClass, RawContent.class, "RawContent", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getRawContent_Content(), ecorePackage.getEString(), "content", null, 0, 1, RawContent.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(referencedStringEClass, ReferencedString.class, "ReferencedString", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getReferencedString_Value(), ecorePackage.getEString(), "value", null, 0, 1, ReferencedString.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(extendedSimplePropertyEClass, ExtendedSimpleProperty.class, "ExtendedSimpleProperty", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getExtendedSimpleProperty_Type(), ecorePackage.getEString(), "type", null, 0, 1, ExtendedSimpleProperty.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Editable is an EBoolean whose default literal is the string "true". An
		// ExtendedSimpleProperty that never sets it therefore reads as editable, whereas type has
		// no default.
		initEAttribute(getExtendedSimpleProperty_Editable(), ecorePackage.getEBoolean(), "editable", "true", 0, 1, ExtendedSimpleProperty.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// Create resource
		createResource("http:///com/ibm/rational/test/lt/models/wscore/utils.ecore");

	}

}
