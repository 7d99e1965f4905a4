/*
 * Preference page with two check boxes bound to the plugin preference store: one turns browser
 * plugin mode on, the other enables a check that browser plugins are installed. init must run
 * before createContents, which reads current values from the store. The second box is enabled only
 * while the first is checked. Values reach the store only in performOk.
 */
package com.ibm.rational.test.lt.recorder.http.common.ui.internal.prefs;

import com.ibm.rational.test.lt.recorder.http.common.ui.RecorderHttpCommonUiPlugin;
import com.ibm.rational.test.lt.recorder.http.common.ui.internal.Messages;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * HTTP recorder preference page for the browser plugin settings
 */
public class RecorderHttpCommonUiPreferencePage extends PreferencePage implements IRecorderHttpCommonUiPreferences, IWorkbenchPreferencePage {

	/**
	 * Both buttons stay null until createBrowserPluginPrefs runs; performOk and performDefaults
	 * rely on them.
	 */
	private Button browserPluginMode;
	private Button checkBrowserPluginInstalled;
	
	public RecorderHttpCommonUiPreferencePage() {
		// Nothing to do here
	}

	
	public void init(IWorkbench workbench) {
		setPreferenceStore(RecorderHttpCommonUiPlugin.getDefault().getPreferenceStore());
	}
	
	protected Control createContents(Composite parent) {
		Composite ret = new Composite(parent, SWT.NONE);
		ret.setLayout(new GridLayout());
		Label l = new Label(ret, SWT.WRAP);
		l.setText(Messages.BROWSER_PLUGIN_MODE_DESCR);
		GridData gd = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
		// With SWT.WRAP the width hint caps the label at 500 pixels, so long text wraps instead of
		// widening the dialog.
		gd.widthHint= 500;
		l.setLayoutData(gd);

		Control c = createBrowserPluginPrefs(ret);
		gd= new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false);
		gd.horizontalIndent= 15;
		c.setLayoutData(gd);
		
		return ret;
	}
	
	private Control createBrowserPluginPrefs(Composite parent) {
		final Composite ret = new Composite(parent, SWT.NONE);
		GridLayout gl = new GridLayout();
		gl.marginWidth = 0;
		ret.setLayout(gl);
		
		browserPluginMode = new Button(ret, SWT.CHECK);
		browserPluginMode.setText(Messages.ENABLE_BROWSER_PLUGIN_MODE);
		browserPluginMode.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false));
		browserPluginMode.setSelection(getPreferenceStore().getBoolean(BROWSER_PLUGIN_MODE));
		browserPluginMode.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent e) {
				boolean value = browserPluginMode.getSelection();
				// Toggling the mode overwrites the user's check choice: turning mode on also ticks
				// the check box, and turning it off clears and disables it.
				checkBrowserPluginInstalled.setSelection(value);
				checkBrowserPluginInstalled.setEnabled(value);
			}
			
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}
		});
		
		checkBrowserPluginInstalled = new Button(ret, SWT.CHECK);
		checkBrowserPluginInstalled.setText(Messages.ENABLE_CHECK_BROWSER_PLUGIN);
		GridData gd= new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false);
		gd.horizontalIndent= 10;
		checkBrowserPluginInstalled.setLayoutData(gd);
		checkBrowserPluginInstalled.setSelection(getPreferenceStore().getBoolean(CHECK_BROWSER_PLUGINS));
		// On first display, a stored mode of false leaves this box disabled even when its own
		// stored value is true.
		checkBrowserPluginInstalled.setEnabled(browserPluginMode.getSelection());
		
		return ret;
	}

	/**
	 * Returning true lets the dialog close; both selections are written whether or not the second
	 * box is enabled.
	 */
	public boolean performOk() {
		getPreferenceStore().setValue(BROWSER_PLUGIN_MODE, browserPluginMode.getSelection());
		getPreferenceStore().setValue(CHECK_BROWSER_PLUGINS, checkBrowserPluginInstalled.getSelection());
		return true;
	}
	
	@Override
	protected void performDefaults() {
		// Defaults come from the initializer's default layer, both false, so the check box ends up
		// unchecked and disabled; nothing is stored until performOk.
		browserPluginMode.setSelection(getPreferenceStore().getDefaultBoolean(BROWSER_PLUGIN_MODE));
		checkBrowserPluginInstalled.setSelection(getPreferenceStore().getDefaultBoolean(CHECK_BROWSER_PLUGINS));
		checkBrowserPluginInstalled.setEnabled(browserPluginMode.getSelection());
	}
}
