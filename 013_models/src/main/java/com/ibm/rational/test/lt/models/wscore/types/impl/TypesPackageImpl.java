/*
 * Builds and holds the runtime metadata for the types package: eight EDataType objects describing
 * URL, tree-element array, DOM document and element, input stream, file, plain object and byte
 * array. init obtains the package instance, then fetches every related wscore package through the
 * registry or its own eINSTANCE. It then runs two passes over all of them, first
 * createPackageContents on each and then initializePackageContents on each, so every package's
 * classifiers exist before any is configured. Finally it freezes this package. The getters return
 * null until createPackageContents has run, and the isCreated and isInitialized flags make each
 * pass run at most once per instance.
 */
package com.ibm.rational.test.lt.models.wscore.types.impl;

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
import com.ibm.rational.test.lt.models.wscore.types.TypesFactory;
import com.ibm.rational.test.lt.models.wscore.types.TypesPackage;
import com.ibm.rational.test.lt.models.wscore.utils.UtilsPackage;
import com.ibm.rational.test.lt.models.wscore.utils.impl.UtilsPackageImpl;

import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EPackageImpl;

public class TypesPackageImpl extends EPackageImpl implements TypesPackage {

	/**
	 * Filled by createPackageContents and configured by initializePackageContents; null before the
	 * first pass.
	 */
	private EDataType urlEDataType = null;
	private EDataType treeElementArrayEDataType = null;
	private EDataType documentEDataType = null;
	private EDataType elementEDataType = null;
	private EDataType inputStreamEDataType = null;
	private EDataType fileEDataType = null;
	private EDataType objectEDataType = null;
	private EDataType byteArrayEDataType = null;

	/**
	 * Private so that instances come only from init; passing TypesFactory.eINSTANCE links the
	 * package to its factory.
	 */
	private TypesPackageImpl() {
		super(eNS_URI, TypesFactory.eINSTANCE);
	}

	/**
	 * Static, so it spans every call of init for the class, not one instance.
	 */
	private static boolean isInited = false;

	public static TypesPackage init() {
		// A repeated or reentrant call skips all setup and answers from the registry lookup for
		// the namespace URI.
		if (isInited)
			return (TypesPackage) EPackage.Registry.INSTANCE.getEPackage(TypesPackage.eNS_URI);

		// Reuses a TypesPackageImpl already in the registry under this URI; anything else found
		// there, or nothing at all, leads to a new instance.
		TypesPackageImpl theTypesPackage = (TypesPackageImpl) (EPackage.Registry.INSTANCE.getEPackage(TypesPackage.eNS_URI) instanceof TypesPackageImpl
				? EPackage.Registry.INSTANCE.getEPackage(TypesPackage.eNS_URI)
				: new TypesPackageImpl());

		// Set before the dependent packages are touched, so that if loading one of them calls back
		// into init, the call returns at the guard above instead of building the package a second
		// time.
		isInited = true;

		// Each dependent package is taken from the registry when an implementation of the expected
		// class is already there; otherwise reading its eINSTANCE triggers that package's own
		// init.
		UtilsPackageImpl theUtilsPackage = (UtilsPackageImpl) (EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/utils.ecore") instanceof UtilsPackageImpl
				? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/utils.ecore")
				: UtilsPackage.eINSTANCE);
		TransportPackageImpl theTransportPackage = (TransportPackageImpl) (EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/transport.ecore") instanceof TransportPackageImpl
				? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/transport.ecore")
				: TransportPackage.eINSTANCE);
		
		DatamodelPackageImpl theDatamodelPackage = (DatamodelPackageImpl) (EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel.ecore") instanceof DatamodelPackageImpl
				? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel.ecore")
				: DatamodelPackage.eINSTANCE);
		MimePackageImpl theMimePackage = (MimePackageImpl) (EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/mime.ecore") instanceof MimePackageImpl
				? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/mime.ecore")
				: MimePackage.eINSTANCE);
		WsdlPackageImpl theWsdlPackage = (WsdlPackageImpl) (EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/wsdl.ecore") instanceof WsdlPackageImpl
				? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/wsdl.ecore")
				: WsdlPackage.eINSTANCE);
		ProtocolPackageImpl theProtocolPackage = (ProtocolPackageImpl) (EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol.ecore") instanceof ProtocolPackageImpl
				? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol.ecore")
				: ProtocolPackage.eINSTANCE);
		HttpPackageImpl theHttpPackage = (HttpPackageImpl) (EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol/http.ecore") instanceof HttpPackageImpl
				? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol/http.ecore")
				: HttpPackage.eINSTANCE);
		JmsPackageImpl theJmsPackage = (JmsPackageImpl) (EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol/jms.ecore") instanceof JmsPackageImpl
				? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol/jms.ecore")
				: JmsPackage.eINSTANCE);
		MqPackageImpl theMqPackage = (MqPackageImpl) (EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol/mq.ecore") instanceof MqPackageImpl
				? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol/mq.ecore")
				: MqPackage.eINSTANCE);
		SerializationPackageImpl theSerializationPackage = (SerializationPackageImpl) (EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/serialization.ecore") instanceof SerializationPackageImpl
				? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/serialization.ecore")
				: SerializationPackage.eINSTANCE);
		SecurityPackageImpl theSecurityPackage = (SecurityPackageImpl) (EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/security.ecore") instanceof SecurityPackageImpl
				? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/security.ecore")
				: SecurityPackage.eINSTANCE);
		XmlsecPackageImpl theXmlsecPackage = (XmlsecPackageImpl) (EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/security/xmlsec.ecore") instanceof XmlsecPackageImpl
				? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/security/xmlsec.ecore")
				: XmlsecPackage.eINSTANCE);
		XmlPackageImpl theXmlPackage = (XmlPackageImpl) (EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/xml.ecore") instanceof XmlPackageImpl
				? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/xml.ecore")
				: XmlPackage.eINSTANCE);
		AdaptationPackageImpl theAdaptationPackage = (AdaptationPackageImpl) (EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/adaptation.ecore") instanceof AdaptationPackageImpl
				? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/adaptation.ecore")
				: AdaptationPackage.eINSTANCE);
		XsdPackageImpl theXsdPackage = (XsdPackageImpl) (EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/xsd.ecore") instanceof XsdPackageImpl
				? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/xsd.ecore")
				: XsdPackage.eINSTANCE);

		// First pass: every package creates its bare classifiers before any package fills in
		// names, types or references, since those may point at classifiers of another package.
		theTypesPackage.createPackageContents();
		theUtilsPackage.createPackageContents();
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

		// Second pass: runs only after every package has created its contents; each call returns
		// at once if that package was already initialized.
		theTypesPackage.initializePackageContents();
		theUtilsPackage.initializePackageContents();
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

		// Only this package is frozen here; the others are left as they are.
		theTypesPackage.freeze();

		return theTypesPackage;
	}

	/**
	 * Null until createPackageContents has run; after init it returns the URL data type with
	 * classifier ID 0.
	 */
	@Override
	public EDataType getURL() {
		return urlEDataType;
	}

	@Override
	public EDataType getTreeElementArray() {
		return treeElementArrayEDataType;
	}

	@Override
	public EDataType getDocument() {
		return documentEDataType;
	}

	@Override
	public EDataType getElement() {
		return elementEDataType;
	}

	@Override
	public EDataType getInputStream() {
		return inputStreamEDataType;
	}

	@Override
	public EDataType getFile() {
		return fileEDataType;
	}

	@Override
	public EDataType getObject() {
		return objectEDataType;
	}

	@Override
	public EDataType getByteArray() {
		return byteArrayEDataType;
	}

	/**
	 * The factory is the one given to the constructor, so this is normally TypesFactory.eINSTANCE.
	 */
	@Override
	public TypesFactory getTypesFactory() {
		return (TypesFactory) getEFactoryInstance();
	}

	/**
	 * Per-instance guard so that createPackageContents, which may be reached more than once
	 * through the package chain, builds the data types only once.
	 */
	private boolean isCreated = false;

	/**
	 * Creates the eight data types, each carrying the classifier ID from TypesPackage that the
	 * factory switches on; their names, instance classes and flags are set later.
	 */
	public void createPackageContents() {
		if (isCreated)
			return;
		isCreated = true;

		// For example URL is 0 and BYTE_ARRAY is 7, matching the case labels in TypesFactoryImpl.
		urlEDataType = createEDataType(URL);
		treeElementArrayEDataType = createEDataType(TREE_ELEMENT_ARRAY);
		documentEDataType = createEDataType(DOCUMENT);
		elementEDataType = createEDataType(ELEMENT);
		inputStreamEDataType = createEDataType(INPUT_STREAM);
		fileEDataType = createEDataType(FILE);
		objectEDataType = createEDataType(OBJECT);
		byteArrayEDataType = createEDataType(BYTE_ARRAY);
	}

	/**
	 * Per-instance guard, separate from isCreated, so that the second pass also runs only once.
	 */
	private boolean isInitialized = false;

	/**
	 * Needs createPackageContents to have run first, otherwise the fields passed to initEDataType
	 * are still null.
	 */
	public void initializePackageContents() {
		if (isInitialized)
			return;
		isInitialized = true;

		// Name, prefix and URI come from the constants in TypesPackage, the same URI under which
		// the registry is searched.
		setName(eNAME);
		setNsPrefix(eNS_PREFIX);
		setNsURI(eNS_URI);

		// The two flags mark each data type serializable and not generated; the serializable flag
		// allows values to pass through the factory's string conversion, which the tree-element
		// array and byte array helpers still reject.
		initEDataType(urlEDataType, java.net.URL.class, "URL", true, false);
		// The instance class is an array class, so values of this type are whole TreeElement
		// arrays rather than single elements.
		initEDataType(treeElementArrayEDataType, com.ibm.rational.test.lt.models.wscore.datamodel.TreeElement[].class, "TreeElementArray", true, false);
		initEDataType(documentEDataType, org.w3c.dom.Document.class, "Document", true, false);
		initEDataType(elementEDataType, org.w3c.dom.Element.class, "Element", true, false);
		initEDataType(inputStreamEDataType, java.io.InputStream.class, "InputStream", true, false);
		initEDataType(fileEDataType, java.io.File.class, "File", true, false);
		initEDataType(objectEDataType, java.lang.Object.class, "Object", true, false);
		initEDataType(byteArrayEDataType, byte[].class, "ByteArray", true, false);

		// Places the package in a resource identified by its namespace URI, which lets references
		// to its data types be resolved against that URI.
		createResource(eNS_URI);
	}

}
