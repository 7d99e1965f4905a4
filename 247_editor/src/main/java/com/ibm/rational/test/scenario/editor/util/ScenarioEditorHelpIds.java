/*
 * Context help ids used by the scenario editor's wizards and dialogs, each a string constant
 * handed to the help system. NEW_SCENARIO_WIZARD is returned by the new scenario wizard, and
 * HELP_EXPORT_VAR_INIT_FILE_DLG by the variable initialization file page in export mode.
 */
package com.ibm.rational.test.scenario.editor.util;

/**
 * HTML help ids specific to the scenario editor.
 * 
 */
public class ScenarioEditorHelpIds {
    public static final String NEW_SCENARIO_WIZARD = "com.ibm.rational.test.lt.scenario.editor.newScenarioWiz"; //$NON-NLS-1$

    /**
     * The help system looks up the string value, not the field name, so several ids carry the
     * schedule editor's prefix instead of the scenario editor's.
     */
    public static final String HELP_COMMENT = "com.ibm.rational.test.common.schedule.editor.Comment"; //$NON-NLS-1$
    public static final String HELP_DELAY = "com.ibm.rational.test.common.schedule.editor.Delay"; //$NON-NLS-1$
    public static final String HELP_TEST_INVOCATION = "com.ibm.rational.test.common.schedule.editor.CBTestInvocation"; //$NON-NLS-1$
    public static final String HELP_TRANSACTION = "com.ibm.rational.test.common.schedule.editor.Transaction"; //$NON-NLS-1$
    public static final String HELP_SELECT_TEST_DIALOG = "com.ibm.rational.test.common.schedule.editor.SelectTestDialog"; //$NON-NLS-1$
    public static final String HELP_SELECT_COMPOUND_TEST_DIALOG = "com.ibm.rational.test.lt.scenario.editor.SelectCompoundTestDialog"; //$NON-NLS-1$
    
    /**
     * Changing a value breaks the link to its help topic even if the field keeps its name.
     */
    public static final String HELP_ADD_VAR_INIT_DLG = "com.ibm.rational.test.common.schedule.editor.AddVarInt"; //$NON-NLS-1$
    public static final String HELP_SELECT_VAR_DLG = "com.ibm.rational.test.common.schedule.editor.SelectVar"; //$NON-NLS-1$
    public static final String HELP_SELECT_VAR_INIT_FILE_DLG = "com.ibm.rational.test.common.schedule.editor.SelectFile_Var"; //$NON-NLS-1$
    public static final String HELP_EXPORT_VAR_INIT_FILE_DLG = "com.ibm.rational.test.common.schedule.editor.ExpVar"; //$NON-NLS-1$
    public static final String HELP_TAB_VAR_INIT = "com.ibm.rational.test.scenario.editor.ScenarioOptions_VarInt"; //$NON-NLS-1$

    public static final String HELP_DATAPOOL_MAPPER = "com.ibm.rational.test.scenario.editor.DatapoolMapper"; //$NON-NLS-1$  
}
