/*
 * Defines the constants and accessors that identify the seven connection-setting classes in the
 * model. Classifier IDs 0 to 6 match the order in which the implementation creates the EClasses
 * and the cases in the factory's create switch. Every class has the same four feature IDs, 0 to 3,
 * and none of them is declared in this package. The Literals interface caches the EClass objects
 * so callers need not go through eINSTANCE each time.
 */
package com.ibm.rational.test.lt.models.behavior.http.http2.ConnectionOptions;

import com.ibm.rational.test.lt.models.behavior.http.http2.ConnectionOptions.impl.ConnectionOptionsPackageImpl;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;

public interface ConnectionOptionsPackage extends EPackage {
	
	String eNAME = "ConnectionOptions";

	String eNS_URI = "http:///com/ibm/rational/test/lt/models/behavior/http/http2/ConnectionOptions.ecore";

	String eNS_PREFIX = "com.ibm.rational.test.lt.models.behavior.http.http2.ConnectionOptions";

	/**
	 * Loading this constant runs the full package init. The first access therefore also builds,
	 * initializes and registers the dependent HTTP packages.
	 */
	ConnectionOptionsPackage eINSTANCE = ConnectionOptionsPackageImpl
			.init();

	/**
	 * Classifier ID used by the factory's switch. It is also the index passed to createEClass, so
	 * the two must stay in step.
	 */
	int HEADER_TABLE_SIZE = 0;

	/**
	 * Feature IDs 0 to 3 are identical for all seven classes. The package implementation adds no
	 * features of its own, so these slots come from the configuration supertypes.
	 */
	int HEADER_TABLE_SIZE__DISABLED_COUNT = 0;

	int HEADER_TABLE_SIZE__TRANSFORM_ID = 1;

	int HEADER_TABLE_SIZE__ALWAYS_LOG = 2;

	int HEADER_TABLE_SIZE__VALUE = 3;

	/**
	 * A feature count of 4 means the next feature added to this class would take ID 4, after the
	 * four inherited slots.
	 */
	int HEADER_TABLE_SIZE_FEATURE_COUNT = 4;

	int MAX_CONCURRENT_STREAMS = 1;

	int MAX_CONCURRENT_STREAMS__DISABLED_COUNT = 0;

	int MAX_CONCURRENT_STREAMS__TRANSFORM_ID = 1;

	int MAX_CONCURRENT_STREAMS__ALWAYS_LOG = 2;

	int MAX_CONCURRENT_STREAMS__VALUE = 3;

	int MAX_CONCURRENT_STREAMS_FEATURE_COUNT = 4;

	int INITIAL_WINDOW_SIZE = 2;

	int INITIAL_WINDOW_SIZE__DISABLED_COUNT = 0;

	int INITIAL_WINDOW_SIZE__TRANSFORM_ID = 1;

	int INITIAL_WINDOW_SIZE__ALWAYS_LOG = 2;

	int INITIAL_WINDOW_SIZE__VALUE = 3;

	int INITIAL_WINDOW_SIZE_FEATURE_COUNT = 4;

	int MAX_FRAME_SIZE = 3;

	int MAX_FRAME_SIZE__DISABLED_COUNT = 0;

	int MAX_FRAME_SIZE__TRANSFORM_ID = 1;

	int MAX_FRAME_SIZE__ALWAYS_LOG = 2;

	int MAX_FRAME_SIZE__VALUE = 3;

	int MAX_FRAME_SIZE_FEATURE_COUNT = 4;

	int MAX_HEADER_LIST_SIZE = 4;

	int MAX_HEADER_LIST_SIZE__DISABLED_COUNT = 0;

	int MAX_HEADER_LIST_SIZE__TRANSFORM_ID = 1;

	int MAX_HEADER_LIST_SIZE__ALWAYS_LOG = 2;

	int MAX_HEADER_LIST_SIZE__VALUE = 3;

	int MAX_HEADER_LIST_SIZE_FEATURE_COUNT = 4;

	/**
	 * The only class whose supertype is the boolean setting; every other class here extends the
	 * integer setting.
	 */
	int ENABLE_PUSH = 5;

	int ENABLE_PUSH__DISABLED_COUNT = 0;

	int ENABLE_PUSH__TRANSFORM_ID = 1;

	int ENABLE_PUSH__ALWAYS_LOG = 2;

	int ENABLE_PUSH__VALUE = 3;

	int ENABLE_PUSH_FEATURE_COUNT = 4;

	int WINDOW_UPDATE_SIZE = 6;

	int WINDOW_UPDATE_SIZE__DISABLED_COUNT = 0;

	int WINDOW_UPDATE_SIZE__TRANSFORM_ID = 1;

	int WINDOW_UPDATE_SIZE__ALWAYS_LOG = 2;

	int WINDOW_UPDATE_SIZE__VALUE = 3;

	int WINDOW_UPDATE_SIZE_FEATURE_COUNT = 4;
	
	EClass getHeaderTableSize();

	EClass getMaxConcurrentStreams();

	EClass getInitialWindowSize();

	EClass getMaxFrameSize();

	EClass getMaxHeaderListSize();

	EClass getEnablePush();

	EClass getWindowUpdateSize();

	ConnectionOptionsFactory getConnectionOptionsFactory();

	/**
	 * Each constant reads its EClass from eINSTANCE when Literals is first loaded. If the package
	 * has not been initialized by then, that first load triggers init.
	 */
	interface Literals {

		EClass HEADER_TABLE_SIZE = ConnectionOptionsPackage.eINSTANCE.getHeaderTableSize();

		EClass MAX_CONCURRENT_STREAMS = ConnectionOptionsPackage.eINSTANCE.getMaxConcurrentStreams();

		EClass INITIAL_WINDOW_SIZE = ConnectionOptionsPackage.eINSTANCE.getInitialWindowSize();

		EClass MAX_FRAME_SIZE = ConnectionOptionsPackage.eINSTANCE.getMaxFrameSize();

		EClass MAX_HEADER_LIST_SIZE = ConnectionOptionsPackage.eINSTANCE.getMaxHeaderListSize();

		EClass ENABLE_PUSH = ConnectionOptionsPackage.eINSTANCE.getEnablePush();

		EClass WINDOW_UPDATE_SIZE = ConnectionOptionsPackage.eINSTANCE.getWindowUpdateSize();

	}

}
