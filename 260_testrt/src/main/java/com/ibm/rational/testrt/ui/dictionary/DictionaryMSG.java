/*
 * Holds the user-visible texts of the dictionary views as public static String fields that Eclipse
 * NLS fills once, when the class is first used, from a properties bundle named after this class.
 * NLS matches each field to the key with the same name, so renaming a field means renaming its key
 * in the bundle; a field without a key gets NLS's missing-message text instead of a translation.
 * The class only carries these constants and cannot be instantiated.
 */
package com.ibm.rational.testrt.ui.dictionary;

import org.eclipse.osgi.util.NLS;

public class DictionaryMSG extends NLS {
  /**
   * The fully qualified class name, so the bundle is the DictionaryMSG properties file in this
   * same package.
   */
  private static final String BUNDLE_NAME = DictionaryMSG.class.getName ();

  // Dictionary Variable properties
  public static String Dictionary_Column_Name;
  public static String Dictionary_Column_Type;
  public static String Dictionary_Column_Value;
  public static String Dictionary_Column_DetailedValue;
  
  /**
   * These fields stay non-final so that NLS can assign them reflectively.
   */
  public static String Dictionary_No_Filter_Label;
  public static String Dictionary_Check_Filter_Label;
  public static String Dictionary_Type_Filter_Label;
  
  // Menu action labels
  public static String Dictionary_Add_Init_Val_To_Dico;
  public static String Dictionary_Add_Expec_Val_To_Dico;
  public static String Dictionary_Add_Both_Val_To_Dico;
  public static String Dictionary_Remove_Init_Link_To_Dico;
  public static String Dictionary_Remove_Expec_Link_To_Dico;
  public static String Dictionary_Copy_Dico_To_Init_Val;
  public static String Dictionary_Copy_Dico_To_Expec_Val;
  // DicoVar UTIL strings
  public static String DVUtil_NoAction;
  public static String DVUtil_Init;
  public static String DVUtil_Null;
  public static String DVUtil_NotNull;
  public static String DVUtil_Serie;
  public static String DVUtil_Range;
  public static String DVUtil_Multi;
  public static String DVUtil_ToField;
  public static String DVUtil_OneField;
  // DicoVar DnD strings
  public static String Dico_DND_Dialog_Title;
  public static String Dico_DND_Dialog_OK_Button;
  //DicoUtil strings
  public static String DicoUtil_cannot_copy_value_error;
  public static String DicoUtil_cannot_copy_variable_error;
  public static String DicoUtil_please_change_error;
  public static String DicoUtil_please_add_value_error;
  public static String DicoUtil_please_remove_value_error;
  public static String DicoUtil_unexpected_error;
  public static String DicoUtil_type_different_error;
  public static String DicoUtil_please_add_range_error;
  public static String DicoUtil_please_remove_range_error;
  public static String DicoUtil_cannot_copy_datapool_value_error;
  // DicoCellEditor strings
  public static String DicoCellEditor_Serie_Title;
  public static String DicoCellEditor_Serie_From;
  public static String DicoCellEditor_Serie_To;
  public static String DicoCellEditor_Serie_By_Step;
  public static String DicoCellEditor_Range_Title;
  public static String DicoCellEditor_Range_Min;
  public static String DicoCellEditor_Range_Max;
  public static String DicoCellEditor_Multiple_Title;
  
  /**
   * Each key in the bundle names exactly one field, so keys must stay unique.
   */
  public static String DicoContextMenu_RenameVariable;
  public static String DicoContextMenu_DeleteVariable;
  
  public static String DicoMessage_CreateVariableTitle;
  public static String DicoMessage_CreateVariableMsg;
  public static String DicoMessage_DeleteVariableTitle;
  public static String DicoMessage_DeleteVariableMsg;
  public static String DicoMessage_RenameVariableTitle;
  public static String DicoMessage_RenameVariableMsg;
  public static String DicoMessage_OK_Button;
  public static String DicoMessage_Cancel_Button;
  public static String DicoMessage_EmptyVariableName;
  public static String DicoMessage_VariableNameAlreadyExists;
  public static String DicoMessage_Referencer_From;
  public static String DicoMessage_Referencer_InitialValue;
  public static String DicoMessage_Referencer_ExpectedValue;
  public static String DicoMessage_Referencer_ModificationImpact;
  public static String DicoMessage_Referencer_UsedBy;
  public static String DicoMessage_ModificationVariableTitle;
  
  public static String DicoMessage_RemoveLinkTitle;
  public static String DicoMessage_RemoveLinkMsg;
  
  /**
   * Adding a text means declaring a field here and adding a key of the same name to the bundle;
   * the static block below binds them.
   */
  public static String Multiple_Column_Index;
  public static String Multiple_Column_Value;
  
  static {
    // initialize resource bundle
    NLS.initializeMessages (BUNDLE_NAME, DictionaryMSG.class);
  }

  /**
   * Private, so the class is used only through its static fields.
   */
  private DictionaryMSG ()
  {}

}
