package com.ibm.rational.testrt.ui.preferences;

import com.ibm.rational.testrt.core.common.TestRT;
import com.ibm.rational.testrt.ui.common.TestRTUICommonPlugin;

import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.PathEditor;
import org.eclipse.jface.preference.StringFieldEditor;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * The target deployment packages' preferences: the folders searched for them and the default one.
 * OK hands them to the core at once, which scans the folders again.
 */
public class TDPPreferencePage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage {

	public TDPPreferencePage() {
		super(GRID);
		setPreferenceStore(TestRTUICommonPlugin.getDefault().getPreferenceStore());
		setDescription(MSG.TDPPreferencePage_description);
	}

	public void init(IWorkbench workbench) {
	}

	@Override
	protected void createFieldEditors() {
		addField(new PathEditor(PreferenceConstants.P_SEARCH_PATH, MSG.TDPPreferencePage_searchPath,
				MSG.TDPPreferencePage_chooseFolder, getFieldEditorParent()));
		addField(new StringFieldEditor("TestRTDefaultTDP", MSG.TDPPreferencePage_defaultTDP, getFieldEditorParent())); //$NON-NLS-1$
	}

	@Override
	public boolean performOk() {
		boolean ok = super.performOk();
		// PathEditor keeps the folders separated by File.pathSeparator, as the core reads them
		TestRT.setTDPSearchPath(getPreferenceStore().getString(PreferenceConstants.P_SEARCH_PATH));
		TestRT.setDefaultTDPName(getPreferenceStore().getString("TestRTDefaultTDP")); //$NON-NLS-1$
		return ok;
	}
}
