/*
 * Builds the general settings page from field editors bound to the UI plug-in's preference store.
 * When the core plug-in reports mobile as available, the page also shows the test-suite
 * refactoring choice, the workbench URL dialog switch and the managed-applications group.
 * Otherwise it shows only the run wizard check box.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.prefs;

import com.ibm.rational.test.lt.core.moeb.MobileWebCorePlugin;
import com.ibm.rational.test.lt.ui.moeb.MobileWebUiPlugin;

import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.RadioGroupFieldEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Group;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PlatformUI;

public class GeneralSettingsPage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage {

	public GeneralSettingsPage() {
		super(FieldEditorPreferencePage.GRID);
		setPreferenceStore(MobileWebUiPlugin.getDefault().getPreferenceStore());
		setDescription(Messages.APP_GS_description);
	}

	public void init(IWorkbench workbench) {
	}

	public void createFieldEditors() {
		PlatformUI.getWorkbench().getHelpSystem().setHelp(getControl(), "com.ibm.rational.test.lt.ui.moeb.mwpr0030"); //$NON-NLS-1$

		if (MobileWebCorePlugin.getDefault().isMobileAvailable()) {
			// Stores the code A, N or P for the option chosen among always, never and prompt, laid
			// out in one column inside a titled group.
			RadioGroupFieldEditor rg = new RadioGroupFieldEditor("testSuiteRefactoringWhenImportApp", Messages.EDIP_testSuiteRefactoring_group, 1, //$NON-NLS-1$
						new String[][] {{Messages.EDIP_testSuiteRefactoring_Always_label, "A"}, //$NON-NLS-1$
										{Messages.EDIP_testSuiteRefactoring_Never_label, "N"}, //$NON-NLS-1$
										{Messages.EDIP_testSuiteRefactoring_Prompt_label, "P"}}, //$NON-NLS-1$
										getFieldEditorParent(), true);
			addField(rg);
		}

		Group g = new Group(getFieldEditorParent(), SWT.NONE);
		g.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1));
		g.setText(Messages.EDIP_group3_title);
		// This check box is added in every configuration, so the group is never empty.
		addField(new BooleanFieldEditor("alwaysDisplayRunWizard", Messages.EDIP_alwaysDisplayRunWizard, g)); //$NON-NLS-1$
		if (MobileWebCorePlugin.getDefault().isMobileAvailable()) {
			addField(new BooleanFieldEditor("donotShowWorkbenchUrlCopiedDlg", Messages.EDIP_donotShowWorkbenchUrlCopiedDialog, g)); //$NON-NLS-1$
		}
		
		// The cast relies on the boolean editors having set a GridLayout on the group; only the
		// margins change here.
		GridLayout gl = (GridLayout) g.getLayout();
		gl.marginWidth=5;
		gl.marginHeight=5;

		if (MobileWebCorePlugin.getDefault().isMobileAvailable()) {
			// Reassigning g starts a second group, and the first group keeps the settings already
			// made on it.
			g = new Group(getFieldEditorParent(), SWT.NONE);
			g.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1));
			g.setText(Messages.APP_ED_managedapps_group_title);

			addField(new BooleanFieldEditor("keepOnlyLastAppForOneVersion", Messages.APP_ED_keepOnlylastApp, g)); //$NON-NLS-1$
			addField(new BooleanFieldEditor("donotShowInstallAppOnDeviceInfoDlg", Messages.APP_ED_doNotDisplayInstallAppOnDeviceInfoDlg, g)); //$NON-NLS-1$
			
			gl = (GridLayout) g.getLayout();
			gl.marginWidth=5;
			gl.marginHeight=5;
		}

	}

}
