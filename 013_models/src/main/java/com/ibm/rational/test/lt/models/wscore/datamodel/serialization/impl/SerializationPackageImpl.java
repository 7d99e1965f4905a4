/*
 * Builds and registers the EMF metamodel for the serialization package. The package holds two
 * classes: ElementSerializer, an abstract interface class with fromString and toString operations,
 * and DefaultSerializer, a concrete subtype of it. The static init method is the entry point. It
 * fetches this package from the global EPackage registry or constructs it, and fetches each
 * dependent wscore package the same way. It then runs createPackageContents on every package
 * before running initializePackageContents on every package, and finally freezes this package.
 * Boolean guards make init, createPackageContents and initializePackageContents do their work only
 * once.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.serialization.impl;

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
import com.ibm.rational.test.lt.models.wscore.datamodel.serialization.DefaultSerializer;
import com.ibm.rational.test.lt.models.wscore.datamodel.serialization.ElementSerializer;
import com.ibm.rational.test.lt.models.wscore.datamodel.serialization.SerializationFactory;
import com.ibm.rational.test.lt.models.wscore.datamodel.serialization.SerializationPackage;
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

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EOperation;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * Runtime metadata object for the serialization model; callers reach it through init, since the
 * constructor is private.
 */
public class SerializationPackageImpl extends EPackageImpl implements SerializationPackage
{

	// Feature supported by the package.
	private EClass						elementSerializerEClass	= null;

	/**
	 * Both EClass fields stay null until createPackageContents runs, and the accessors return them
	 * as they are, so reading them earlier yields null.
	 */
	private EClass						defaultSerializerEClass	= null;

	// Singleton
	private SerializationPackageImpl()
	{
		// The namespace URI given here is the same key init uses in EPackage.Registry.INSTANCE,
		// and the factory passed here is the one getSerializationFactory later casts and returns.
		super("http:///com/ibm/rational/test/lt/models/wscore/datamodel/serialization.ecore", SerializationFactory.eINSTANCE);
	}
	
	/**
	 * Class-wide flag; once true, init skips all setup and returns the registered package.
	 */
	private static boolean	isInited	= false;

	public static SerializationPackage init()
	{
		// The fast path reads the registry rather than a cached field, so it returns whatever
		// object is registered under the serialization URI, cast to SerializationPackage.
		if (isInited)
			return (SerializationPackage) EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/serialization.ecore");

		// Obtain or create and register package
		SerializationPackageImpl theSerializationPackage = (SerializationPackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/serialization.ecore") instanceof SerializationPackageImpl ? EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/serialization.ecore")
				: new SerializationPackageImpl());

		// Set before any dependency is looked up, so a re-entrant call to init during the steps
		// below takes the early return instead of building a second package.
		isInited = true;

		// Initialize simple dependencies
		UtilsPackageImpl theUtilsPackage = (UtilsPackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/utils.ecore") instanceof UtilsPackageImpl ? EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/utils.ecore")
				: UtilsPackage.eINSTANCE);
		// Every dependency follows the same pattern as Utils above. It uses the registry entry
		// when that entry is already the expected Impl class, and otherwise falls back to the
		// package interface's eINSTANCE. The result is cast to the Impl class so that its create
		// and initialize methods can be called.
		TypesPackageImpl theTypesPackage = (TypesPackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/types.ecore") instanceof TypesPackageImpl ? EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/types.ecore") : TypesPackage.eINSTANCE);
		TransportPackageImpl theTransportPackage = (TransportPackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/transport.ecore") instanceof TransportPackageImpl ? EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/transport.ecore") : TransportPackage.eINSTANCE);
		DatamodelPackageImpl theDatamodelPackage = (DatamodelPackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel.ecore") instanceof DatamodelPackageImpl ? EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel.ecore") : DatamodelPackage.eINSTANCE);
		MimePackageImpl theMimePackage = (MimePackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/mime.ecore") instanceof MimePackageImpl ? EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/mime.ecore") : MimePackage.eINSTANCE);
		WsdlPackageImpl theWsdlPackage = (WsdlPackageImpl) (EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/wsdl.ecore") instanceof WsdlPackageImpl ? EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/wsdl.ecore")
				: WsdlPackage.eINSTANCE);
		ProtocolPackageImpl theProtocolPackage = (ProtocolPackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol.ecore") instanceof ProtocolPackageImpl ? EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol.ecore")
				: ProtocolPackage.eINSTANCE);
		HttpPackageImpl theHttpPackage = (HttpPackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol/http.ecore") instanceof HttpPackageImpl ? EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol/http.ecore") : HttpPackage.eINSTANCE);
		JmsPackageImpl theJmsPackage = (JmsPackageImpl) (EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol/jms.ecore") instanceof JmsPackageImpl ? EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol/jms.ecore")
				: JmsPackage.eINSTANCE);
		MqPackageImpl theMqPackage = (MqPackageImpl) (EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol/mq.ecore") instanceof MqPackageImpl ? EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol/mq.ecore")
				: MqPackage.eINSTANCE);
		SecurityPackageImpl theSecurityPackage = (SecurityPackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/security.ecore") instanceof SecurityPackageImpl ? EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/security.ecore") : SecurityPackage.eINSTANCE);
		XmlsecPackageImpl theXmlsecPackage = (XmlsecPackageImpl) (EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/security/xmlsec.ecore") instanceof XmlsecPackageImpl ? EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/security/xmlsec.ecore")
				: XmlsecPackage.eINSTANCE);
		XmlPackageImpl theXmlPackage = (XmlPackageImpl) (EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/xml.ecore") instanceof XmlPackageImpl ? EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/xml.ecore")
				: XmlPackage.eINSTANCE);

		AdaptationPackageImpl theAdaptationPackage = (AdaptationPackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/adaptation.ecore") instanceof AdaptationPackageImpl ? EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/adaptation.ecore")
				: AdaptationPackage.eINSTANCE);

		XsdPackageImpl theXsdPackage = (XsdPackageImpl) (EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/xsd.ecore") instanceof XsdPackageImpl ? EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/xsd.ecore")
				: XsdPackage.eINSTANCE);

		// Create package meta-data objects
		theSerializationPackage.createPackageContents();
		// Every package is created before any is initialized, because initialization links classes
		// across packages. For example, initializePackageContents here looks up DatamodelPackage
		// for the XmlElement class used as an operation type, and that class must already exist.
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
		theSecurityPackage.createPackageContents();
		theXmlsecPackage.createPackageContents();
		theXmlPackage.createPackageContents();
		theAdaptationPackage.createPackageContents();
		theXsdPackage.createPackageContents();

		// Initialize package features
		theSerializationPackage.initializePackageContents();
		// Second phase: features, supertypes and operations are filled in, now that every package
		// above has created its classes.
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
		theSecurityPackage.initializePackageContents();
		theXmlsecPackage.initializePackageContents();
		theXmlPackage.initializePackageContents();
		theAdaptationPackage.initializePackageContents();
		theXsdPackage.initializePackageContents();

		// Mark meta-data to indicate it can't be changed
		theSerializationPackage.freeze();
		// Only this package is frozen here; the dependent packages are created and initialized by
		// this call but not frozen by it.
		return theSerializationPackage;
	}

	// <-- Feature supported by the package.

	// --> EClass accessors.
	public EClass getElementSerializer()
	{
		// Returns the class created with id 0, or null before createPackageContents has run.
		return elementSerializerEClass;
	}

	public EClass getDefaultSerializer()
	{
		// Returns the class created with id 1; after initializePackageContents it has
		// ElementSerializer as its supertype.
		return defaultSerializerEClass;
	}
	// <-- EClass accessors.

	public SerializationFactory getSerializationFactory()
	{
		// The cast relies on the package's factory instance still being the
		// SerializationFactory.eINSTANCE passed to the constructor.
		return (SerializationFactory) getEFactoryInstance();
	}

	/**
	 * Per-instance guard so that createPackageContents builds the EClass objects only once,
	 * however often it is called.
	 */
	private boolean	isCreated	= false;

	public void createPackageContents()
	{
		if (isCreated)
			return;
		// The flag is set before the classes are created, so a nested second call would also
		// return immediately.
		isCreated = true;

		// Create classes and their features
		elementSerializerEClass = createEClass(0);

		// The integer argument is the class id within this package: ElementSerializer takes 0 and
		// DefaultSerializer takes 1.
		defaultSerializerEClass = createEClass(1);
	}

	/**
	 * A separate guard for the second phase, so initialization runs only once, independently of
	 * the creation guard.
	 */
	private boolean	isInitialized	= false;

	public void initializePackageContents()
	{
		if (isInitialized)
			return;
		isInitialized = true;

		// Initialize package
		setName("serialization");
		// Name, prefix and URI identify the package; the URI repeats the registry key used in init
		// and in the constructor, and all three must stay equal for lookup to find this package.
		setNsPrefix("com.ibm.rational.test.lt.models.wscore.datamodel.serialization");
		setNsURI("http:///com/ibm/rational/test/lt/models/wscore/datamodel/serialization.ecore");

		// Obtain other dependent packages
		DatamodelPackage theDatamodelPackage = (DatamodelPackage) EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel.ecore");

		// Add subtypes
		defaultSerializerEClass.getESuperTypes().add(getElementSerializer());

		// op holds the operation just added so that its parameter can be attached right after; it
		// is reassigned for each operation.
		EOperation op = null;
		// Initialize classes and features; add operations and parameters 
		initEClass(elementSerializerEClass, ElementSerializer.class, "ElementSerializer", IS_ABSTRACT, //$NON-NLS-1$
				IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// fromString takes a string and returns an XmlElement from the Datamodel package; the 0, 1
		// bounds make both the result and the parameter optional single values.
		op = addEOperation(elementSerializerEClass, theDatamodelPackage.getXmlElement(), "fromString", 0, 1);
		addEParameter(op, ecorePackage.getEString(), "value", 0, 1);
		// toString is the reverse direction, taking an XmlElement parameter named element and
		// returning a string.
		op = addEOperation(elementSerializerEClass, ecorePackage.getEString(), "toString", 0, 1);
		addEParameter(op, theDatamodelPackage.getXmlElement(), "element", 0, 1);

		// DefaultSerializer is a concrete, non-interface class; it gets both operations through
		// the supertype link added above and declares none of its own.
		initEClass(defaultSerializerEClass, DefaultSerializer.class, "DefaultSerializer", !IS_ABSTRACT, //$NON-NLS-1$
				!IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
	}
}
