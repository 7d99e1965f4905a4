/*
 * Supplies the translated texts for the SAP search user interface through Eclipse NLS. The static
 * initializer loads the resource bundle named after this class. It assigns each entry to the
 * public static String field of the same name, replacing the literal value written here.
 */
package com.ibm.rational.test.lt.ui.sap.testeditor.search;

import org.eclipse.osgi.util.NLS;

public class TestEditorSearchMessages extends NLS {

	/**
	 * Check-box labels for the three screen search locations.
	 */
	public static String Sap_Screen_Search_In_Title = "Sap_Screen_Search_In_Title";
	public static String Sap_Screen_Search_In_Label = "Sap_Screen_Search_In_Label";
	public static String Sap_Screen_Search_In_Ev    = "Sap_Screen_Search_In_Ev";
	/**
	 * Bound by SapScreenComparator.buildMessage with the searched text as their single argument.
	 */
	public static String Sap_Screen_Search_In_Title_Found = "Sap_Screen_Search_In_Title_Found";
	public static String Sap_Screen_Search_In_Label_Found = "Sap_Screen_Search_In_Label_Found";
	public static String Sap_Screen_Search_In_Ev_Found    = "Sap_Screen_Search_In_Ev_Found";
	
	/**
	 * Labels for the four event fields, in the same order as SapSubstitutionContributor lists the
	 * field names.
	 */
	public static String Sap_Event_Search_In_Label = "Sap_Event_Search_In_Label";
	public static String Sap_Event_Search_In_Name  = "Sap_Event_Search_In_Name";
	public static String Sap_Event_Search_In_Value = "Sap_Event_Search_In_Value";
	public static String Sap_Event_Search_In_Ev_Value    = "Sap_Event_Search_In_Ev_Value";
	
	public static String Sap_Event_Search_In_Label_Found = "Sap_Event_Search_In_Label_Found";
	public static String Sap_Event_Search_In_Set_Name_Found = "Sap_Event_Search_In_Set_Name_Found";
	public static String Sap_Event_Search_In_Get_Name_Found = "Sap_Event_Search_In_Get_Name_Found";
	public static String Sap_Event_Search_In_Call_Name_Found = "Sap_Event_Search_In_Call_Name_Found";
	
	public static String Sap_Event_Search_In_Set_Value_Found = "Sap_Event_Search_In_Set_Value_Found";
	public static String Sap_Event_Search_In_Get_Value_Found = "Sap_Event_Search_In_Get_Value_Found";
	public static String Sap_Event_Search_In_Call_Value_Found = "Sap_Event_Search_In_Call_Value_Found";
	public static String Sap_Event_Search_In_Ev_Value_Found = "Sap_Event_Search_In_Ev_Value_Found";
	
	
	static {
		// Runs once when the class is first loaded, after the field initializers above, so the
		// bundle values overwrite those literals.
		NLS.initializeMessages(TestEditorSearchMessages.class.getName(), TestEditorSearchMessages.class);
	}
}
