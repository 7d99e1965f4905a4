/*
 * Shows a preference page with one checkbox bound to the boolean "ado.mode.fallback" in the core
 * plugin's preference store. The box is filled from the stored value when the page is built, reset
 * to the store's default by Restore Defaults, and saved only when OK or Apply runs.
 */
package com.ibm.rational.test.lt.stdlic.preferences;

import com.ibm.rational.test.lt.core.LTCorePlugin;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class FallbackPreferencePage extends PreferencePage implements IWorkbenchPreferencePage {

    /**
     * Created in createContents, so it stays null until the page is first shown.
     */
    Button btnFallback;

	@Override
	   protected Control createContents(Composite container) {
	    Composite parent = new Composite(container, SWT.NONE);
	    parent.setLayoutData(new GridData(GridData.FILL_BOTH));
	    parent.setLayout(new GridLayout(1, false));
        btnFallback = new Button(parent, SWT.CHECK);
        btnFallback.setText(Messages.FallbackPreferencePage_FALLBACK);
        btnFallback.setSelection( LTCorePlugin.getDefault().getPreferenceStore().getBoolean("ado.mode.fallback"));
        return parent;
	   }

	@Override
	public void init(IWorkbench workbench) {
	}
	
	@Override
	protected void performDefaults() {
	    btnFallback.setSelection( LTCorePlugin.getDefault().getPreferenceStore().getDefaultBoolean("ado.mode.fallback"));        
		super.performDefaults();
	}
	
	@Override
	public boolean performOk() {
		// The workbench may call performOk on a page whose controls were never built; then the
		// stored value stays unchanged.
		if( btnFallback != null ) {
			LTCorePlugin.getDefault().getPreferenceStore().setValue("ado.mode.fallback", btnFallback.getSelection());
		}
		return super.performOk();
	}
}
