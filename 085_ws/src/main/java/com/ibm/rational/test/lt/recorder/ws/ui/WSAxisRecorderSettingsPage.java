/*
 * Collects the recorder settings: local address, client port, acknowledgement timeout and whether
 * to terminate on exit. Each value comes from its widget once createControl has built the page, or
 * else from the preference store with a fallback default, and getRecorderData and
 * getRecorderObjectData hand these values to the wizard by string key. saveSettings writes the
 * widget values back under keys made from prefKeyRoot plus a suffix. Port and timeout edits are
 * checked by chained modify listeners that set the error message and page completion.
 */
package com.ibm.rational.test.lt.recorder.ws.ui;

import com.ibm.rational.ttt.common.ustc.log.Log;
import com.ibm.rational.test.lt.recorder.ws.Activator;
import com.ibm.rational.test.lt.recorder.ws.utils.WSLocalAddress;
import com.ibm.rational.test.lt.recorder.ws.utils.WSRecorderUtil;
import com.ibm.rational.test.lt.ui.socket.utils.IntVerifyListener;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.tptp.test.provisional.recorder.ui.wizards.IGenericRecorderPage;
import org.eclipse.tptp.test.provisional.recorder.ui.wizards.IGenericRecorderWizard;

public class WSAxisRecorderSettingsPage extends WizardPage implements IGenericRecorderPage {

	/**
	 * Full preference keys, built in the constructor by prefixing prefKeyRoot to the suffix
	 * constants, so pages created with different roots keep separate stored values.
	 */
	private String prefKeyLocalAddress;
	private String prefKeyAxisPortSetting;
	private String prefKeyAckTimeout;
	private String prefKeyTerminateOnExit;

	private static final String PREF_KEY_LOCAL_ADDRESS = ".LocalAddress"; //$NON-NLS-1$
	private static final String PREF_KEY_AXIS_PORT = ".AxisPort"; //$NON-NLS-1$
	private static final String PREF_KEY_AXIS_TIMEOUT = ".AxisTimeout"; //$NON-NLS-1$
	private static final String PREF_KEY_AXIS_TERMINATE = ".AxisTerminate"; //$NON-NLS-1$

	/**
	 * These stay null until createControl runs; the recorder data getters test them for null to
	 * choose between live widget values and stored or default values.
	 */
	private Combo localAddresses;
	private Text portText;
	private Text ackTimeout;
	private Button terminateOnExit;
	
	/**
	 * Dialog constructor.
	 */
	protected WSAxisRecorderSettingsPage(IGenericRecorderWizard wizard,String title,String description, String prefKeyRoot) {
		super(WSAxisRecorderSettingsPage.class.getName());
		
		setWizard(wizard);
		this.setTitle(title);
		this.setDescription(description);

		prefKeyLocalAddress = prefKeyRoot+PREF_KEY_LOCAL_ADDRESS;
		prefKeyAxisPortSetting = prefKeyRoot+PREF_KEY_AXIS_PORT;
		prefKeyAckTimeout = prefKeyRoot+PREF_KEY_AXIS_TIMEOUT;
		prefKeyTerminateOnExit = prefKeyRoot+PREF_KEY_AXIS_TERMINATE;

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

			// creates this part of the page
			
			Composite part2 = new Composite(composite, SWT.NONE);
			part2.setLayout(new GridLayout(2, false));
			part2.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			
			Label localAddressesLabel = new Label(part2, SWT.WRAP);
			localAddressesLabel.setText(Activator.getResourceString("WSAxisClientRecorderWizard.LOCALHOST_IP_ADDRESS")); //$NON-NLS-1$
			GridData data = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
			localAddressesLabel.setLayoutData(data);

			// Read-only, so the text can only be one of the items added in setDefault, each of
			// which has its address object attached under the same string.
			localAddresses = new Combo(part2, SWT.SINGLE | SWT.READ_ONLY);
			localAddresses.setVisibleItemCount(7);
			data = new GridData(GridData.FILL_HORIZONTAL);
			localAddresses.setLayoutData(data);
	
			Label portLabel = new Label(part2, SWT.WRAP);
			portLabel.setText(Activator.getResourceString("WSAxisClientRecorderWizard.AXIS_SET_PORT")); //$NON-NLS-1$
			data = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
			portLabel.setLayoutData(data);

			portText = new Text(part2, SWT.BORDER);
			data = new GridData(GridData.FILL_HORIZONTAL);
			portText.setLayoutData(data);
			portText.addVerifyListener(new IntVerifyListener(false)); 

			portText.addModifyListener(new ModifyListener() {
				public void modifyText(ModifyEvent e) {
					if ( portText.getText() != null && portText.getText().length() != 0 ) {
						int port = Integer.parseInt(portText.getText());
						// ports up to 1024 are reserved
						if ( port <= 1024 ) {
							setErrorMessage(Activator.getResourceString("WSAxisClientRecorderWizard.USER_PORT_INVALID")); //$NON-NLS-1$
							setPageComplete(false);
						}
						else if ( !WSRecorderUtil.isClientPortAvailable(port) ) {
							setErrorMessage(Activator.getResourceString("WSAxisClientRecorderWizard.USER_PORT_IN_USE",new Object[]{Integer.toString(port)})); //$NON-NLS-1$
							setPageComplete(false);
						}
						else {
							// Only when the port passes both checks is the timeout checked through
							// isUserDataValid, which may replace the cleared error message with
							// its own.
							setErrorMessage(null);
							setPageComplete(isUserDataValid());
						}
					}
					else {
						// An empty field gets its own message because the port checks above need a
						// number to parse.
						setErrorMessage(Activator.getResourceString("WSAxisClientRecorderWizard.USER_PORT_EMPTY")); //$NON-NLS-1$
						setPageComplete(false);
					}	
				}});

			Label ackTimeoutLabel = new Label(part2, SWT.WRAP);
			ackTimeoutLabel.setText(Activator.getResourceString("WSAxisClientRecorderWizard.AXIS_SET_ACK_TIMEOUT")); //$NON-NLS-1$
			data = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
			ackTimeoutLabel.setLayoutData(data);
			
			ackTimeout = new Text(part2, SWT.BORDER);
			data = new GridData(GridData.FILL_HORIZONTAL);
			ackTimeout.setLayoutData(data);
			ackTimeout.addVerifyListener(new IntVerifyListener(false)); 


			// Editing the timeout fires the port listener again with a blank event, so the port
			// checks run first and the timeout is checked only when the port is valid.
			ackTimeout.addModifyListener(new ModifyListener() {
				public void modifyText(ModifyEvent e) {
					// The port check runs first and only reaches the timeout check when the port is valid.
					portText.notifyListeners(SWT.Modify, new Event());
				}
			});


			Composite part3 = new Composite(composite, SWT.NONE);
			part3.setLayout(new GridLayout(1, false));
			part3.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

			terminateOnExit = new Button(part3, SWT.CHECK);
			 
			terminateOnExit.setText(Activator.getResourceString("WSAxisClientRecorderWizard.AXIS_TERMINATE_ON_EXIT")); //$NON-NLS-1$	
			data = new GridData(GridData.FILL_HORIZONTAL);
			terminateOnExit.setLayoutData(data);
			
			// setDefault sets the port text before the timeout text, and each setText fires that
			// field's modify listener, so the checks run while the defaults are filled in. The
			// next line then sets completion from the timeout check alone.
			setDefault();
			setPageComplete(isUserDataValid());
		}
		catch(Exception e) {
			// An exception here leaves the page part-built, with the later widgets still null.
			Log.log(Activator.getDefault(), "RPWF0071E_EXCEPTION_CREATE_CONTROL", e);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.tptp.test.provisional.recorder.ui.wizards.IGenericRecorderPage#getRecorderData(java.lang.String)
	 */
	public String getRecorderData(String key) {
		if ( key.equals("WS_AXIS_CLIENT_PORT") ) { //$NON-NLS-1$
			// With the widget present this is the raw text, possibly empty; without it,
			// getDefaultPort is called, which may also set a warning message.
			return portText != null ? portText.getText() : getDefaultPort();
		}
		if ( key.equals("WS_AXIS_ACK_TIMEOUT") ) { //$NON-NLS-1$
			return ackTimeout != null ? ackTimeout.getText() : getDefaultAckTimeout();
		}
		if ( key.equals("WS_AXIS_TERMINATE_ON_EXIT") ) { //$NON-NLS-1$
			return terminateOnExit != null ? Boolean.toString(terminateOnExit.getSelection()) 
										   : Boolean.toString(getDefaultTerminateOnExit());
		}
		return null;
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.tptp.test.provisional.recorder.ui.wizards.IGenericRecorderPage#getRecorderObjectData(java.lang.String)
	 */
	public Object getRecorderObjectData(String key) {
		if ( key.equals("WS_AXIS_LOCAL_ADDRESS") ) { //$NON-NLS-1$
			// The address object is found by the combo text through the data attached in
			// setDefault; text with no attached data gives null.
			return localAddresses != null ? localAddresses.getData(localAddresses.getText())
										  : getDefaultLocalAddress();
		}
		return null;
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.tptp.test.provisional.recorder.ui.wizards.IGenericRecorderPage#saveSettings()
	 */
	public void saveSettings() {
		
		// Nothing is written when the controls were never created, so the stored preferences are
		// left as they were.
		if ( isControlCreated() ) {
			IPreferenceStore preferenceStore = Activator.getDefault().getPreferenceStore();
	
			preferenceStore.setValue(prefKeyLocalAddress, localAddresses.getText());
			preferenceStore.setValue(prefKeyAxisPortSetting, portText.getText());
			preferenceStore.setValue(prefKeyAckTimeout, ackTimeout.getText());
			preferenceStore.setValue(prefKeyTerminateOnExit, Boolean.toString(terminateOnExit.getSelection()));
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.wizard.IWizardPage#isPageComplete()
	 */
	public boolean isPageComplete() {

		// When the controls are not created (static version of the wizard), the stored or
		// default values are used, so the page is always complete.

		if ( isControlCreated() ) {
			// With controls, completion is whatever the listeners or createControl last passed to
			// setPageComplete.
			return super.isPageComplete();
		}
		return true;
	}
	
	/*
	 * Checks that we have enough data to allow to proceed, i.e. that an acknowledgement timeout
	 * has been entered.
	 */
	private boolean isUserDataValid() {

		// Only a non-empty timeout is required; the port is checked separately in its modify
		// listener.
		if ( ackTimeout != null && ackTimeout.getText().length() != 0 ) {
			// the specified timeout is valid

			setErrorMessage(null);
			return true;
		}
		// else, the timeout is not valid
		
		setErrorMessage(Activator.getResourceString("WSAxisClientRecorderWizard.TIME_OUT_EMPTY")); //$NON-NLS-1$
		return false;
	}
	
	/*
	 * Fills the widgets with the stored or default values.
	 */
	private void setDefault() {
		
		WSLocalAddress[] wsLocalAddresses = WSRecorderUtil.getLocalAddresses();
		for ( int i=0; i<wsLocalAddresses.length; i++ ) {
			// Each address's toString serves as both the visible item and the key to its object,
			// so two addresses with the same string share one key.
			localAddresses.setData(wsLocalAddresses[i].toString(),wsLocalAddresses[i]);
			localAddresses.add(wsLocalAddresses[i].toString());
		}
		// Shows the stored address if it is still listed, otherwise the first one.
		localAddresses.setText(getDefaultLocalAddress().toString());
		
		// Shrinks the drop-down to the number of addresses when there are fewer than seven, e.g. 3
		// addresses give 3 visible rows.
		if ( wsLocalAddresses.length < localAddresses.getVisibleItemCount() ) {
			localAddresses.setVisibleItemCount(wsLocalAddresses.length);
		}
		portText.setText(getDefaultPort());
		ackTimeout.setText(getDefaultAckTimeout());
		terminateOnExit.setSelection(getDefaultTerminateOnExit());
	}
	
	private WSLocalAddress getDefaultLocalAddress() {
		
		WSLocalAddress[] wsLocalAddresses = WSRecorderUtil.getLocalAddresses();

		String storedLocalAddress = Activator.getDefault().getPreferenceStore().getString(prefKeyLocalAddress);
		if ( storedLocalAddress.length() == 0 ) {
			// With nothing stored, the first address in the order getLocalAddresses returns is the
			// default.
			return wsLocalAddresses[0]; // return the first available address
		}

		for ( int i=0; i<wsLocalAddresses.length; i++ ) {
			// Compares by toString, the same text that saveSettings stored from the combo.
			if ( storedLocalAddress.equals(wsLocalAddresses[i].toString()) ) {
				return wsLocalAddresses[i];
			}
		}
		return wsLocalAddresses[0]; // stored selection not found in list, default to first then.
	}
	
	
	private String getDefaultPort() {
		
		String storedPortText = Activator.getDefault().getPreferenceStore().getString(prefKeyAxisPortSetting);
		// 1092 is used when nothing is stored; a stored value is parsed and preferred.
		int normalPort = 1092;
		if ( storedPortText != null && storedPortText.length() > 0 ) {
			normalPort = Integer.parseInt(storedPortText);
		}
	
		// The preferred port is handed to findAvailableClientPort, and the page then uses the port
		// it returns, which may differ.
		int port = WSRecorderUtil.findAvailableClientPort(normalPort);

		String portString = Integer.toString(port);
		if ( port != normalPort ) {
			// The key depends only on whether the preferred port is 1092, so a stored 1092 that is
			// in use is reported as the default port. For example, 1092 in use with 1093 returned
			// gives DEFAULT_PORT_IN_USE with arguments "1092" and "1093".
			String message = normalPort == 1092 ? "WSAxisClientRecorderWizard.DEFAULT_PORT_IN_USE" //$NON-NLS-1$
																			  : "WSAxisClientRecorderWizard.LAST_USED_PORT_IN_USE"; //$NON-NLS-1$		
			setMessage(Activator.getResourceString(message,new Object[]{Integer.toString(normalPort),portString}),WizardPage.WARNING);
		}

		return portString;
	}
	
	private String getDefaultAckTimeout() {

		String storedAckTimeout = Activator.getDefault().getPreferenceStore().getString(prefKeyAckTimeout);
		
		if ( storedAckTimeout.length() == 0 ) {
			// Ten, in the same unit the client application page multiplies by 1000, giving 10000
			// there.
			storedAckTimeout = Integer.toString(10);
		}
		return storedAckTimeout;
	}
	
	private boolean getDefaultTerminateOnExit() {

		String storedTerminateOnExit = Activator.getDefault().getPreferenceStore().getString(prefKeyTerminateOnExit);
		
		// An empty string means nothing was stored, so the default is true; otherwise parseBoolean
		// gives true only for "true" in any letter case.
		if ( storedTerminateOnExit.length() == 0 ) {
			return true;
		}
		return Boolean.parseBoolean(storedTerminateOnExit);
	}

}
