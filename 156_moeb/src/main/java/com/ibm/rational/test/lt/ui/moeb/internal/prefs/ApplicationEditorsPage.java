/*
 * Preference page that shows two checkboxes inside a titled group and saves them under string keys
 * in the plugin's preference store. The page loads, stores and restores the values of each editor
 * added with addField, and the group's margins are widened only after both editors exist.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.prefs;

import com.ibm.rational.test.lt.ui.moeb.MobileWebUiPlugin;

import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Group;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PlatformUI;

public class ApplicationEditorsPage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage {

	public ApplicationEditorsPage() {
		super(GRID);
		setPreferenceStore(MobileWebUiPlugin.getDefault().getPreferenceStore());
		setDescription(Messages.APP_ED_description);
	}

	public void init(IWorkbench workbench) {
		// Custom initialization (not required)
	}

	public void createFieldEditors() {
		// Attaches a help context ID to the page control, so context help opens the matching
		// topic.
		PlatformUI.getWorkbench().getHelpSystem().setHelp(getControl(),
				"com.ibm.rational.test.lt.ui.moeb.mwpr0020");
		Group group;
		GridLayout layout;

		group = new Group(getFieldEditorParent(), SWT.NONE);
		// No layout yet; the field editors install a GridLayout on the group
		layout = (GridLayout)group.getLayout();
		// Fills two grid columns and takes extra width but not extra height.
		GridData groupData = new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1);
		group.setLayoutData(groupData);
		group.setText(Messages.APP_ED_managedapps_group_title);

		// The key string must match whatever code reads this preference.
		addField(new BooleanFieldEditor(
				"keepOnlyLastAppForOneVersion",
				Messages.APP_ED_keepOnlylastApp,
				group));

		addField(new BooleanFieldEditor(
				"donotShowInstallAppOnDeviceInfoDlg",
				Messages.APP_ED_doNotDisplayInstallAppOnDeviceInfoDlg,
				group));

		// Each field editor created on the group installs a fresh GridLayout with zero margins, so
		// the margins are set only after the last editor is added.
		layout = (GridLayout)group.getLayout();
		layout.marginWidth = 5;
		layout.marginHeight = 5;
	}

}
