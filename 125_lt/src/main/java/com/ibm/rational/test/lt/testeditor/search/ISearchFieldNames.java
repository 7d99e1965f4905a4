package com.ibm.rational.test.lt.testeditor.search;

import com.ibm.rational.common.test.editor.framework.search.ICommonSearchFieldNames;

/**
 * A collection of IDs for search fields.<br>
 * These values must be always strings.
 */
public interface ISearchFieldNames extends ICommonSearchFieldNames {

    // Transaction related fields:
    String _FIELD_TRANS_NAME = "_FIELD_LT_TRANS_NAME"; //$NON-NLS-1$
    
    // TextElement related fields:
    String _FIELD_CONTENT_VP_STRING = "_FIELD_LT_CONTENT_VP_STRING"; //$NON-NLS-1$

    //CustomCodeElement related fields
    String _FIELD_CUSTOM_CODE_NAME = "_FIELD_LT_CUSTOM_CODE"; //$NON-NLS-1$
    /**
     * These values act as ids, and a constant's name need not match its value. For example, the
     * custom code name maps to "_FIELD_LT_CUSTOM_CODE", with no NAME suffix.
     */
    String _FIELD_CUSTOM_CODE_ARGS = "_FIELD_LT_CUSTOM_CODE_ARGS"; //$NON-NLS-1$
    
	// If element related fields:
    String _FIELD_IF_LEFT_OP = "_FIELD_LT_cmbLeft"; //$NON-NLS-1$
    String _FIELD_IF_RIGHT_OP = "_FIELD_LT_cmbRight"; //$NON-NLS-1$

    // Data related fields:
    String _FIELD_CVP_TEXT = "_FIELD_LT_cvpText"; //$NON-NLS-1$
    String _FIELD_CVP_BYTES = "_FIELD_LT_cvpBytes"; //$NON-NLS-1$


}
