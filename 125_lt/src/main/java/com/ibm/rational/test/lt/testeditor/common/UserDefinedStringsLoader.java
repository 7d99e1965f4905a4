package com.ibm.rational.test.lt.testeditor.common;

import com.ibm.rational.test.lt.models.behavior.extensions.VPContentExtPointHandler;
import com.ibm.rational.test.lt.models.behavior.vps.VPString;
import com.ibm.rational.test.lt.models.behavior.vps.VpsFactory;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;

import java.util.ArrayList;

import org.eclipse.jface.dialogs.IDialogSettings;

/**
 * Handle loading of user-defined strings used
 * for verification points.
 * 
 *
 */
final class UserDefinedStringsLoader {

	/**
	 * Load strings from the dialog settings into a given list.
	 * 
	 * @param list
	 */
	void read(ArrayList list) {
		// Test pref setting first
		if (!LoadTestEditorPlugin.getBooleanProp("save.cvp.strings")) //$NON-NLS-1$
			return;
		
		// Creates an empty section when none exists, so the loop below then reads nothing.
		IDialogSettings section = getUserDefSection(false);

		// Keys run string0, string1 and so on. Reading stops at the first missing index, so
		// entries after a gap are not loaded.
		for (int i = 0; ; i++) {
			IDialogSettings strSection = getStringSubSection(section, i);
			if (strSection == null) 
				break;
			VPString string = VpsFactory.eINSTANCE.createVPString();
			string.setStringId(strSection.get("id")); //$NON-NLS-1$ 
			string.setString(strSection.get("label")); //$NON-NLS-1$
			// The category is always set to the user-defined id; the stored category value is not
			// read back.
			string.setCategoryId(UserStringsHandler.UDEF_ID);
			string.setCasesensitive(strSection.getBoolean("caseSensitive")); //$NON-NLS-1$
			string.setRegex(strSection.getBoolean("regex")); //$NON-NLS-1$
			// loaded strings are always editable, whatever the stored setting
			string.setEditable(true);
			string.setStartByte(strSection.getLong("startByte")); //$NON-NLS-1$
			string.setEndByte(strSection.getLong("endByte")); //$NON-NLS-1$
			
			list.add(string);
		}
	}

	/**
	 * Write the given user-defined strings into the dialog settings
	 * and update the category contents.
	 * 
	 * @param list
	 */
	void write(ArrayList list, boolean onRemove) {
		ArrayList validList;
		
		// Strings are persisted when the preference is on or when removing. Otherwise the list
		// goes to the category unfiltered.
		if (LoadTestEditorPlugin.getBooleanProp("save.cvp.strings") //$NON-NLS-1$
			|| onRemove) {
			validList =  new ArrayList();
			
			for (int i = 0; i < list.size(); i++) {
				VPString string = (VPString)list.get(i);
				// Only strings accepted by isValidVPString are stored and published.
				if (VPContentExtPointHandler.isValidVPString(string))
					validList.add(string);				
			}
			
			// A cleared section replaces the stored one, so entries beyond the new count are
			// dropped and indices stay contiguous from 0.
			IDialogSettings section = getUserDefSection(true);
	
			for (int i = 0; i < validList.size(); i++) {
				IDialogSettings strSection = getStringSubSection(section, i);
				if (strSection == null)
					strSection = section.addNewSection(getSubSectionKey(i));
				
				VPString string = (VPString)validList.get(i);

				strSection.put("id", string.getStringId()); //$NON-NLS-1$
				strSection.put("label", string.getString()); //$NON-NLS-1$
				strSection.put("category", UserStringsHandler.UDEF_ID); //$NON-NLS-1$
				strSection.put("caseSensitive", string.isCasesensitive()); //$NON-NLS-1$
				strSection.put("regex", string.isRegex()); //$NON-NLS-1$
				strSection.put("editable", string.isEditable()); //$NON-NLS-1$
				strSection.put("startByte", string.getStartByte()); //$NON-NLS-1$
				strSection.put("endByte", string.getEndByte()); //$NON-NLS-1$
			}
		} else
			validList = list;
 		
		// update ext point contents
		VPContentExtPointHandler.getInstance().refreshCategoryContents(UserStringsHandler.UDEF_ID, validList);
	}
		
	private IDialogSettings getUserDefSection(boolean clearOut) {
		IDialogSettings settings = LoadTestEditorPlugin.getInstance().getDialogSettings();
		IDialogSettings section = settings.getSection(UserStringsHandler.UDEF_ID);
		if (section == null || clearOut)
			section = settings.addNewSection(UserStringsHandler.UDEF_ID);
		return section;
	}

	private IDialogSettings getStringSubSection(IDialogSettings section, int i) {
		String key = getSubSectionKey(i);
		IDialogSettings strSection = section.getSection(key);
		return strSection;
	}

	private String getSubSectionKey(int i) {
		String key = "string" + i; //$NON-NLS-1$
		return key;
	}
}
