/*
 * Holds the gesture editor's localized strings as public static fields. The static initializer has
 * Eclipse NLS fill each field from the resource bundle named after this class, matching field
 * names to keys. Renaming a field therefore means renaming its key as well. A field with no
 * matching key is not given its intended text.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.editors.gestures;

import org.eclipse.osgi.util.NLS;

public class MSG extends NLS {

	/**
	 * Private so the class is used only through its static fields.
	 */
	private MSG() {
		// do not instantiate
	}
	
	public static String GED_Editor_Title;
	public static String GED_ReloadDeviceErrorTitle;
	public static String GED_ReloadDeviceErrorMessage;
	public static String GED_SaveLabel;
	public static String GED_SaveAsLabel;
	public static String GED_SaveAs_error;
	public static String GED_SaveErrorMessage;
	public static String GED_ResourceChangedLabel;
	public static String GED_ResourceChangedMessage;
	public static String GED_ReloadErrorMessage;
	public static String GED_DeleteLabel;
	public static String GED_DeletedResourceMessage;

	/**
	 * The trailing comments name the class that reads each key; SaveAsWizard reads the SAWI keys
	 * and GesturePropertiesEBlock the GSPE keys.
	 */
	public static String SAWI_wizardTitle;                                    // SaveAsWizard
	public static String SAWI_filePage_title;                                 // SaveAsWizard
	public static String SAWI_filePage_description;                           // SaveAsWizard
	
	/**
	 * NoGestureSelectedEBlock reads both of these, and ManyGestureSelectedEBlock also shows
	 * NOSEL_noGestures_message for a null model.
	 */
	public static String NOSEL_noGestures_message;                            // NoGestureSelectedEBlock
	public static String NOSEL_noSelectedGesture_message;                     // NoGestureSelectedEBlock
	
	public static String MANYSEL_manyGesture_message;                         // ManyGestureSelectedEBlock
	
	public static String GSMB_left_title;
	public static String GSMB_left_description;
	public static String GSMB_noGesture_title;
	public static String GSMB_manyGesture_title;
	public static String GSMB_gesture_title;
	public static String GSMB_gesture_description;
	public static String GSMB_addGesture_tooltip;
	public static String GSMB_deleteGesture_tooltip;
	
	public static String GSPE_properties_group;                               // GesturePropertiesEBlock
	public static String GSPE_name_label;                                     // GesturePropertiesEBlock
	public static String GSPE_description_label;                              // GesturePropertiesEBlock
	public static String GSPE_startTime_label;                                // GesturePropertiesEBlock
	public static String GSPE_gesture_group;                                  // GesturePropertiesEBlock

	public static String DEMB_EraseFilter_tooltip;
	public static String DEMB_LinkWithSelection_tooltip;
	public static String DEMB_propertiesComparator_description;

	static {
		// initialize resource bundle
		NLS.initializeMessages(MSG.class.getName(), MSG.class);
	}


}
