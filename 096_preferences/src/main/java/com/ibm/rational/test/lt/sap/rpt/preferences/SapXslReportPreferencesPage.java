/*
 * A preference page with one checkbox that turns the SAP XSL report option on or off.
 * createContents builds the box and sets it from the stored "XslReport" value. performOk writes
 * the box's state back. performDefaults only resets the box to the default value, so nothing is
 * stored until OK is pressed. All three methods use the same "XslReport" key, so a change to the
 * key must be made in each of them.
 */
package com.ibm.rational.test.lt.sap.rpt.preferences;

import com.ibm.rational.test.lt.core.sap.preferences.SapPreferences;
import com.ibm.rational.test.lt.ui.sap.SapUiPlugin;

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

/** SAP XSL Report preferences page.
 */
public class SapXslReportPreferencesPage extends PreferencePage implements IWorkbenchPreferencePage  {

	/**
	 * Assigned only in createContents, so performOk and performDefaults need that method to have
	 * run first.
	 */
	private Button xslReportButton;
	
	/**
	 * Creates preference page controls on demand.
	 * 
	 * @param parent
	 *            the parent for the preference page
	 */
	@Override
	protected Control createContents(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		composite.setLayout(layout);
		GridData data = new GridData(GridData.FILL_BOTH);
		composite.setLayoutData(data);
		composite.setFont(parent.getFont());
		
		Group gRecorder = new Group(composite, SWT.NONE);
		layout = new GridLayout(2, false);
		gRecorder.setLayout(layout);
		gRecorder.setLayoutData( new GridData(GridData.FILL_HORIZONTAL) );
		gRecorder.setText(PreferencesMessages.sapXslReportGroupName);

		xslReportButton = new Button(gRecorder, SWT.CHECK);
		xslReportButton.setText(PreferencesMessages.sapXslReportButtonLabel);
		data = new GridData(GridData.FILL_HORIZONTAL);
		// Spans both columns of the two-column group layout, so the checkbox and its label take
		// the full row.
		data.horizontalSpan = 2;
		xslReportButton.setLayoutData(data);

		// Shows the currently stored value, not the default.
		xslReportButton.setSelection(SapPreferences.getBoolean("XslReport"));
		
		SapUiPlugin.getWorkbenchHelpSystem().setHelp(getControl(), "com.ibm.rational.test.lt.ui.sap.supr0040");
		return composite;
	}

	@Override
	public void init(IWorkbench workbench) {
	}
	
	@Override
	public boolean performOk() {
		SapPreferences.setValue("XslReport", xslReportButton.getSelection());
		return super.performOk();
	}

	@Override
	protected void performDefaults() {
		xslReportButton.setSelection(SapPreferences.getDefaultBoolean("XslReport"));
		
		super.performDefaults();
	}

	
}
