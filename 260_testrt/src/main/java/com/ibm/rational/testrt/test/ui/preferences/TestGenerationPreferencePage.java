/*
 * Builds a grid-layout field-editor preference page on the plugin preference store, with a title
 * and a description. createFieldEditors adds a char-array editor and then a pointer-type editor.
 * FieldEditorPreferencePage loads, stores and restores their values.
 */
package com.ibm.rational.testrt.test.ui.preferences;

import com.ibm.rational.testrt.test.ui.TestRTUiPlugin;

import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class TestGenerationPreferencePage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage
{
	public TestGenerationPreferencePage()
	{
		super(FieldEditorPreferencePage.GRID);
		setTitle(MSG.TestGenerationPreferencePage_pageLongTitle);	
		setPreferenceStore(TestRTUiPlugin.getDefault().getPreferenceStore());
		setDescription(MSG.TestGenerationPreferencePage_pageDescription);
	}   

    public void createFieldEditors()
	{
		addField(new CharArrayFieldEditor(getFieldEditorParent()));
		addField(new PointerTypeFieldEditor(getFieldEditorParent()));
	}

	public void init(IWorkbench workbench) {
	}
   
}
