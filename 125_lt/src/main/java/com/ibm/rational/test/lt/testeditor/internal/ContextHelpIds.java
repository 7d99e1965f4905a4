/*
 * Constant context-help identifiers, each a string ID for the add-feature dialog, the feature
 * selection page or custom processor creation.
 */
package com.ibm.rational.test.lt.testeditor.internal;

public class ContextHelpIds {
	public static final String ADD_FEATURE_DIALOG = "com.ibm.rational.test.lt.testeditor.addFeature"; //$NON-NLS-1$
	public static final String SELECT_FEATURE_PAGE = "com.ibm.rational.test.lt.testeditor.selectFeature"; //$NON-NLS-1$
	
	public static final String CREATE_CUSTOM_PROCESSOR = "com.ibm.rational.test.lt.testeditor.createCustomProcessor"; //$NON-NLS-1$
}
