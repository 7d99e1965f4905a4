/*
 * Preference page with two text fields in a grid, one for the URL and one for the offline token.
 * Because init sets the plugin's preference store, entered values are saved under the
 * PreferenceConstants keys, where the argument contributor later reads them.
 */
package com.ibm.rational.test.rtw.perfecto.execution.ui.preferences;

import com.ibm.rational.test.rtw.perfecto.execution.ui.Activator;

import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.StringFieldEditor;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class PerfectoPreferencePage extends FieldEditorPreferencePage implements
		IWorkbenchPreferencePage {

	public PerfectoPreferencePage() {
		super(GRID);
	}

	public void createFieldEditors() {
		addField(new StringFieldEditor(
				PreferenceConstants.PERFECTO_URL,
				Messages.URL_LABEL, getFieldEditorParent()));

		addField(new StringFieldEditor(
				PreferenceConstants.PERFECTO_OFFLINE_TOKEN,
				Messages.OFFLINE_TOKEN_LABEL, getFieldEditorParent()));
	}

	public void init(IWorkbench workbench) {
		setPreferenceStore(Activator.getDefault().getPreferenceStore());
	}
}
