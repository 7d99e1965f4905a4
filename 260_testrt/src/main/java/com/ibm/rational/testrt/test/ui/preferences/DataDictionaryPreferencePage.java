/*
 * Defines a workbench preference page, backed by the UI plugin's preference store, with a single
 * checkbox for the boolean key autoDisplayDataDictionary. The field-editor base class loads, shows
 * and saves that value through the store.
 */
package com.ibm.rational.testrt.test.ui.preferences;

import com.ibm.rational.testrt.test.ui.TestRTUiPlugin;

import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class DataDictionaryPreferencePage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage {

	public DataDictionaryPreferencePage() {
		super(GRID);
		setTitle(MSG.DataDictionaryPreferencePage_pageLongTitle);
		setPreferenceStore(TestRTUiPlugin.getDefault().getPreferenceStore());
	}

	public void createFieldEditors() {
		addField(new BooleanFieldEditor("autoDisplayDataDictionary", MSG.DataDictionaryPreferencePage_autoDisplay, getFieldEditorParent()));  //$NON-NLS-1$
	}

	public void init(IWorkbench workbench) {
	}
}
