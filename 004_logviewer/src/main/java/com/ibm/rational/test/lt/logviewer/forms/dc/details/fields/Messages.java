/*
 * Holds the translated labels, tooltips and user messages for the field actions, filled from a
 * properties bundle when the class is first loaded.
 */
package com.ibm.rational.test.lt.logviewer.forms.dc.details.fields;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS
{
    /**
     * Base name of the properties bundle whose keys must match the field names below.
     */
    private static final String BUNDLE_NAME = "com.ibm.rational.test.lt.logviewer.forms.dc.details.fields.messages";

	/**
	 * Only the static fields are used, so no instance is ever created.
	 */
	private Messages() {}

    static {
        // NLS assigns each public static String field the bundle value whose key equals the
        // field's name.
        NLS.initializeMessages (BUNDLE_NAME, Messages.class);
    }

    /**
     * Each field's value comes from the bundle and is never set in this class; some values, such
     * as SAVE_OVERWRITE, take a placeholder filled by NLS.bind.
     */
    public static String NEXT_REF;
    public static String NEXT_SUB;
    public static String PREV_REF;
    public static String PREV_SUB;
    public static String SWITCH_MODE_TABLE;
    public static String SWITCH_MODE_CONTENT;
    public static String WRAP_LABEL;
    public static String SELALL_LABEL;
    public static String COPY_LABEL;
    public static String COMPARE_LABEL;
    public static String SAVE_LABEL;
    public static String SAVE_TOOLTIP;
    public static String GOTO_DS_LABEL;
    public static String GOTO_PRV_SUB_LABEL;
    public static String GOTO_NXT_SUB_LABEL;
    public static String GOTO_FIRST_SUB_LABEL;
    public static String COMPARE_LONG_LABEL;
    public static String GOTO_FIRST_SUB_NONE;
    public static String GOTO_PRV_SUB_NONE;
    public static String GOTO_NXT_SUB_NONE;
    public static String GOTO_DS_NONE;
    public static String TABLE_CONTROL_NAME_COL;
    public static String TABLE_CONTROL_VALUE_COL;
    public static String TABLE_CONTROL_FIELD_COL;
    public static String TABLE_CONTROL_FAILED;
    public static String SAVE_OVERWRITE;
    public static String SAVE_ERROR;
    public static String TEXT_VIEW_FIND_ACTION;
    public static String TEXT_VIEW_TOOLTIP;
    public static String COMPARE_EMPTY_CLIPBOARD;
    public static String COMPARE_NO_DIFF;
    public static String COMP_CLIPBOARD;
    public static String COMP_EXECDATA;
}
