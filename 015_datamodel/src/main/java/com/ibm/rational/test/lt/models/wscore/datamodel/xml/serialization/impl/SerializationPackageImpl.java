/*
 * Builds the serializers' package once and registers it. init picks the instance, then
 * createPackageContents makes its one EClass, and initializePackageContents names that class and
 * binds it to DefaultSerializer. freeze then ends changes, and the registry maps eNS_URI to the
 * package. The two content methods must run in that order, since the second uses the class the
 * first made. Each runs at most once per instance because of its flag.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.xml.serialization.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.serialization.DefaultSerializer;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.serialization.SerializationPackage;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * The XML serializers' package: its default serializer, which the factory makes. The packages of
 * the older models that refer to it create and initialize it with their own contents.
 */
public class SerializationPackageImpl extends EPackageImpl implements SerializationPackage {

	private EClass defaultSerializerEClass;

	/**
	 * Static, so the second and later calls of init return the registered package instead of
	 * building it again.
	 */
	private static boolean isInited = false;

	private boolean isCreated = false;

	private boolean isInitialized = false;

	private SerializationPackageImpl() {
		super(eNS_URI, new EFactoryImpl() {
			@Override
			public EObject create(EClass eClass) {
				// Classifier id 0 (DEFAULT_SERIALIZER) yields a DefaultSerializerImpl; any other
				// class falls to EFactoryImpl's own create.
				if (eClass.getClassifierID() == DEFAULT_SERIALIZER)
					return new DefaultSerializerImpl();
				return super.create(eClass);
			}
		});
	}

	public static SerializationPackage init() {
		if (isInited)
			return (SerializationPackage) EPackage.Registry.INSTANCE.getEPackage(SerializationPackage.eNS_URI);
		// An instance already in the registry under eNS_URI is reused rather than replaced.
		SerializationPackageImpl theSerializationPackage = (SerializationPackageImpl) (EPackage.Registry.INSTANCE.get(eNS_URI) instanceof SerializationPackageImpl
				? EPackage.Registry.INSTANCE.get(eNS_URI) : new SerializationPackageImpl());
		isInited = true;
		theSerializationPackage.createPackageContents();
		theSerializationPackage.initializePackageContents();
		theSerializationPackage.freeze();
		EPackage.Registry.INSTANCE.put(SerializationPackage.eNS_URI, theSerializationPackage);
		return theSerializationPackage;
	}

	public void createPackageContents() {
		if (isCreated)
			return;
		isCreated = true;
		defaultSerializerEClass = createEClass(DEFAULT_SERIALIZER);
	}

	public void initializePackageContents() {
		if (isInitialized)
			return;
		isInitialized = true;
		setName(eNAME);
		setNsPrefix(eNS_PREFIX);
		setNsURI(eNS_URI);
		initEClass(defaultSerializerEClass, DefaultSerializer.class, "DefaultSerializer", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		createResource(eNS_URI);
	}

	public EClass getDefaultSerializer() { return defaultSerializerEClass; }
}
