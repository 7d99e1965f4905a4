/*
 * Shows a preference page with one checkbox in a group, backed by the navigator plug-in's
 * preference store. The stored key means "do not prompt", so the checkbox always shows and saves
 * its inverse. init binds the store, and createContents must run before performOk or
 * performDefaults, because both use the checkbox it builds. Defaults only reset the checkbox, and
 * the store changes only when performOk runs.
 */
package com.ibm.rational.test.rtw.rft.prefs;

import com.ibm.rational.test.rtw.rft.navigator.RftNavigatorPlugin;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PlatformUI;

public class RtwRftPreferencePage extends PreferencePage implements
IWorkbenchPreferencePage {
	
	public final static String ID =
		"com.ibm.rational.test.rtw.rft.editor.ui.commonUiPreferencePage"; //$NON-NLS-1$
	private final static String HELP_ID =
		"com.ibm.rational.test.rtw.rft.editor.rftrtw003"; //$NON-NLS-1$
	
	private Button promptForPerspectiveChange;
	
	public RtwRftPreferencePage() {
		super();
	}

	@Override
	public void init(IWorkbench workbench) {
		setPreferenceStore(RftNavigatorPlugin.getDefault().getPreferenceStore());
	}
	
	@Override
	protected Control createContents(Composite parent) {
		Composite comp = new Composite(parent, SWT.NONE);
		PlatformUI.getWorkbench().getHelpSystem().setHelp(comp, HELP_ID);
		GridLayout layout = new GridLayout();
		layout.marginHeight = 0;
		layout.marginWidth = 0;

		comp.setLayout(new GridLayout());
		
		Group ret= new Group(comp, SWT.NONE);
		ret.setText(Messages.RtwRftPreferencePage_0);
		layout = new GridLayout();
		ret.setLayout(layout);
		ret.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
		
		promptForPerspectiveChange = new Button(ret, SWT.CHECK);
		promptForPerspectiveChange.setText(Messages.RtwRftPreferencePage_1);
		promptForPerspectiveChange.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false));
		
		// Inverted: the default stored false means "prompt", so the box starts checked.
		promptForPerspectiveChange.setSelection(!getPreferenceStore().getBoolean(RtwRftPreferences.PREF_FT_PERSPECTIVE_PROMPT));
		
		return comp;
	}
		
	@Override
	public boolean performOk() {
		// A checked box stores false, and an unchecked box stores true to suppress the prompt.
		getPreferenceStore().setValue(RtwRftPreferences.PREF_FT_PERSPECTIVE_PROMPT, !promptForPerspectiveChange.getSelection());
		return true;
	}
	
	@Override
	protected void performDefaults() {
		// Resets only the widget from the default value; nothing is written until performOk.
		promptForPerspectiveChange.setSelection(!getPreferenceStore().getDefaultBoolean(RtwRftPreferences.PREF_FT_PERSPECTIVE_PROMPT));
	}
}
