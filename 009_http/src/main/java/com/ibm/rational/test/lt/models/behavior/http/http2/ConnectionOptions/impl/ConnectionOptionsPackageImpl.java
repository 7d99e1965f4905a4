/*
 * Builds, initializes and registers the runtime metadata for the seven connection-setting classes.
 * init creates or reuses the package object and forces the packages it depends on to load. It then
 * runs createPackageContents on this package and on four sibling HTTP packages before calling any
 * initializePackageContents, so supertypes and cross-package references resolve against EClasses
 * that already exist. createPackageContents allocates one EClass per classifier ID.
 * initializePackageContents names the package, attaches each class to its configuration supertype
 * and binds it to its Java interface. Guard flags stop init and each of the contents steps from
 * repeating, and the finished package is frozen and put in the global registry.
 */
package com.ibm.rational.test.lt.models.behavior.http.http2.ConnectionOptions.impl;

import com.ibm.rational.test.common.models.behavior.configuration.ConfigurationPackage;
import com.ibm.rational.test.lt.models.behavior.common.CommonPackage;
import com.ibm.rational.test.lt.models.behavior.data.DataPackage;
import com.ibm.rational.test.lt.models.behavior.http.HttpPackage;
import com.ibm.rational.test.lt.models.behavior.http.errors.ErrorsPackage;
import com.ibm.rational.test.lt.models.behavior.http.errors.impl.ErrorsPackageImpl;
import com.ibm.rational.test.lt.models.behavior.http.http2.ConnectionOptions.ConnectionOptionsFactory;
import com.ibm.rational.test.lt.models.behavior.http.http2.ConnectionOptions.ConnectionOptionsPackage;
import com.ibm.rational.test.lt.models.behavior.http.http2.ConnectionOptions.EnablePush;
import com.ibm.rational.test.lt.models.behavior.http.http2.ConnectionOptions.HeaderTableSize;
import com.ibm.rational.test.lt.models.behavior.http.http2.ConnectionOptions.InitialWindowSize;
import com.ibm.rational.test.lt.models.behavior.http.http2.ConnectionOptions.MaxConcurrentStreams;
import com.ibm.rational.test.lt.models.behavior.http.http2.ConnectionOptions.MaxFrameSize;
import com.ibm.rational.test.lt.models.behavior.http.http2.ConnectionOptions.MaxHeaderListSize;
import com.ibm.rational.test.lt.models.behavior.http.http2.ConnectionOptions.WindowUpdateSize;
import com.ibm.rational.test.lt.models.behavior.http.http2.Frames.FramesPackage;
import com.ibm.rational.test.lt.models.behavior.http.http2.Frames.impl.FramesPackageImpl;
import com.ibm.rational.test.lt.models.behavior.http.impl.HttpPackageImpl;
import com.ibm.rational.test.lt.models.behavior.http.vp.VpPackage;
import com.ibm.rational.test.lt.models.behavior.http.vp.impl.VpPackageImpl;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestPackage;
import com.ibm.rational.test.lt.models.behavior.security.SecurityPackage;
import com.ibm.rational.test.lt.models.behavior.vps.VpsPackage;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EPackageImpl;

public class ConnectionOptionsPackageImpl extends EPackageImpl implements ConnectionOptionsPackage {
	
	/**
	 * These fields stay null until createPackageContents runs. The getters return null if they are
	 * called before that.
	 */
	private EClass headerTableSizeEClass = null;

	private EClass maxConcurrentStreamsEClass = null;

	private EClass initialWindowSizeEClass = null;

	private EClass maxFrameSizeEClass = null;

	private EClass maxHeaderListSizeEClass = null;

	private EClass enablePushEClass = null;

	private EClass windowUpdateSizeEClass = null;

	/**
	 * Private so that init is the only way to build the package. Passing the factory singleton
	 * links factory and package to each other.
	 */
	private ConnectionOptionsPackageImpl() {
		super(eNS_URI, ConnectionOptionsFactory.eINSTANCE);
	}

	/**
	 * Static flag, so once it is set every later init call just looks the package up in the
	 * registry.
	 */
	private static boolean isInited = false;

	public static ConnectionOptionsPackage init() {
		// A nested call made while the dependencies below are initializing lands here. It gets
		// whatever the registry holds instead of building a second package.
		if (isInited)
			return (ConnectionOptionsPackage) EPackage.Registry.INSTANCE.getEPackage(ConnectionOptionsPackage.eNS_URI);

		// Reuses an instance already registered under the namespace URI, which may be a
		// placeholder put there earlier. Otherwise it constructs a new one.
		ConnectionOptionsPackageImpl theConnectionOptionsPackage = (ConnectionOptionsPackageImpl) (EPackage.Registry.INSTANCE
				.get(ConnectionOptionsPackage.eNS_URI) instanceof ConnectionOptionsPackageImpl
						? EPackage.Registry.INSTANCE.get(ConnectionOptionsPackage.eNS_URI)
						: new ConnectionOptionsPackageImpl());

		// Set before the dependencies are touched so that any re-entrant init from them stops at
		// the early return.
		isInited = true;

		// Calling eClass on each singleton forces those packages' own init to run first. Their
		// types, such as the configuration package's setting interfaces, are then registered
		// before this package needs them.
		CommonPackage.eINSTANCE.eClass();
		LttestPackage.eINSTANCE.eClass();
		VpsPackage.eINSTANCE.eClass();
		SecurityPackage.eINSTANCE.eClass();
		DataPackage.eINSTANCE.eClass();

		// The same reuse-or-load rule applies to each sibling package. If the registry already
		// holds its implementation class it is taken from there; otherwise its eINSTANCE is
		// loaded.
		HttpPackageImpl theHttpPackage = (HttpPackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/behavior/http.ecore") instanceof HttpPackageImpl
						? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/behavior/http.ecore")
						: HttpPackage.eINSTANCE);
		VpPackageImpl theVpPackage = (VpPackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/behavior/http/vp.ecore") instanceof VpPackageImpl
						? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/behavior/http/vp.ecore")
						: VpPackage.eINSTANCE);
		FramesPackageImpl theFramesPackage = (FramesPackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/behavior/http/http2/Frames.ecore") instanceof FramesPackageImpl
						? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/behavior/http/http2/Frames.ecore")
						: FramesPackage.eINSTANCE);
		ErrorsPackageImpl theErrorsPackage = (ErrorsPackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/behavior/http/errors.ecore") instanceof ErrorsPackageImpl
						? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/behavior/http/errors.ecore")
						: ErrorsPackage.eINSTANCE);

		// All five packages create their EClasses before any of them initializes. A supertype or
		// reference into a sibling package would otherwise point at a class that does not exist
		// yet.
		theConnectionOptionsPackage.createPackageContents();
		theHttpPackage.createPackageContents();
		theVpPackage.createPackageContents();
		theFramesPackage.createPackageContents();
		theErrorsPackage.createPackageContents();

		// Supertypes and instance classes are wired in this second pass, once every EClass across
		// the five packages is present.
		theConnectionOptionsPackage.initializePackageContents();
		theHttpPackage.initializePackageContents();
		theVpPackage.initializePackageContents();
		theFramesPackage.initializePackageContents();
		theErrorsPackage.initializePackageContents();

		// Freezing marks the metadata as complete, so it is meant to be read but no longer edited.
		theConnectionOptionsPackage.freeze();

		// Registering last means the registry holds a fully built package under this URI. This is
		// the entry that the early return and the factory's init look up.
		EPackage.Registry.INSTANCE.put(ConnectionOptionsPackage.eNS_URI, theConnectionOptionsPackage);
		return theConnectionOptionsPackage;
	}

	public EClass getHeaderTableSize() {
		return headerTableSizeEClass;
	}

	public EClass getMaxConcurrentStreams() {
		return maxConcurrentStreamsEClass;
	}

	public EClass getInitialWindowSize() {
		return initialWindowSizeEClass;
	}

	public EClass getMaxFrameSize() {
		return maxFrameSizeEClass;
	}

	public EClass getMaxHeaderListSize() {
		return maxHeaderListSizeEClass;
	}

	public EClass getEnablePush() {
		return enablePushEClass;
	}

	public EClass getWindowUpdateSize() {
		return windowUpdateSizeEClass;
	}

	public ConnectionOptionsFactory getConnectionOptionsFactory() {
		return (ConnectionOptionsFactory) getEFactoryInstance();
	}

	/**
	 * Per-instance guard, so a second call from a sibling package's init does not allocate
	 * duplicate EClasses.
	 */
	private boolean isCreated = false;

	/**
	 * Each createEClass call stores its classifier ID in the new EClass, and the factory's create
	 * switch reads that ID back. The ID constants and this sequence must therefore agree.
	 */
	public void createPackageContents() {
		if (isCreated)
			return;
		isCreated = true;

		headerTableSizeEClass = createEClass(HEADER_TABLE_SIZE);

		maxConcurrentStreamsEClass = createEClass(MAX_CONCURRENT_STREAMS);

		initialWindowSizeEClass = createEClass(INITIAL_WINDOW_SIZE);

		maxFrameSizeEClass = createEClass(MAX_FRAME_SIZE);

		maxHeaderListSizeEClass = createEClass(MAX_HEADER_LIST_SIZE);

		enablePushEClass = createEClass(ENABLE_PUSH);

		windowUpdateSizeEClass = createEClass(WINDOW_UPDATE_SIZE);
	}

	private boolean isInitialized = false;

	/**
	 * Requires createPackageContents to have run first, since every EClass field is dereferenced
	 * here. The guard makes repeat calls harmless.
	 */
	public void initializePackageContents() {
		if (isInitialized)
			return;
		isInitialized = true;

		setName(eNAME);
		setNsPrefix(eNS_PREFIX);
		setNsURI(eNS_URI);

		// Looked up directly in the registry without a fallback. It relies on the configuration
		// package having been registered by the dependency loading in init.
		ConfigurationPackage theConfigurationPackage = (ConfigurationPackage) EPackage.Registry.INSTANCE
				.getEPackage("http:///CommonModelBehavior/behavior/configuration.ecore");

		// Adding the shared setting interface as supertype is what gives each class the four
		// inherited features counted by the FEATURE_COUNT constants.
		headerTableSizeEClass.getESuperTypes().add(theConfigurationPackage.getIConnectionSettingInt());
		maxConcurrentStreamsEClass.getESuperTypes().add(theConfigurationPackage.getIConnectionSettingInt());
		initialWindowSizeEClass.getESuperTypes().add(theConfigurationPackage.getIConnectionSettingInt());
		maxFrameSizeEClass.getESuperTypes().add(theConfigurationPackage.getIConnectionSettingInt());
		maxHeaderListSizeEClass.getESuperTypes().add(theConfigurationPackage.getIConnectionSettingInt());
		// EnablePush alone takes the boolean setting supertype, matching the
		// IConnectionSettingBoolean interface it extends.
		enablePushEClass.getESuperTypes().add(theConfigurationPackage.getIConnectionSettingBoolean());
		windowUpdateSizeEClass.getESuperTypes().add(theConfigurationPackage.getIConnectionSettingInt());

		// Binds each EClass to its Java interface and name and marks it concrete, so the factory's
		// create can instantiate it.
		initEClass(headerTableSizeEClass, HeaderTableSize.class, "HeaderTableSize", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);

		initEClass(maxConcurrentStreamsEClass, MaxConcurrentStreams.class, "MaxConcurrentStreams", !IS_ABSTRACT,
				!IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(initialWindowSizeEClass, InitialWindowSize.class, "InitialWindowSize", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);

		initEClass(maxFrameSizeEClass, MaxFrameSize.class, "MaxFrameSize", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);

		initEClass(maxHeaderListSizeEClass, MaxHeaderListSize.class, "MaxHeaderListSize", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);

		initEClass(enablePushEClass, EnablePush.class, "EnablePush", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);

		initEClass(windowUpdateSizeEClass, WindowUpdateSize.class, "WindowUpdateSize", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
	}

}
