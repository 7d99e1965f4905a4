/*
 * Builds a wizard-page section where the user turns on device resource monitoring and enters a
 * polling interval, then checks and saves those settings. createSectionControl builds the widgets.
 * The two listeners keep enabledRM and pollInterval in step with the widgets and ask the page to
 * recheck itself. The page calls setSectionComplete, which enables the checkbox only when mobile
 * web targets are selected and checks the interval. performFinish writes both values to the
 * preference store and to ExecutionManager.
 */
package com.ibm.rational.test.lt.moebperf.ui;

import com.ibm.rational.test.lt.models.behavior.moeb.utils.ExecutionManager;
import com.ibm.rational.test.lt.ui.util.IntegerOnlyValidator2;
import com.ibm.rational.test.rtw.webgui.playback.preference.WebUIPlaybackPreferences;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class DeviceRMSection extends BaseMPerfPageSection
							implements ModifyListener, SelectionListener {
	public static final String RM_OPTION_SELECTED = "rm.enabled";
	public static final String RM_POLLING_INTERVAL = "rm.polling.interval";

	Composite rmComposite = null;
	private Button enable_rm_button;
	private Text pollIntervalText;
	private Label pollLabel;
	private boolean enabledRM;
	private int pollInterval ;
	/**
	 * Shared preference store; performFinish writes both RM keys here.
	 */
	private IPreferenceStore store = WebUIPlaybackPreferences.instance.getPreferenceStore();


	@Override
	public void createSectionControl(Composite parent) {
		// Resets the values each time the controls are built; the default of 5000 passes the
		// minimum of 1000 checked in setSectionComplete.
		enabledRM = false;
		pollInterval = 5000;
		rmComposite = new Composite(parent, 1);
		GridLayout gl = new GridLayout(1, false);
		rmComposite.setLayout(gl);

		enable_rm_button = new Button(rmComposite, SWT.CHECK);
		enable_rm_button.setText(MSG.Device_RM_title);
		enable_rm_button.setBackground(parent.getBackground());
		enable_rm_button.addSelectionListener(this);

		Composite composite = new Composite(rmComposite, SWT.NONE);
		gl = new GridLayout(3, false);
		gl.marginLeft = 10;
		composite.setLayout(gl);

		pollLabel = new Label(composite,SWT.NONE);
		pollLabel.setBackground(parent.getBackground());
		GridData gd = new GridData(SWT.FILL, GridData.CENTER, false,
				false);
		gd.horizontalSpan = 1;
		pollLabel.setLayoutData(gd);
		pollLabel.setText(MSG.Device_RM_poll_interval);
		pollIntervalText = new Text(composite, SWT.SINGLE
				| SWT.BORDER);
		gd = new GridData(SWT.FILL, GridData.CENTER, true, false);
		gd.minimumWidth = 50;
		pollIntervalText.setLayoutData(gd);
		pollIntervalText.addModifyListener(this);
		// Setting the text after the listener is added runs modifyText, which calls
		// wizardPage.checkPageComplete, so init must already have set wizardPage.
		pollIntervalText.setText(String.valueOf(pollInterval));
		
		IntegerOnlyValidator2.setIntegerOnly(pollIntervalText, true,
				0L, Integer.MAX_VALUE, 0L);

		// The checkbox starts unchecked, so the label and the text field start disabled.
		updateRMWidgets();
	}

	private void updateRMWidgets() {
		updateWidgetSelection();
	}

	@Override
	public void performFinish() {		
		// The interval is saved even when monitoring is off.
		store.setValue(RM_OPTION_SELECTED, enabledRM);
		store.setValue(RM_POLLING_INTERVAL, pollInterval);
		// Save data in Execution manager instance.
		ExecutionManager.getInstance().setDeviceRMData(enabledRM, pollInterval);
	}

	@Override
	public void widgetDefaultSelected(SelectionEvent event) {
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		Object src = e.getSource();


		if (src.equals(enable_rm_button)) {
			updateWidgetSelection();
			wizardPage.checkPageComplete(true);
		}
	}

	private void updateWidgetSelection() {

		// A disabled checkbox is forced off so that enabledRM cannot stay true while no mobile web
		// target is selected.
		if(!enable_rm_button.isEnabled())
			enable_rm_button.setSelection(false);


		enabledRM = enable_rm_button.getSelection();
		pollLabel.setEnabled(enabledRM);
		pollIntervalText.setEnabled(enabledRM);
	}

	@Override
	public void modifyText(ModifyEvent e) {
		Object src = e.getSource();
		if (src.equals(pollIntervalText)) {
			try {
				// Text that does not parse, such as "" or "12a", leaves pollInterval at its last
				// parsed value, so validation sees that earlier number.
				pollInterval = Integer.parseInt(pollIntervalText.getText());
			} catch (NumberFormatException ex) {
			}

			wizardPage.checkPageComplete(true);
		}
	}
	
    @Override
    public java.lang.String setSectionComplete() {

		String validationMessage = null;

    	// Before the controls exist or after they are disposed, the section reports itself
    	// complete.
    	if( wizardPage == null || rmComposite == null || rmComposite.isDisposed()) {
    		return validationMessage;
    	}

		// The checkbox is enabled only when the page holds at least one selected mobile web
		// target.
		if(wizardPage.getSelectedMobileWebTargets() == null || wizardPage.getSelectedMobileWebTargets().size() == 0) {
			enable_rm_button.setEnabled(false);
		}else {
			enable_rm_button.setEnabled(true);
		}
		
		updateWidgetSelection();

		// The interval is checked only when monitoring is on; for example, 500 gives the message
		// bound with "1000", while 1000 passes.
		if(enabledRM) {
			if(pollInterval < 1000) {
				validationMessage = MSG.bind(MSG.Device_RM_poll_interval_validation,String.valueOf(1000));
			}
		}		 
        return validationMessage;
    }

}
