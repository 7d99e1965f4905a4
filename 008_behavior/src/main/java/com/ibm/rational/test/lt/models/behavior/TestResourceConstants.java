/*
 * Declares only public static final String keys: a test resource type, five dependency keys, a
 * content type and a feature list key; nothing here computes or changes them.
 */
package com.ibm.rational.test.lt.models.behavior;

public class TestResourceConstants {
	public static final String TEST_RESOURCE_TYPE = "com.ibm.rational.test.lt.test"; //$NON-NLS-1$
	/**
	 * The dependency keys are bare names without the dotted prefix that the resource and content
	 * type identifiers carry.
	 */
	public static final String TEST_RULE_DEPENDENCY = "testDataCorrelationRules"; //$NON-NLS-1$
	public static final String TEST_CUSTOM_CODE_DEPENDENCY = "testCustomCode"; //$NON-NLS-1$
	public static final String TEST_JAVA_CLASSPATH_DEPENDENCY = "testJavaClasspath"; //$NON-NLS-1$
	public static final String TEST_DATAPOOL_DEPENDENCY = "testDatapool"; //$NON-NLS-1$
	public static final String TEST_ATTACHED_FILE_DEPENDENCY = "testAttachedFile";//$NON-NLS-1$
	
	public static final String TEST_CONTENT_TYPE = "com.ibm.rational.test.lt.models.behavior.loadtest"; //$NON-NLS-1$

	
	//Feature list
	public static final String TEST_FEATURES ="features"; //$NON-NLS-1$

}
