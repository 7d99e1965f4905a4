/*
 * Holds the localized user-interface strings for the test UI utilities as public static String
 * fields, which are filled in once when the class is first loaded. The static initializer hands
 * the class to the Eclipse NLS mechanism. NLS reads the properties bundle named after this class
 * and assigns each entry to the field with the same name. Widgets then read the fields directly.
 * No lookup method is needed, and nothing has to be called before a field is first used.
 */
package com.ibm.rational.testrt.test.ui.utils;

import org.eclipse.osgi.util.NLS;

/**
 * Extends NLS only to take part in its field initialization. The class has no instance state.
 */
public class UMSG extends NLS {
   
   static {
      // The bundle base name is the fully qualified class name, so the properties file must sit
      // beside this class with the same simple name. Each key must match a field name exactly. A
      // field whose key is absent gets an NLS missing-message string instead of staying null.
      NLS.initializeMessages(UMSG.class.getName(), UMSG.class);
   }
   
   /** btns_labels */
   public static String BTN_LBL_CLOSE;
   /**
    * Every field here must stay public, static and non-final for NLS to assign it. Renaming a
    * field without renaming its properties key leaves the field showing the missing-message text.
    */
   public static String BROWSE_BUTTON_LABEL;
   public static String BROWSE_WKS_LABEL;
   public static String BROWSE_SYSTEM_LABEL;
   public static String SELECT_ALL_BUTTON_LABEL;
   public static String UNSELECT_ALL_BUTTON_LABEL;

   /** menus labels */
   public static String CUT_MENU_LBL;
   public static String COPY_MENU_LBL;
   public static String PASTE_MENU_LBL;
   public static String DELETE_MENU_LBL;
   public static String SELECT_ALL_MENU_LBL;

   /** labels */
   public static String CASE_SENSITIVE_LBL;
   public static String PASSED_LABEL;
   public static String FAILED_LABEL;
   public static String UNCHECKED_LABEL;
   public static String INCONCLUSIVE_LABEL;
   public static String CLICK_TO_SEE_RESULTS_LABEL;

   public static String TEXT_FILTER_TOOLTIP;
   public static String TEXT_FILTER_LABEL;
  
   /** type_selector * */
   public static String TS_ARRAY_LABEL;
   public static String TS_SIMPLE_LABEL;
   public static String TS_POINTER_LABEL;
   public static String TS_STRUCT_LABEL;
   public static String TS_CLASS_LABEL;
   public static String TS_ENUM_LABEL;
   public static String TS_UNION_LABEL;
   public static String TS_FILTER_SYSINCLUDE_LABEL;
   public static String TS_FILTER_USER_TYPE_ONLY_LABEL;
   public static String TS_DEFINITION;
   public static String TS_CAT_TYPEDEF;
   public static String TS_CAT_SIMPLE;
   public static String TS_CAT_OTHERS;
   public static String TS_CREATE_PTR_TOOLTIP;
   public static String TS_CREATE_ARRAY_TOOLTIP;
   public static String TS_REMOVE_USER_TYPE_TOOLTIP;
   public static String TS_USER_TYPE_INFO;
   
   /**
    * The array-creation texts and the user-type removal texts below are separate keys. Each dialog
    * needs all of its entries present in the bundle to show complete text.
    */
   public static String TS_CREATE_ARRAY_TITLE;
   public static String TS_CREATE_ARRAY_INPUT_LBL;
   public static String TS_ARRAY_MSG;
   public static String TS_ARRAY_ERROR;
   
   public static String TS_REMOVE_USER_TYPE_TITLE;
   public static String TS_REMOVE_USER_TYPE_MSG;

   public static String TS_FILTER_NAME_ADDENDUM_POINTER;
   public static String TS_FILTER_NAME_ADDENDUM_ARRAY;
   public static String TS_FILTER_NAME_ADDENDUM_STRUCT;
   public static String TS_FILTER_NAME_ADDENDUM_CLASS;
   public static String TS_FILTER_NAME_ADDENDUM_ENUM;
   public static String TS_FILTER_NAME_ADDENDUM_UNION;
   public static String TS_FILTER_NAME_ADDENDUM_SIMPLE;
   public static String TS_FILTER_NAME_ADDENDUM_SYS_INCLUDE;
   public static String TS_FILTER_NAME_ADDENDUM_USER_TYPE;
   
   public static String FS_ERASE_FILTER_LABEL;
   public static String FS_FILE_LABEL;

   
   public static String ACM_MultipleMarker;
   public static String ACM_MoreMarkers;
   
   /** types_collection_editor */
   public static String TCE_ChooseTypeButtonTooltip;
   public static String TCE_UnoverrideButtonTooltip;
   
   /** type_assit_selector */
   public static String TAS_SystemIncludeFilterText;

   /** Iterations count labels * */
   public static String LC_IterationLabel;
   public static String LC_PreviousFailedIterationLabel;
   public static String LC_NextFailedIterationLabel;
   public static String LC_MoreLabel;
   public static String LC_EnterIndexMessage;
   public static String LC_InvalidIndexMessage;
   public static String LC_GlobalIterationLabel;
   public static String LC_IndexRangeLabel;
   public static String LC_PotentialInfiniteLoopLabel;
   public static String LC_UnknownCountOfIterationLabel;
   public static String LC_NoIterationLabel;
   public static String LC_MoreThanIterationLabel;
   public static String LC_IterationsDefinedLabel;
   public static String LC_CountableVariableLabel;
   public static String LC_UncountableVariableLabel;
   public static String LC_InfiniteLoopVariableLabel;

   /** Field next stage Dialog window * */
   public static String FNSD_DialogTitle;
   public static String FNSD_DialogMessage;
   public static String FNSD_MissedSelectionMessage;
   
   /** Coverage report viewer * */
   public static String CRW_TestCoverageLabel;

   /**
    * The one-letter coverage abbreviations and the full labels after them form two parallel
    * groups, with one field per coverage kind in the same order. A new coverage kind needs an
    * entry in both groups.
    */
   public static String CRW_Procedure_Letter;
   public static String CRW_Block_Letter;
   public static String CRW_Implicit_Letter;
   public static String CRW_Decision_Letter;
   public static String CRW_Loop_Letter;
   public static String CRW_BasicCondition_Letter;
   public static String CRW_ModifiedCondition_Letter;
   public static String CRW_Call_Letter;
   
   public static String CRW_Procedure_Label;
   public static String CRW_Block_Label;
   public static String CRW_Implicit_Label;
   public static String CRW_Decision_Label;
   public static String CRW_Loop_Label;
   public static String CRW_BasicCondition_Label;
   public static String CRW_ModifiedCondition_Label;
   public static String CRW_Call_Label;
   
   public static String CRW_FullReportLabel;

   /** Open Types dialog messages */
   public static String OpenTypeDialog_title;
   public static String OpenTypeDialog_message;
   
   /** URLDialog messages */
   public static String URLDialog_Title;
   public static String URLDialog_XSL_Label;

   /**
    * The private constructor stops instantiation, since all data is static.
    */
   private UMSG() {
   }
}
