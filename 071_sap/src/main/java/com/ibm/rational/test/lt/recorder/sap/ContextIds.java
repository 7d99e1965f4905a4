package com.ibm.rational.test.lt.recorder.sap;

/**
 * Manages a list of IDs for different contexts
 * 
 */
public interface ContextIds {

	/**
	 * The context ID associated to the recorder file selection page of the
	 * recorder wizard
	 */
	public final static String TEST_WIZARD_FILE_SELECTION = "com.ibm.rational.test.lt.recorder.sap.srtw0010";

	/**
	 * The context ID associated to the recorder settings page of the recorder
	 * wizard
	 */
	public final static String TEST_WIZARD_SETTINGS = "com.ibm.rational.test.lt.recorder.sap.srtw0020";

	/**
	 * The context ID associated to the privacy page of the recorder wizard
	 */
	public final static String TEST_WIZARD_PRIVACY = "com.ibm.rational.test.lt.recorder.sap.srtw0030";

	/**
	 * The context ID associated to the recorder SAP JCo Connection Settings
	 * page of the recorder
	 */
	public final static String TEST_WIZARD_JCO_CONNECTION = "com.ibm.rational.test.lt.recorder.sap.srbw0010";

	/**
	 * The context ID associated to the recorder SAP 3T Batch Transaction page
	 * of the recorder
	 */
	public final static String TEST_WIZARD_BATCH_TRANSACTION = "com.ibm.rational.test.lt.recorder.sap.srbw0020";

	/**
	 * The context ID associated to the recorder SAP Connection String Settings
	 * page of the recorder
	 */
	public final static String TEST_WIZARD_CONNECTION_STRING = "com.ibm.rational.test.lt.recorder.sap.srcs0010";
}
