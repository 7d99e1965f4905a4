/*
 * Adds an RM section to a run wizard's main page: a checkbox that turns RM on and a poll interval
 * field, in milliseconds judging by the 5000 default and the 1000 floor. Widget listeners keep the
 * enabledRM and pollInterval fields in step with the controls, and each change asks the wizard
 * page to re-check completeness, which calls back into setControlComplete for validation.
 * createExtraControlForMainRunWizaPage must run before any other method, since they all use the
 * widgets and wizardPage it sets. performFinish passes the last enabledRM and pollInterval values
 * to ExecutionManager.
 */
package com.ibm.rational.test.lt.moebperf.ui;

import com.ibm.rational.test.lt.core.moeb.model.transfer.injector.TargetSelection;
import com.ibm.rational.test.lt.models.behavior.moeb.device.Device;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.DeviceManager;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.ExecutionManager;
import com.ibm.rational.test.lt.ui.moeb.runwizardext.IAddRunWizardMainPageControl;
import com.ibm.rational.test.lt.ui.moeb.runwizardext.IRunWizardMainPage;
import com.ibm.rational.test.lt.ui.util.IntegerOnlyValidator2;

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

public class DeviceRMAddRunWizardPage implements IAddRunWizardMainPageControl, SelectionListener, ModifyListener {

	
	private Button enable_rm_button;
	private Text pollIntervalText;
	private Label pollLabel;
	private boolean enabledRM;
	private int pollInterval;
	
	private IRunWizardMainPage wizardPage = null;

	Composite rmComposite = null;
	
	/**
	 * wizardPage is assigned first because the setText call below fires modifyText, which calls
	 * wizardPage.checkPageComplete.
	 */
	public void createExtraControlForMainRunWizaPage( IRunWizardMainPage runWizardPage, Composite parent) {
		this.wizardPage = runWizardPage;
		enabledRM = false;
		pollInterval = 5000;
		rmComposite = new Composite(parent, SWT.NONE);
		GridLayout gl = new GridLayout(1, false);
		rmComposite.setLayout(gl);
		
		enable_rm_button = new Button(rmComposite, SWT.CHECK );
	    enable_rm_button.setText(MSG.Device_RM_title);
		
	    enable_rm_button.setBackground(parent.getBackground());
		enable_rm_button.addSelectionListener(this);
		enable_rm_button.setSelection(enabledRM);
		
		Composite composite = new Composite(rmComposite, SWT.NONE);
		gl = new GridLayout(3, false);
		gl.marginLeft = 10;
		composite.setLayout(gl);
		pollLabel = new Label(composite, SWT.NONE);
		pollLabel.setBackground( parent.getBackground());
		GridData gd = new GridData( GridData.FILL, GridData.CENTER, false, false);
		gd.horizontalSpan = 1;
		pollLabel.setLayoutData(gd);
		pollLabel.setText(MSG.Device_RM_poll_interval);
		
		pollIntervalText = new Text(composite, SWT.BORDER | SWT.SINGLE  );
		gd = new GridData(GridData.FILL, GridData.CENTER, true, false );
		gd.minimumWidth = 50;
		pollIntervalText.setLayoutData(gd);
		pollIntervalText.addModifyListener(this);
		// The modify listener is already attached, so this setText call parses "5000" back into
		// pollInterval.
		pollIntervalText.setText(String.valueOf(pollInterval));
		// The bounds passed are 0 to Integer.MAX_VALUE, the range of a non-negative int.
		IntegerOnlyValidator2.setIntegerOnly(pollIntervalText, true, 0L, (long) Integer.MAX_VALUE, 0L);
		
		// The checkbox starts unchecked, so this disables the label and the text field until RM is
		// enabled.
		updateRMWidgets();
	}
	
	private void updateRMWidgets() {
		updateWidgetSelection();
		wizardPage.checkPageComplete(true);
	}

	@Override
	public void performFinish() {
		
		// The poll interval is sent even when RM is disabled.
		ExecutionManager.getInstance().setDeviceRMData( enabledRM, pollInterval );
		
	}

	@Override
	public void performCancel() {
		
	}

	@Override
	public void widgetDefaultSelected(SelectionEvent e) {
		
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		Object src = e.getSource();
		// Only the checkbox registers this listener in the shown code, but the source check keeps
		// other sources from toggling state.
		if( src.equals(enable_rm_button)  ){
			updateWidgetSelection();
			wizardPage.checkPageComplete(true);
		}
		
	}
	private void updateWidgetSelection(){
		enabledRM = enable_rm_button.getSelection();
		pollLabel.setEnabled(enabledRM);
		pollIntervalText.setEnabled(enabledRM);
	}

	@Override
	public void modifyText(ModifyEvent e) {
		Object src = e.getSource();
		if( src.equals(pollIntervalText)  ){
			try{
				// Text such as "2500" sets 2500. Empty or non-numeric text, such as "", keeps the
				// previous value.
				pollInterval = Integer.parseInt(pollIntervalText.getText());
			}catch(NumberFormatException nfe) {
				// keep the previous value
			}
			wizardPage.checkPageComplete(true);
		}
		
	}

	@SuppressWarnings("static-access")
	@Override
	public String setControlComplete( ) {
		if (wizardPage != null ){
			
			TargetSelection ts =  wizardPage.getResult();
			// if the target selection does not contain a  mobile device, 
			// disable the rm enable button
			if( ts != null  ){ 			
				boolean hasMobileAsTarget = hasMobileAsTarget(ts);
				
				if( rmComposite != null &&
						 ! rmComposite.isDisposed()) {	
					enable_rm_button.setEnabled(hasMobileAsTarget );
					if( ! hasMobileAsTarget ) {
						enable_rm_button.setSelection( false );
						updateWidgetSelection();
						return null;
					}
				}
			}
		}	
				
		// minimum poll interval is 1000
		if(enabledRM && pollInterval < 1000 ){
			return MSG.bind(MSG.Device_RM_poll_interval_validation, new String[]{String.valueOf(1000)});
		}
		
		return null;
	}
	/**
	 * Works depth-first: it returns true if this target's uid resolves to a Device, or if any
	 * descendant's uid does.
	 */
	private boolean hasMobileAsTarget(TargetSelection ts)
	{
		Device dev  = DeviceManager.getDevice( ts.targetUid );
		if(  dev != null )
			return true;
  
		if( ts.children != null ){
			for( TargetSelection childTs : ts.children){
				if( hasMobileAsTarget(childTs))
					return true;
			}
			return false;
		}
		return false;
	}
}
