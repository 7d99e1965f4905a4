/*
 * Defines a workbench preference page on the UI plugin's preference store whose only field is the
 * requirement-attribute table editor. The page loads and stores that editor through the usual
 * field-editor calls.
 */
package com.ibm.rational.testrt.test.ui.preferences;

import com.ibm.rational.testrt.test.ui.TestRTUiPlugin;

import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class RequirementsPreferencePage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage {
	
	public RequirementsPreferencePage()
    {
    	super(GRID);
    	setTitle(MSG.RequirementsPreferencePage_pageLongTitle);
    	setPreferenceStore(TestRTUiPlugin.getDefault().getPreferenceStore());    	
    	setDescription(MSG.RequirementsPreferencePage_pageDescription);
    }

	public void init(IWorkbench workbench) {
	}

	protected void createFieldEditors() {
		addField(new ReqAttributeTypeFieldEditor(getFieldEditorParent()));
	}

}
