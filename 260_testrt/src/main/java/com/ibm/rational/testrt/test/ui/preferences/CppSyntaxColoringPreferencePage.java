/*
 * Hosts the C++ syntax coloring panel as a workbench preference page, handing Restore Defaults and
 * OK to that panel.
 */
package com.ibm.rational.testrt.test.ui.preferences;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class CppSyntaxColoringPreferencePage extends PreferencePage implements IWorkbenchPreferencePage {
	private CppSyntaxColoringComposite cmp;
	
	@Override
	protected Control createContents(Composite parent) {
		cmp = new CppSyntaxColoringComposite();
		return cmp.createControl(parent);
	}

	public void init(IWorkbench workbench) {
	}

	@Override
	protected void performDefaults() {
		cmp.performDefaults();
	}

	@Override
	public boolean performOk() {
		// A false result from the panel keeps the page open and skips the base class handling.
		if (!cmp.performOk()) return false;
		return super.performOk();
	}
}
