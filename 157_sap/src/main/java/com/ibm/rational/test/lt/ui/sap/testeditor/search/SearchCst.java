/*
 * Holds the string keys shared across the SAP search classes. The screen and event keys serve both
 * as boolean flags in SearchParameters and as field ids on matches. Each value is spelled the same
 * as its constant name.
 */
package com.ibm.rational.test.lt.ui.sap.testeditor.search;

public class SearchCst {
	/**
	 * Screen keys are read by SapScreenComparator, SapScreenSearchHandler and SapPreviewProvider.
	 */
	public static final String		SEARCH_SAP_SCREEN_TITLE             = "SEARCH_SAP_SCREEN_TITLE";
	public static final String		SEARCH_SAP_SCREEN_LABEL             = "SEARCH_SAP_SCREEN_LABEL";
	public static final String		SEARCH_SAP_SCREEN_EXPECTED_VALUE ="SEARCH_SAP_SCREEN_EXPECTED_VALUE";

	/**
	 * Event keys name the four event fields offered by SapSubstitutionContributor and resolved by
	 * SapPreviewProvider.
	 */
	public static final String		SEARCH_SAP_EVENT_LABEL              = "SEARCH_SAP_EVENT_LABEL";
	public static final String		SEARCH_SAP_EVENT_NAME				  = "SEARCH_SAP_EVENT_NAME";
	public static final String		SEARCH_SAP_EVENT_VALUE              = "SEARCH_SAP_EVENT_VALUE";
	public static final String		SEARCH_SAP_EVENT_EXPECTED_VALUE = "SEARCH_SAP_EVENT_EXPECTED_VALUE";
	public static final String		TEXT_VP_ENABLED = "TEXT_VP_ENABLED";
	public static final String		TEXT_VP_DISABLED = "TEXT_VP_DISABLED";
	public static final String		TEXT_SRCH_IN_VP = "TEXT_SRCH_IN_VP";
	public static final String		TEXT_SP_WANTED = "TEXT_SP_WANTED";
	public static final String		FIELD_GETTEXT_CONTENTS = "FIELD_GETTEXT_CONTENTS";
	public static final String		FIELD_GETVPTEXT_CONTENTS = "FIELD_GETVPTEXT_CONTENTS";
	public static final String		FIELD_SETTEXT_CONTENTS = "FIELD_SETTEXT_CONTENTS";
	public static final String		FIELD_CALLMETHOD_CONTENTS = "FIELD_CALLMETHOD_CONTENTS";
}
