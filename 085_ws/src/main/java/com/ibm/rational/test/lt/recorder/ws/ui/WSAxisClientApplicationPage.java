package com.ibm.rational.test.lt.recorder.ws.ui;

import com.ibm.rational.ttt.common.ustc.log.Log;
import com.ibm.rational.test.lt.recorder.ws.Activator;
import com.ibm.rational.test.lt.recorder.ws.utils.WSLaunchUtil;
import com.ibm.rational.test.lt.recorder.ws.utils.WSLocalAddress;

import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationType;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.tptp.test.provisional.recorder.ui.wizards.IGenericRecorderPage;
import org.eclipse.tptp.test.provisional.recorder.ui.wizards.IGenericRecorderWizard;

/**
 * Wizard page for choosing how the Axis client is started: from a launch configuration picked in
 * the tree, or manually using the displayed instructions. Both choices persist under keys prefixed
 * by prefKeyRoot, and the getters fall back to those stored values when the controls were never
 * created.
 */
public class WSAxisClientApplicationPage extends WizardPage implements IGenericRecorderPage {

	private String prefKeyAxisManualLaunchSetting;
	private String prefKeyAxisLaunchConfig;
	private static final String PREF_KEY_AXIS_MANUAL_LAUNCH = ".AxisManualLaunch";		 //$NON-NLS-1$
	private static final String PREF_KEY_AXIS_LAUNCH_CONF = ".AxisApplicationLaunchConfiguration"; //$NON-NLS-1$
	
	private Button clientAppliButton;
	private TreeViewer clientAppliTreeViewer;
	private Button manualLaunchButton;
	private Text appliOptionText;

	
	/**
	 * Dialog constructor.
	 */
	protected WSAxisClientApplicationPage(IGenericRecorderWizard wizard,String title, String description, String prefKeyRoot) {
		super(WSAxisClientApplicationPage.class.getName());
		
		setWizard(wizard);
		this.setTitle(title); 
		this.setDescription(description);

		// Keys are the root plus a fixed suffix, so a root of "a" gives "a.AxisManualLaunch";
		// pages built with different roots keep separate settings.
		prefKeyAxisManualLaunchSetting = prefKeyRoot+PREF_KEY_AXIS_MANUAL_LAUNCH;
		prefKeyAxisLaunchConfig = prefKeyRoot+PREF_KEY_AXIS_LAUNCH_CONF;
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets.Composite)
	 */
	public void createControl(Composite parent) {

		try {
			//Create the page
			Composite composite = new Composite(parent, SWT.NONE);
			composite.setFont(parent.getFont());
	        
			composite.setLayout(new GridLayout(1, false));
			setControl(composite);
			
			// --------------------------
			
			Composite clientAppliPart = new Composite(composite, SWT.NONE);
			clientAppliPart.setLayoutData(new GridData(GridData.FILL_BOTH));
			clientAppliPart.setLayout(new GridLayout(1, false));
			
			clientAppliButton = new Button(clientAppliPart, SWT.RADIO);
			clientAppliButton.setText(Activator.getResourceString("WSAxisClientRecorderWizard.AXIS_CLIENT_APPLI")); //$NON-NLS-1$
			GridData gridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.FILL_HORIZONTAL);
			clientAppliButton.setLayoutData(gridData);
			
			clientAppliTreeViewer = new TreeViewer(clientAppliPart, SWT.SINGLE|SWT.BORDER);
			clientAppliTreeViewer.setContentProvider(new WSLaunchUtil.LaunchTreeContentProvider());
			clientAppliTreeViewer.setLabelProvider(new WSLaunchUtil.LaunchTreeLabelProvider());
			clientAppliTreeViewer.setInput(DebugPlugin.getDefault().getLaunchManager());
			// Expanding two levels creates the configuration items under each type node;
			// setDefault scans those child items to restore the stored selection.
			clientAppliTreeViewer.expandToLevel(2);
			gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
			clientAppliTreeViewer.getControl().setLayoutData(gridData);
		
			new Label(clientAppliPart, SWT.NONE);
			
			manualLaunchButton = new Button(clientAppliPart, SWT.RADIO);
			manualLaunchButton.setText(Activator.getResourceString("WSAxisClientRecorderWizard.AXIS_MANUAL_LAUNCH")); //$NON-NLS-1$
			gridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.FILL_HORIZONTAL);
			manualLaunchButton.setLayoutData(gridData);
			
			Label optionLabel = new Label(clientAppliPart, SWT.WRAP);
			optionLabel.setText(Activator.getResourceString("WSAxisClientRecorderWizard.AXIS_APPLI_OPTIONS")); //$NON-NLS-1$	
			gridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.FILL_HORIZONTAL);
			optionLabel.setLayoutData(gridData);

			appliOptionText = new Text(clientAppliPart, SWT.MULTI|SWT.WRAP|SWT.BORDER) ;
			appliOptionText.setEditable(false);
			gridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.FILL_HORIZONTAL);
			appliOptionText.setLayoutData(gridData);
			
			// --------------------------------------------------------------
			
			// add widget event listener
			clientAppliButton.addSelectionListener(new SelectionListener() {
				public void widgetDefaultSelected(SelectionEvent e) {
					// nothing to do here
				}
				public void widgetSelected(SelectionEvent e) {
					 // Only the config radio has a listener. SWT also sends a selection event to
					 // the radio being deselected, so clicking the manual radio lands here with
					 // getSelection() false, which means manual mode.
					 toggleEnablement(!((Button)e.getSource()).getSelection());
					 setPageComplete(isUserDataValid());
				}
			});
			
			clientAppliTreeViewer.getTree().addSelectionListener(new SelectionListener() {
				public void widgetDefaultSelected(SelectionEvent e) {
					// nothing to do here
				}
				public void widgetSelected(SelectionEvent e) {
					 setPageComplete(isUserDataValid());
				}
			});
		
			// manually adjust the page
			setDefault();
			setPageComplete(isUserDataValid());
		}
		catch(Exception e) {
			Log.log(Activator.getDefault(), "RPWF0071E_EXCEPTION_CREATE_CONTROL", e);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.tptp.test.provisional.recorder.ui.wizards.IGenericRecorderPage#getRecorderData(java.lang.String)
	 */
	public String getRecorderData(String key) {
		if ( key.equals("WS_AXIS_MANUAL_LAUNCH") ) { //$NON-NLS-1$
			// Before createControl runs, the stored preference is used instead; getBoolean yields
			// false when the key was never set.
			return manualLaunchButton != null ? String.valueOf(manualLaunchButton.getSelection()) 
											  : Boolean.toString(Activator.getDefault().getPreferenceStore().getBoolean(prefKeyAxisManualLaunchSetting));
		}
		return null;
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.tptp.test.provisional.recorder.ui.wizards.IGenericRecorderPage#getRecorderObjectData(java.lang.String)
	 */
	public Object getRecorderObjectData(String key) {
		if ( key.equals("WS_AXIS_LAUNCH_CONFIG") ) { //$NON-NLS-1$
			if ( clientAppliTreeViewer != null ) {
				return getSelectedLaunchConfiguration();
			}
			else {
				// Without controls, the configuration is rebuilt from the string form written by
				// saveSettings.
				String storedappli = Activator.getDefault().getPreferenceStore().getString(prefKeyAxisLaunchConfig);
				if ( storedappli != null ) {
					return WSLaunchUtil.getLaunchConfigurationFromString(storedappli);
				}
			}
		}
		return null;
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.tptp.test.provisional.recorder.ui.wizards.IGenericRecorderPage#saveSettings()
	 */
	public void saveSettings() {
		
		if ( isControlCreated() ) {
			IPreferenceStore preferenceStore = Activator.getDefault().getPreferenceStore();
			
			// Written as "true"/"false" text so the getBoolean reads elsewhere parse it back.
			preferenceStore.setValue(prefKeyAxisManualLaunchSetting, Boolean.toString(manualLaunchButton.getSelection()));
			
			ILaunchConfiguration selection = getSelectedLaunchConfiguration();
			if ( selection != null ) {
				preferenceStore.setValue(prefKeyAxisLaunchConfig, WSLaunchUtil.getLaunchConfigurationString(selection));
			}
			else {
				// Storing an empty string makes setDefault skip the search and select nothing.
				preferenceStore.setValue(prefKeyAxisLaunchConfig, ""); //$NON-NLS-1$
			}
		}
	}
	
	/*
	 * Returns the user selected launch configuration, or null if no launch configuration
	 * is selected in the tree.
	 */
	private ILaunchConfiguration getSelectedLaunchConfiguration() {

		/**
		 * The Tree always allows only single selection, so the array is either 0 or 1 element
		 */
		TreeItem[] selection = clientAppliTreeViewer.getTree().getSelection();
		if ( selection != null && selection.length == 1 ) {			
			if ( selection[0].getData()instanceof ILaunchConfiguration ) { // the tree also contains parent nodes that do not have a launch configuration stored
				return (ILaunchConfiguration)selection[0].getData();
			}
		}
		return null;	
	}
	
	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.wizard.IWizardPage#isPageComplete()
	 */
	public boolean isPageComplete() {

		// Once controls exist, completeness is whatever the listeners last passed to
		// setPageComplete.
		if ( isControlCreated() ) {
			return super.isPageComplete();
		}
		/* Checks the preferences store to evaluate whether we have enough data to proceed. This method
		 * is used by the static version of the wizard to check the same data as were previously used
		 * to customize the wizard.
		 */ 
		if ( !Activator.getDefault().getPreferenceStore().getBoolean(prefKeyAxisManualLaunchSetting) ) {
		
			// Config mode cannot proceed unless the stored string still resolves to a launch
			// configuration.
			if ( getRecorderObjectData("WS_AXIS_LAUNCH_CONFIG") == null ) { //$NON-NLS-1$
				return false;
			}
		}
		
		return true;
	}
	
	/*
	 * Checks that we have enough data to allow to proceed. This is called when the user changes
	 * the launch choice or the selected launch configuration.
	 */
	private boolean isUserDataValid() {

		// if manual launch is requested, no launch config is available, but we can still go next
		if ( manualLaunchButton.getSelection() ) {
			// Clears any message left by an earlier invalid tree selection.
			setErrorMessage(null);
			return true;
		}
		
		// here we requested the launch of a client application. We must make sure the configuration
		// provided is valid

		TreeItem[] selection = clientAppliTreeViewer.getTree().getSelection();
		if ( selection != null && selection.length == 1 ) {
			// A selected type node carries no ILaunchConfiguration, so it fails here the same way
			// an empty selection does.
			if ( selection[0].getData()instanceof ILaunchConfiguration ) {
				setErrorMessage(null);
				return true;
			}
		}
		// else, the selection is not valid
		
		setErrorMessage(Activator.getResourceString("WSAxisClientRecorderWizard.NO_AXIS_CLIENT_SELECTED")); //$NON-NLS-1$
		return false;
	}
	
	/**
	 * Restores the stored configuration and launch mode into the widgets. The search covers only
	 * type nodes and their direct children, which is the two-level shape the tree is expanded to.
	 */
	private void setDefault() {

		// retrieve the stored application name
		
		String storedappli = Activator.getDefault().getPreferenceStore().getString(prefKeyAxisLaunchConfig);
		
		// locate the corresponding tree item if any
			
		TreeItem selectedItem = null;
		if ( storedappli.length() > 0 ) {
			
			ILaunchConfiguration config = WSLaunchUtil.getLaunchConfigurationFromString(storedappli);
			if ( config != null ) {
			
				TreeItem[] items = clientAppliTreeViewer.getTree().getItems();
				if ( items != null ) {
				
					search:
					for ( int i=0; i<items.length; i++ ) {
						Object data = items[i].getData();
						if ( data instanceof ILaunchConfigurationType ) {
							
							TreeItem[] childs = items[i].getItems();
							if ( childs != null ) {
								
								for ( int j=0; j<childs.length; j++) {
									Object data2 = childs[j].getData();
									if ( data2.equals(config) ) {
										selectedItem = childs[j];
										break search;
									}
								}
							}
						}
					}
				}
			}
		}
		// select the corresponding tree item
		if (selectedItem!=null) {
			clientAppliTreeViewer.getTree().setSelection(selectedItem);
		}
		else {
			// An empty array explicitly clears any selection the tree already had.
			clientAppliTreeViewer.getTree().setSelection(new TreeItem[0]);
		}

		boolean storedmanuallaunch = Activator.getDefault().getPreferenceStore().getBoolean(prefKeyAxisManualLaunchSetting);

		clientAppliButton.setSelection(!storedmanuallaunch);
		manualLaunchButton.setSelection(storedmanuallaunch);
		// Keeps the widget enablement in step with the radio states, because setSelection sends no
		// selection event.
		toggleEnablement(storedmanuallaunch);

		// Fills the manual instructions before the page is first shown.
		updateDependingData();
	}

	/**
	 * The tree is usable only in config mode and the options text only in manual mode; exactly one
	 * of the two is enabled.
	 */
	private void toggleEnablement(boolean manualIsSelected) {
		clientAppliTreeViewer.getTree().setEnabled(!manualIsSelected);
		appliOptionText.setEnabled(manualIsSelected);
	}
	/*
	 * Override parent method to update the displayed data (options) of the manual launch section
	 * when the visible property is set to true.
	 * @see org.eclipse.jface.dialogs.IDialogPage#setVisible(boolean)
	 */
	public void setVisible(boolean visible) {
		// Refreshed before becoming visible, because settings on another page may have changed
		// since the last time this page was shown.
		if ( visible ) {
			updateDependingData();
		}
		super.setVisible(visible);
	}
	
	/*
	 * This method gets from the parent wizard the values to be used for the option for manually
	 * launching a client application. Get those value each time the wizard is drawn, so that
	 * those values are always accurate as they may change before this page is actually displayed.
	 * The validity of those values would then be checked at the individual page level.
	 */
	private void updateDependingData() {
		
		// get from parent wizard data needed to build the command line
		
		IGenericRecorderWizard wizard = (IGenericRecorderWizard)getWizard();

		// These fallbacks (port 1092, 10 seconds, terminate true) match the defaults the settings
		// page uses when nothing is stored.
		int port = 1092;
		String portString = wizard.getRecorderData("WS_AXIS_CLIENT_PORT"); //$NON-NLS-1$
		if ( portString != null ) {
			port = Integer.parseInt(portString);
		}
		
		int timeout = 10000;
		String timeoutString = wizard.getRecorderData("WS_AXIS_ACK_TIMEOUT"); //$NON-NLS-1$
		if ( timeoutString != null ) {
			// The wizard reports the timeout in seconds and the instructions take milliseconds, so
			// "10" becomes 10000.
			timeout = Integer.parseInt(timeoutString)*1000;
		}
		
		boolean terminate = true;
		String terminateString = wizard.getRecorderData("WS_AXIS_TERMINATE_ON_EXIT"); //$NON-NLS-1$
		if ( terminateString != null ) {
			terminate = Boolean.parseBoolean(terminateString);
		}
		
		WSLocalAddress localAddress = (WSLocalAddress)wizard.getRecorderObjectData("WS_AXIS_LOCAL_ADDRESS"); //$NON-NLS-1$

		// refresh displayed option parameters accordingly

		appliOptionText.setText(WSLaunchUtil.getManualInstructions(localAddress,port,timeout,terminate));
		// The instruction text wraps and may change height, so the parent is laid out again,
		// including its descendants.
		appliOptionText.getParent().layout(true,true);
	}
}
