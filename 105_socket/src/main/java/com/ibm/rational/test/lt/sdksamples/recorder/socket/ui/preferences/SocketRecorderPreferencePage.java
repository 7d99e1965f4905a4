/*
 * Lets the user edit the local port that the socket recorder uses, kept under the key
 * "default_proxy_port" in the plugin's preference store. The constructor binds the page to that
 * store, and createContents builds a two-column grid with a label and a text field filled from the
 * stored value. A Modify listener checks every edit and turns page validity and the error message
 * on or off. performDefaults puts the store default back into the field, performApply writes the
 * field's text to the store, and OK goes through apply.
 */
package com.ibm.rational.test.lt.sdksamples.recorder.socket.ui.preferences;

import com.ibm.rational.test.lt.sdksamples.recorder.socket.SocketRecorderPlugin;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PlatformUI;

public class SocketRecorderPreferencePage extends PreferencePage implements
		IWorkbenchPreferencePage {

	/**
	 * Created in createRecorderProxyGroup; performDefaults and performApply use it, so they depend
	 * on createContents having run first.
	 */
	private Text proxyPort;

	/**
	 * On a selection it only calls updateControls; default selection is ignored.
	 */
	class SelectionChangeHandler implements SelectionListener {

		public void widgetDefaultSelected(SelectionEvent e) {
		}

		public void widgetSelected(SelectionEvent e) {
			updateControls();
		}

	}

	public SocketRecorderPreferencePage() {
		super();
		// Binding the plugin store here makes getPreferenceStore in performApply return the same
		// store whose defaults performDefaults reads.
		setPreferenceStore(SocketRecorderPlugin.getDefault()
				.getPreferenceStore());
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IWorkbenchPreferencePage#init(org.eclipse.ui.IWorkbench)
	 */
	public void init(IWorkbench workbench) {
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.preference.PreferencePage#createContents(org.eclipse.swt.widgets.Composite)
	 */
	protected Control createContents(Composite grandParent) {
		Composite parent = null;

		// Any exception while building the widgets is printed and swallowed, so the control below
		// is still registered even if it is only partly built.
		try {
			// set title
			setTitle(SocketRecorderPlugin
					.getResourceString("SocketRecorderPreferencePage.SOCKET_PROXY_RECORD_OPTIONS_TITLE")); //$NON-NLS-1$

			parent = new Composite(grandParent, SWT.NONE);

			// SetHelpContextID
			PlatformUI
					.getWorkbench()
					.getHelpSystem()
					.setHelp(
					 parent,
					 "com.ibm.rational.test.lt.sdksamples.recorder.socket.SocketRecorderPreferencePage"); //$NON-NLS-1$

			GridData gd;

			// Setup the layout information for the parent composite
			gd = new GridData(GridData.FILL_HORIZONTAL);
			parent.setLayoutData(gd);
			// Two columns of unequal width: the label fills the first cell and the port field the
			// second.
			GridLayout gridLayout = new GridLayout(2, false);
			parent.setLayout(gridLayout);

			// create Recorder controls
			createRecorderProxyGroup(parent);

		} catch (Exception e) {
			e.printStackTrace();
		}
		setControl(grandParent);
		return grandParent;
	}

	// Create the group for the Recorder proxy controls
	private void createRecorderProxyGroup(Composite parent) {
		//Create the Port label
		Label proxyPortLabel = new Label(parent, SWT.WRAP);
		proxyPortLabel
				.setText(SocketRecorderPlugin
						.getResourceString("SocketRecorderPreferencePage.PROXY_RECORDER_LOCAL_PORT_LABEL")); //$NON-NLS-1$
		// Right-aligning the label keeps it next to the field in the second column.
		GridData gridData = new GridData(GridData.HORIZONTAL_ALIGN_END);
		gridData.horizontalSpan = 1;
		proxyPortLabel.setLayoutData(gridData);

		//Create the port control
		proxyPort = new Text(parent, SWT.BORDER);
		// The field starts from the currently stored value, not from the store default.
		proxyPort.setText(SocketRecorderPlugin
				.getPreference("default_proxy_port"));
		GridData gridData2 = new GridData(GridData.FILL_HORIZONTAL);
		gridData2.horizontalSpan = 1;
		proxyPort.setLayoutData(gridData2);

		// Add input validation for the port control
		proxyPort.addListener(SWT.Modify, new Listener() {
			public void handleEvent(Event e) {
				// Runs on every change to the text. Examples: "80a" or an empty field fails
				// parsing, giving the not-a-number error; "0" or "-5" is too small; "64001" is too
				// big; "8080" clears the error.
				if (e.widget == proxyPort) {
					int port = 0;
					try {
						port = Integer.parseInt(proxyPort.getText());
					} catch (NumberFormatException nfe) {
						setErrorMessage(SocketRecorderPlugin
								.getResourceString("SocketRecorderPreferencePage.PORT_NOT_A_NUMBER")); //$NON-NLS-1$
						setValid(false);
						return;
					}
					if (port <= 0) {
						setErrorMessage(SocketRecorderPlugin
								.getResourceString("SocketRecorderPreferencePage.PORT_TOO_SMALL")); //$NON-NLS-1$
						setValid(false);
						return;
					} else if (port > 64000) {
						setErrorMessage(SocketRecorderPlugin
								.getResourceString("SocketRecorderPreferencePage.PORT_TOO_BIG")); //$NON-NLS-1$
						setValid(false);
						return;
					} else {
						// Clearing the message and setting valid is needed to undo an earlier
						// failed check.
						setErrorMessage(null);
						setValid(true);
					}
				}
			}
		});
	}
	
	public void updateControls() {
		return;
	}

	protected void performDefaults() {
		IPreferenceStore store = SocketRecorderPlugin.getDefault()
				.getPreferenceStore();
		// Setting the text fires the Modify listener, so the restored default is checked again.
		proxyPort.setText(store.getDefaultString("default_proxy_port")); //$NON-NLS-1$
		super.performDefaults();
	}

	protected void performApply() {
		IPreferenceStore store = getPreferenceStore();
		// The text is stored as a string without being parsed.
		store.setValue("default_proxy_port", proxyPort.getText()); //$NON-NLS-1$
	}

	public boolean performOk() {
		// Reusing apply makes OK and Apply store the same value; returning true lets the dialog
		// close.
		performApply();
		return true;
	}

}
