/*
 * Holds the help context id strings that UI parts attach through the workbench help system, as
 * FunctionNodeSelectionDialog does with DLG_FUNCTION_SELECTION. Each value is the plug-in id
 * com.ibm.rational.testrt.test.ui followed by a local id. The workbench looks up help by that full
 * string, so changing a value breaks the link unless the help contexts declaring it change too.
 */
package com.ibm.rational.testrt.test.ui.utils;

public class HelpContextIds
{
    public static final String CPP_SYNTAX_COLORING = "com.ibm.rational.testrt.test.ui.wupr0010";

    /**
     * Dialog ids use the wudg code group, numbered in steps of ten from 0010 to 0240 in
     * declaration order.
     */
    public static final String DLG_TYPE_SELECTION = "com.ibm.rational.testrt.test.ui.wudg0010";

    public static final String DLG_ADD_TEST_CASE_PARAMETER = "com.ibm.rational.testrt.test.ui.wudg0020";

    public static final String DLG_CHOOSE_TEST_CASE = "com.ibm.rational.testrt.test.ui.wudg0030";

    public static final String DLG_VARIABLE_SELECTION = "com.ibm.rational.testrt.test.ui.wudg0040";

    public static final String DLG_ADD_CHECK_TESTED_VAR = "com.ibm.rational.testrt.test.ui.wudg0050";

    public static final String DLG_TEST_CASE_USAGE = "com.ibm.rational.testrt.test.ui.wudg0060";

    public static final String DLG_CONFIGURATION_SELECTION = "com.ibm.rational.testrt.test.ui.wudg0070";

    public static final String DLG_TEST_SUITE_SELECTION = "com.ibm.rational.testrt.test.ui.wudg0080";

    public static final String DLG_OVERRIDE_COMPARE_CONFIGURATION = "com.ibm.rational.testrt.test.ui.wudg0090";

    /**
     * Unlike the neighbouring dialog ids, this one is in the wuwd code group, which
     * WIZ_DATAPOOL_SELECT_SOURCE also uses with 0010.
     */
    public static final String DLG_TV_MULTIPLE_INIT = "com.ibm.rational.testrt.test.ui.wuwd0090";

    public static final String DLG_TV_MULTIPLE_EDITOR = "com.ibm.rational.testrt.test.ui.wudg0100";

    public static final String DLG_TV_MULTIPLE_EDITOR_ADDC = "com.ibm.rational.testrt.test.ui.wudg0110";

    public static final String DLG_TV_MULTIPLE_EDITOR_DELC = "com.ibm.rational.testrt.test.ui.wudg0120";

    public static final String DLG_CALL_RANGE = "com.ibm.rational.testrt.test.ui.wudg0130";

    public static final String DLG_ENUM_CONSTANT_SELECTION = "com.ibm.rational.testrt.test.ui.wudg0140";

    public static final String DLG_SAVE_RESOURCE = "com.ibm.rational.testrt.test.ui.wudg0150";

    public static final String DLG_TEST_ASSET_SELECTION = "com.ibm.rational.testrt.test.ui.wudg0160";

    public static final String DLG_ARRAY_RESULT = "com.ibm.rational.testrt.test.ui.wudg0170";

    public static final String DLG_FUNCTION_SELECTION = "com.ibm.rational.testrt.test.ui.wudg0180";

    public static final String DLG_TEST_CASE_DEPENDENCIES = "com.ibm.rational.testrt.test.ui.wudg0190";

    public static final String DLG_RENAME_TESTED_VARIABLE = "com.ibm.rational.testrt.test.ui.wudg0200";

    public static final String DLG_REPLACE_EXPRESSION = "com.ibm.rational.testrt.test.ui.wudg0210";

    public static final String DLG_VAR_INIT_MULTI_CHANGE = "com.ibm.rational.testrt.test.ui.wudg0220";
    
    public static final String DLG_CHART_CONFIGURATION = "com.ibm.rational.testrt.test.ui.wudg0230";
    public static final String DLG_ADD_LOCAL_VARIABLE = "com.ibm.rational.testrt.test.ui.wudg0240";
    /**
     * The only id in the wutd code group.
     */
    public static final String TDP_VIEW = "com.ibm.rational.testrt.test.ui.wutd0010";

    /**
     * Wizard page ids use one wuw code group per wizard: wuwm, wuwc, wuws, wuwb, wuwp and wuwr,
     * each numbered from 0010.
     */
    public static final String WIZ_LOCATION_PAGE = "com.ibm.rational.testrt.test.ui.wuwm0010";

    public static final String WIZ_NEWTESTCASE_SELECT_ASSET = "com.ibm.rational.testrt.test.ui.wuwc0010";

    public static final String WIZ_NEWTESTCASE_DOCUMENTATION = "com.ibm.rational.testrt.test.ui.wuwc0020";

    public static final String WIZ_NEWTESTSUITE_SELECT_TEST_CASE_PAGE = "com.ibm.rational.testrt.test.ui.wuws0010";

    public static final String WIZ_NEWSTUB_SELECT_FUNCTION_PAGE = "com.ibm.rational.testrt.test.ui.wuwb0010";

    public static final String WIZ_NEWSTUB_STUB_BEHAVIOR_PAGE = "com.ibm.rational.testrt.test.ui.wuwb0020";

    public static final String WIZ_NEWCAMPAIGN_CONFIGURATION_PAGE = "com.ibm.rational.testrt.test.ui.wuwp0010";

    public static final String WIZ_NEWCAMPAIGN_SELECT_TEST_SUITE_PAGE = "com.ibm.rational.testrt.test.ui.wuwp0020";

    public static final String WIZ_REPORTGENERATION_SELECT_RUN_PAGE = "com.ibm.rational.testrt.test.ui.wuwr0010";

    public static final String WIZ_REPORTGENERATION_PARAMETER_PAGE = "com.ibm.rational.testrt.test.ui.wuwr0020";

    public static final String WIZ_REPORTGENERATION_SELECT_XSL_PAGE = "com.ibm.rational.testrt.test.ui.wuwr0030";

    /**
     * Copy and paste use descriptive local ids rather than coded ones.
     */
    public final static String COPY_ACTION = "com.ibm.rational.testrt.test.ui.copy_action";

    public final static String PASTE_ACTION = "com.ibm.rational.testrt.test.ui.paste_action";

    public final static String WIZ_DATAPOOL_SELECT_SOURCE = "com.ibm.rational.testrt.test.ui.wuwd0010";

    /**
     * Dictionary ids use trdd for the view and trcv 0010 to 0030 for the value dialogs.
     */
    public final static String DIC_DICTIONARY_VIEW = "com.ibm.rational.testrt.test.ui.trdd0010";

    public final static String DIC_DLG_SERIE_VALUES = "com.ibm.rational.testrt.test.ui.trcv0010";

    public final static String DIC_DLG_RANGE_VALUES = "com.ibm.rational.testrt.test.ui.trcv0020";

    public final static String DIC_DLG_MULTIPLE_VALUES = "com.ibm.rational.testrt.test.ui.trcv0030";

    /**
     * Editors and the call graph view share the rted code group, 0010 to 0050. DATA_POOL_EDITOR
     * instead uses a descriptive local id.
     */
    public final static String TEST_CASE_EDITOR = "com.ibm.rational.testrt.test.ui.rted0010";

    public final static String TEST_HARNESS_EDITOR = "com.ibm.rational.testrt.test.ui.rted0020";

    public final static String TEST_SUITE_EDITOR = "com.ibm.rational.testrt.test.ui.rted0030";

    public final static String CALL_GRAPH_VIEW = "com.ibm.rational.testrt.test.ui.rted0040";

    public final static String STUB_EDITOR = "com.ibm.rational.testrt.test.ui.rted0050";

    public final static String DATA_POOL_EDITOR = "com.ibm.rational.testrt.test.ui.datapool_editor";

    /**
     * Continues the wuwb sequence of the stub wizard pages after 0020.
     */
    public static final String WIZ_STUB_BEHAVIOR_STUB_LOCATION_PAGE = "com.ibm.rational.testrt.test.ui.wuwb0030";
}
