/*
 * Adds two check boxes to a schedule's feature options: one turns the web report on and an
 * indented one turns screenshots on. drawOptions builds both boxes and sets them from the stored
 * "mobileweb.*" values, which default to "false". saveOptions writes both back as "true" or
 * "false" strings. saveOptions reads the buttons that drawOptions creates, so drawOptions has to
 * run first.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.prefs;

import com.ibm.rational.test.common.schedule.editor.options.feature.AbstractFeatureOptionsContributor;
import com.ibm.rational.test.common.schedule.workload.util.FeatureOptionsUtil;
import com.ibm.rational.test.lt.models.behavior.http.util.IHTTPConstants;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

public class MoebSpecificOptionsContributor extends AbstractFeatureOptionsContributor implements IHTTPConstants {

	private Button bWebReport;
	private Button b_ScreenShotImage;

	@Override
	public void drawOptions(Composite parent) {
		parent.setLayout(new GridLayout());	
		
		bWebReport = new Button(parent, SWT.CHECK);
		bWebReport.setText(Messages.OPTION_Enable_Report);
		// Boolean.parseBoolean gives true only for "true" in any case, so a missing or malformed
		// value leaves the box unchecked.
		bWebReport.setSelection(Boolean.parseBoolean(FeatureOptionsUtil.getValue(getFeatureOptions(), "mobileweb.report.enabled", "false")));
		bWebReport.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected( final SelectionEvent e ) {
	    		// b_ScreenShotImage is assigned later in drawOptions, but this handler runs only
	    		// on user clicks after drawOptions has finished. Unchecking the report greys out
	    		// the screenshot box but keeps its checked state.
	    		b_ScreenShotImage.setEnabled(bWebReport.getSelection());
				enableOkButton();
			}
		});

		b_ScreenShotImage = new Button(parent, SWT.CHECK);
		GridData gridData = new GridData();
		gridData.horizontalAlignment = SWT.FILL;
		// The 15-pixel indent shows the screenshot box as a sub-option of the report box.
		gridData.horizontalIndent = 15;
		b_ScreenShotImage.setLayoutData(gridData);
		b_ScreenShotImage.setText(Messages.OPTION_Enable_Screenshot);
		b_ScreenShotImage.setSelection(Boolean.parseBoolean(FeatureOptionsUtil.getValue(getFeatureOptions(), "mobileweb.screenshot.enabled", "false")));
		// The initial enabled state is set here to match what the report listener would give for
		// the loaded report value.
		b_ScreenShotImage.setEnabled(bWebReport.getSelection());
		b_ScreenShotImage.addSelectionListener(new SelectionAdapter() {
	     	public void widgetSelected( final SelectionEvent e ) {
	     		enableOkButton();
	     	}
		});

	}

	@Override
	public void saveOptions() {
		boolean webReportEnabled = bWebReport.getSelection();
		setValue("mobileweb.report.enabled", Boolean.toString(webReportEnabled));
		
		boolean bScreenShotImageEnabled = b_ScreenShotImage.getSelection();
		// The screenshot value is saved even while its box is disabled, so an earlier choice
		// survives turning the report off and on again.
		setValue("mobileweb.screenshot.enabled", Boolean.toString(bScreenShotImageEnabled));
	}

	@Override
	public boolean canSave() {
		// Both values are plain booleans, so there is nothing to check before saving.
		return true;
	}
	

}
