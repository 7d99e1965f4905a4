/*
 * Preference page for parsing options: two checkboxes and a list of source file extensions, all
 * stored in the TestRT UI plug-in's preference store. The list editor keeps the extensions as one
 * string joined by SEPARATOR and splits that string back into items when loading.
 */
package com.ibm.rational.testrt.test.ui.preferences;

import com.ibm.rational.testrt.test.ui.TestRTUiPlugin;
import com.ibm.rational.testrt.ui.preferences.PreferenceConstants;

import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.ListEditor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class ParserPreferencePage extends FieldEditorPreferencePage implements
		IWorkbenchPreferencePage {

	/**
	 * The same value is used both to join and to split the list, so the two directions must agree.
	 * String.split treats it as a regular expression.
	 */
	private static final String SEPARATOR = ";";
	
	private class SourceFileExtensionEditor extends ListEditor {

		public SourceFileExtensionEditor(String name, String label,
				Composite parent) {
			super(name, label, parent);
		}

		@Override
		protected String createList(String[] items) {
			String ret = "";
			for (int i =0; i < items.length;i++) {
				ret += items[i];
				if (i < items.length)
					ret += SEPARATOR;
			}
			return ret;
		}

		@Override
		protected String getNewInputObject() {
			InputDialog diag = new InputDialog(this.getShell(),
					MSG.Parser_AddExtensionDialogTitle, 
					MSG.Parser_AddExtensionDialogMessage,
					"", null);
			if (diag.open() == org.eclipse.jface.window.Window.OK) {
				return diag.getValue();
			}
			return null;
		}

		@Override
		protected String[] parseString(String stringList) {
			if (stringList.length() == 0)
				return new String[0];
			return stringList.split(SEPARATOR);
		}
		
	}
	
	public ParserPreferencePage() {
		super(GRID);
		setTitle(MSG.ParserPage_pageLongTitle);
		setPreferenceStore(TestRTUiPlugin.getDefault().getPreferenceStore());
		setDescription(MSG.ParserPage_pageDescription);
	}

	@Override
	public void createFieldEditors() {
		// AutoParseFile is a raw key, unlike the next field, which takes its key from the shared
		// PreferenceConstants.
		addField(new BooleanFieldEditor("AutoParseFile", //$NON-NLS-1$
				MSG.ParserPage_AutoParseFiles, getFieldEditorParent()));
		addField(new BooleanFieldEditor(PreferenceConstants.P_SHOW_SYSTEM_HEADER,
				MSG.ParserPage_ShowSystemHeader, 
				getFieldEditorParent()));
		addField(new SourceFileExtensionEditor("SourceFilesExtensions", //$NON-NLS-1$
				MSG.ParserPage_SourceFilesExtensions, getFieldEditorParent()));
	}

	public void init(IWorkbench workbench) {
	}
}
