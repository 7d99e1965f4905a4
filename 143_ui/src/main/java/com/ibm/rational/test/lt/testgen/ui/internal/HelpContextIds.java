/*
 * Help context ID strings for the test generation wizard pages, kept as public constants so each
 * page can refer to its ID by name.
 */
package com.ibm.rational.test.lt.testgen.ui.internal;

public class HelpContextIds {

	public static final String RECORDING_SESSION_PAGE = "com.ibm.rational.test.lt.testgen.ui.crnw0010"; // $NON-NLS-1$
	public static final String MULTIPLE_TEST_PAGE = "com.ibm.rational.test.lt.testgen.ui.crst0010"; // $NON-NLS-1$
	public static final String TEST_GENERATOR_PAGE = "com.ibm.rational.test.lt.testgen.ui.crst0020"; // $NON-NLS-1$
	public static final String TEST_LOCATION_PAGE = "com.ibm.rational.test.lt.testgen.ui.RecLocationWizardPage"; // $NON-NLS-1$
	public static final String FILTER_DOMAIN_PAGE = "com.ibm.rational.test.lt.testgen.ui.crnw0025"; // $NON-NLS-1$
	
}
