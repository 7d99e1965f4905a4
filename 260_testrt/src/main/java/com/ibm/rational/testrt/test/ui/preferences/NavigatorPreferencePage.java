/*
 * Preference page with one checkbox whose value is kept in the TestRT UI plug-in's preference
 * store.
 */
package com.ibm.rational.testrt.test.ui.preferences;

import com.ibm.rational.testrt.test.ui.TestRTUiPlugin;

import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class NavigatorPreferencePage extends FieldEditorPreferencePage
		implements IWorkbenchPreferencePage {

	public NavigatorPreferencePage() {
		super(GRID);
		setTitle(MSG.NavigatorPreferencePage_pageLongTitle);
		setPreferenceStore(TestRTUiPlugin.getDefault().getPreferenceStore());
	}

	@Override
	public void createFieldEditors() {
		// The raw key sort_result_by_date_ascent must match whatever code reads this setting.
		addField(new BooleanFieldEditor("sort_result_by_date_ascent", //$NON-NLS-1$
				MSG.NavigatorPreferencePage_sortResult, getFieldEditorParent()));		
	}

	/**
	 * There is nothing to set up here because the constructor already assigns the store.
	 */
	public void init(IWorkbench workbench) {
	}
}
