/*
 * Holds localized message strings: the static initializer asks the Eclipse NLS support to fill
 * each public static String field from the properties bundle named by BUNDLE_NAME, matching keys
 * to field names.
 */
package com.ibm.rational.test.lt.testgen.core.internal;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	/**
	 * Used as a resource bundle base name, so the properties file sits in this package under the
	 * name messages.
	 */
	private static final String BUNDLE_NAME = "com.ibm.rational.test.lt.testgen.core.internal.messages"; //$NON-NLS-1$

	/**
	 * Fields are assigned by name when the class loads, so adding a message needs both a field
	 * here and a key with the same name in the bundle.
	 */
	public static String ANNOTATION_TABLE_INVALID_INDEX;
	public static String ANNOTATION_TG_IGNORED_END_TRANSACTION0;
	public static String CONNECTION_PACKET_TESTER_INVALID_HOSTNAME0;
	public static String PACKET_SORTER_JITTER_TOO_HIGH;
	public static String PACKET_SORTER_OVERJITTER;
	/**
	 * Formatted with NLS.bind, with the connection as its argument, when a second open arrives for
	 * a connection that is already active.
	 */
	public static String PERCON_CNV_UNXPCTD_OPEN;
	public static String ROOT_STACK_SPLIT_POINT;
	public static String TEST_GENERATOR_INCOMPATIBLE_TESTGENS;
	public static String TEST_GENERATOR_MISSING_EXTENSION;
	public static String TEST_GENERATOR_MISSING_FILE;
	public static String TEST_GENERATOR_RESOURCE_PROBLEM;
	public static String TG_COORD_COMP_REQ;
	public static String TG_COORD_COMPONENT;
	public static String TG_COORD_DCRULE_COMPONENT;
	public static String TG_COORD_IMPLIED_DCRULE_COMPONENT;
	public static String TG_COORD_DCRULE_ERROR;
	public static String TG_COORD_IMPLIED_DCRULE_ERROR;
	public static String TG_COORD_DC_TASK;
	public static String TG_COORD_IGNORED_PACKETS;
	public static String TG_COORD_MULTIPLE_DEFAULT_PRIORITY_CONF;
	public static String TG_COORD_SET_REQ_FAILED;
	public static String TG_COORD_TRANSFORM_DATA_ERROR;
	public static String TG_COORD_TRANSFORM_DATA_TASK;
	public static String TG_DEFAULT_LOG_GENERATED_FILE;
	public static String TG_OUT_GENERATE_TEST_TASK;
	public static String TG_OUT_IGNORED_SPLIT_POINT;
	public static String TG_OUT_INCONSISTENT_OUTPUTS;
	public static String TG_OUT_INVALID_OUTPUT_COUNT;
	public static String TG_OUT_INVALID_PARENT;
	public static String TG_OUT_MISSING_OUTPUT;
	public static String TG_OUT_MISSING_PARENT;
	public static String TG_OUT_MULTIPLE_PROJECT_SPANNING;
	public static String TG_OUT_OUTPUTS_NOT_ALLOWED;
	public static String TG_OUT_OUTPUTS_REQUIRED;
	public static String TG_OUT_POTENTIAL_JITTER;
	public static String TG_OUT_PROCESS_TASK;
	public static String TG_OUT_RELATIVE_PATH;
	public static String TG_OUT_REQUIRED_OUTPUT;
	public static String TG_OUT_SAVE_ERROR;
	public static String TG_OUT_SAVE_TASK;
	public static String TG_OUT_SPLIT_TEST_COMPONENT;
	public static String TG_OUT_UNREADABLE_RECSESSION;
	public static String TG_PLUGIN_UNEXPECTED_EXCEPTION;
	public static String TG_PRIORITY_INVALID_OPERAND;
	public static String TG_PRIORITY_MISSING_TG_CONF;
	public static String TG_PRIORITY_SEVERAL_CONDITIONS;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * The class only serves as a holder of static fields, so the private constructor keeps it from
	 * being instantiated.
	 */
	private Messages() {
	}
}
