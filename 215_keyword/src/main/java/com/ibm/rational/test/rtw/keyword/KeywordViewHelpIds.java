package com.ibm.rational.test.rtw.keyword;

/**
 * <p>
 * Contains help IDs for the Keywords view.
 *
 * <p>No client instantiates or subclasses this interface.
 *
 */
public interface KeywordViewHelpIds {

	/**
	 * For the "Keywords" view
	 */
	public static final String KEYWORD_VIEW = "com.ibm.rational.test.rtw.keyword.keyword";

	/**
	 * For the "Logon" dialog
	 */
	public static final String KEYWORD_VIEW_RQMLOGON = "com.ibm.rational.test.rtw.keyword.rqm_logon";

	/**
	 * For the Keywords "Associate" command
	 */
	public static final String KEYWORD_VIEW_ASSOCIATION = "com.ibm.rational.test.rtw.keyword.about_test_loc_config";
}
