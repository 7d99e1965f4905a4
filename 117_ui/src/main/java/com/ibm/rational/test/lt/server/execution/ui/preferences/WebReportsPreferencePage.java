/*
 * Runs a workbench preference page that controls how the local report server can be reached:
 * remote access, scheduled or external execution control, the secure and non-secure ports, and
 * optional user authentication. createContents builds the widgets, initPop fills them from the
 * plugin preference store and secure storage, and updateEnable greys out controls and then calls
 * validate, which checks ports and credentials and shows the resulting reports URL. performOk
 * snapshots the keys that need a server restart, writes the page back, and restarts the server
 * service when those keys changed, unless an execution is in progress. While isJettyRuning returns
 * false, every input is disabled and a background thread polls each second to re-enable the page.
 */
package com.ibm.rational.test.lt.server.execution.ui.preferences;

import com.ibm.rational.test.lt.core.execution.NextgenLiaison;
import com.ibm.rational.test.lt.execution.ui.controllers.ExecutionControllerFactory;
import com.ibm.rational.test.lt.server.IRptServerService;
import com.ibm.rational.test.lt.server.RPTServerBundlePlugin;
import com.ibm.rational.test.lt.server.execution.ui.Activator;
import com.ibm.rational.test.lt.server.settings.RemoteAccessPreferences;
import com.ibm.rational.test.lt.server.settings.ServerPreferences;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.UnknownHostException;
import java.util.Map;

import org.eclipse.equinox.security.storage.ISecurePreferences;
import org.eclipse.equinox.security.storage.StorageException;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PlatformUI;

/**
 * Widget fields stay null until createContents runs, so the methods that can be called earlier
 * (validatePorts, validateUserPass, updateEnable, performOk) check for null first.
 */
public class WebReportsPreferencePage extends PreferencePage implements IWorkbenchPreferencePage {

	/**
	 * The force restart data.
	 * 
	 */
	public static final class ForceServerRestartData {
	}

	/*
	 * Constants
	 */
	private final static int HORIZ_INDENT = 12;
	private final static int VERT_SPACING = 16;

	/*
	 * Members
	 */

	Group group2;
	private Button btnRemote;
	private Button btnSched;
	private Button btnNoSec;
	private Button btnUserAuth;
	private Text txtSecPort;
	private Text txtNoSecPort;
	private Text txtUser;
	private Text txtPass;
	private Label lblPortSec;
	private Label lblPortNoSec;
	private Label lblUser;
	private Label lblPass;
	private Label lblUrl;
	/**
	 * Set by applyData when it receives a ForceServerRestartData object; it makes performOk
	 * restart the service even when no restart-relevant preference changed.
	 */
	private boolean bForceRestartOnOk;
	/**
	 * Port the running server already holds, or -1 when remote access is off. validatePort skips
	 * the bind test for this value because the server's own socket would make it look taken.
	 */
	private int secPortNumberInUse = -1;
	private int noSecPortNumberInUse = -1;
	/**
	 * Selections remembered when remote access is unchecked, so that checking it again restores
	 * the sub-options.
	 */
	private boolean btnSchedState = false;
	private boolean btnUserAuthState = false;
	private boolean btnNoSecState = false;

	/**
	 * Keys whose values are snapshotted before saving. A change to any of them, as judged by
	 * isAnyPreferenceDirty, triggers a restart or a refusal in performOk.
	 */
	private static String[] PREF_CAUSING_RESTAT = { RPTServerBundlePlugin.RPT_SERVER_LOCALHOST_ONLY,
			RPTServerBundlePlugin.RPT_SERVER_NOTSECURE, RPTServerBundlePlugin.RPT_SERVER_SECURE_PORT,
			RPTServerBundlePlugin.RPT_SERVER_NONSECURE_PORT, RPTServerBundlePlugin.RPT_SERVER_USERAUTH,
			RPTServerBundlePlugin.RPT_SERVER_USERID, RPTServerBundlePlugin.RPT_SERVER_PASSWORD };

	/**
	 * Invoked automatically whenever this preference dialog is opened.
	 */
	@Override
	public void init(IWorkbench workbench) {
		// The store must be set here because initPop later reads it through getPreferenceStore.
		setPreferenceStore(RPTServerBundlePlugin.getDefault().getPreferenceStore());

		// Captured once when the page opens and refreshed only after performOk restarts the
		// service.
		this.secPortNumberInUse = getSecPortNumberInUse();
		this.noSecPortNumberInUse = getNoSecPortNumberInUse();
	}

	/*
	 * Return the secure Port already in use
	 */
	private static int getSecPortNumberInUse() {
		ServerPreferences prefs = RPTServerBundlePlugin.getDefault().getPreferences();
		// -1 never matches a valid port (range 1 to 65535), so with remote access off validatePort
		// always runs the bind test.
		if (prefs.isAllowRemoteAccess()) {
			RemoteAccessPreferences remote = prefs.getRemoteAccess();
			return remote.getSecurePort();
		}
		return -1;
	}

	/*
	 * Return the non secure Port already in use
	 */
	private static int getNoSecPortNumberInUse() {
		ServerPreferences prefs = RPTServerBundlePlugin.getDefault().getPreferences();
		if (prefs.isAllowRemoteAccess()) {
			RemoteAccessPreferences remote = prefs.getRemoteAccess();
			// The non-secure port counts as in use only when the running configuration also has
			// no-security mode on.
			if (remote.isNoSecurityRequired()) {
				return remote.getNonSecurePort();
			}
		}
		return -1;
	}

	@Override
	public String getDescription() {
		// The description is shown at the top of the preference dialog.
		return Activator.getResourceString("WebReportsPreferencePage.DESC");
	}

	protected Control createContents(Composite parent) {
		Composite control = new Composite(parent, SWT.NONE);
		GridLayout glMaster = new GridLayout(1, false);
		glMaster.verticalSpacing = VERT_SPACING;
		glMaster.marginWidth = 0; // get rid of margins so that left edge aligns with description
		control.setLayout(glMaster);

		Group group1 = new Group(control, SWT.NONE);
		group1.setLayout(new GridLayout(1, false));
		group1.setText(Activator.getResourceString("WebReportsPreferencePage.GENERAL_ACCESS"));
		group1.setLayoutData(new GridData(GridData.FILL, GridData.BEGINNING, true, false));
		btnRemote = new Button(group1, SWT.CHECK);
		btnRemote.setText(Activator.getResourceString("WebReportsPreferencePage.ALLOW_REMOTE"));

		//
		// Remote Access
		//
		group2 = new Group(control, SWT.NONE);
		group2.setLayout(new GridLayout(2, false));
		group2.setText(Activator.getResourceString("WebReportsPreferencePage.REMOTE_ACCESS"));
		group2.setLayoutData(new GridData(GridData.FILL, GridData.BEGINNING, true, false));

		btnSched = new Button(group2, SWT.CHECK);
		btnSched.setText(Activator.getResourceString("WebReportsPreferencePage.SCH_EXE"));
		btnSched.setLayoutData(gridDataFull());

		lblPortSec = new Label(group2, SWT.NONE);
		lblPortSec.setText(Activator.getResourceString("WebReportsPreferencePage.SEC_PORT"));
		txtSecPort = new Text(group2, SWT.BORDER);
		GridData gridData = new GridData(GridData.GRAB_HORIZONTAL);
		gridData.widthHint = 50;
		txtSecPort.setLayoutData(gridData);
		// Placeholder only; initPop overwrites it with the stored or default value at the end of
		// createContents.
		txtSecPort.setText(Integer.toString(RPTServerBundlePlugin.RPT_SERVER_SECURE_PORT_DEFAULT));

		btnUserAuth = new Button(group2, SWT.CHECK);
		btnUserAuth.setText(Activator.getResourceString("WebReportsPreferencePage.USER_AUTH"));
		GridData gd = gridDataFull();
		gd.horizontalIndent = HORIZ_INDENT;
		btnUserAuth.setLayoutData(gd);

		lblUser = new Label(group2, SWT.NONE);
		lblUser.setText(Activator.getResourceString("WebReportsPreferencePage.ID"));
		// A 24-pixel indent sits the user and password labels under the auth checkbox, which is
		// itself indented by HORIZ_INDENT (12).
		lblUser.setLayoutData(gridDataHMargin(24));
		txtUser = new Text(group2, SWT.BORDER);
		txtUser.setLayoutData(gridDataFillHorz());

		lblPass = new Label(group2, SWT.NONE);
		lblPass.setText(Activator.getResourceString("WebReportsPreferencePage.PASSWORD"));
		lblPass.setLayoutData(gridDataHMargin(24));
		txtPass = new Text(group2, SWT.BORDER | SWT.PASSWORD);
		txtPass.setLayoutData(gridDataFillHorz());

		btnNoSec = new Button(group2, SWT.CHECK);
		btnNoSec.setText(Activator.getResourceString("WebReportsPreferencePage.REMOTE_NOSEC"));
		btnNoSec.setLayoutData(gridDataFull());

		lblPortNoSec = new Label(group2, SWT.NONE);
		lblPortNoSec.setText(Activator.getResourceString("WebReportsPreferencePage.NOSEC_PORT"));
		lblPortNoSec.setLayoutData(gridDataHMargin(12));
		txtNoSecPort = new Text(group2, SWT.BORDER);
		gridData = new GridData(GridData.GRAB_HORIZONTAL);
		gridData.widthHint = 50;
		txtNoSecPort.setLayoutData(gridData);
		txtNoSecPort.setText(Integer.toString(RPTServerBundlePlugin.RPT_SERVER_NON_SECURE_PORT_DEFAULT));

		//
		// Reports Url
		//
		Group group3 = new Group(control, SWT.NONE);
		group3.setLayout(new GridLayout(2, false));
		group3.setText(Activator.getResourceString("WebReportsPreferencePage.REPORTS_URL"));
		group3.setLayoutData(new GridData(GridData.FILL, SWT.TOP, true, false));
		lblUrl = new Label(group3, SWT.NONE);
		gridData = new GridData(GridData.FILL, SWT.CENTER, true, false);
		lblUrl.setLayoutData(gridData);
		lblUrl.setText("");

		Button copyBtn = new Button(group3, SWT.PUSH);
		gridData = new GridData(GridData.FILL, SWT.CENTER, false, false);
		gridData.widthHint = 50;
		copyBtn.setLayoutData(gridData);
		copyBtn.setText(Activator.getResourceString("WebReportsPreferencePage.COPY"));
		copyBtn.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				TextTransfer textTransfer = TextTransfer.getInstance();
				Clipboard cb = new Clipboard(Display.getCurrent());
				// getUrl is recomputed here rather than read from lblUrl, so the copy still yields
				// a URL when validation failed and the label is blank. The clipboard is disposed
				// at once because it holds native resources.
				cb.setContents(new Object[] { getUrl() }, new Transfer[] { textTransfer });
				cb.dispose();
			}
		});
		
		//
		// Add Listeners
		//

		txtNoSecPort.addModifyListener(e -> validate());
		// Every keystroke in a port field re-runs validate, which may briefly bind a socket on the
		// typed port.
		txtSecPort.addModifyListener(e -> validate());
		txtUser.addModifyListener(e -> validate());
		txtPass.addModifyListener(e -> validate());

		btnSched.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				updateEnable();
			}
		});
		btnNoSec.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				updateEnable();
			}
		});
		btnUserAuth.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				updateEnable();
			}
		});

		// Unchecking remote access saves and clears the three sub-options, so they are stored as
		// false on OK. Example: scheduling checked, remote unchecked gives saved true and a
		// cleared box; remote checked again restores scheduling to checked.
		btnRemote.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				if (!btnRemote.getSelection()) {
					btnSchedState = btnSched.getSelection();
					btnUserAuthState = btnUserAuth.getSelection();
					btnNoSecState = btnNoSec.getSelection();
					btnSched.setSelection(false);
					btnUserAuth.setSelection(false);
					btnNoSec.setSelection(false);
				} else {
					btnSched.setSelection(btnSchedState);
					btnUserAuth.setSelection(btnUserAuthState);
					btnNoSec.setSelection(btnNoSecState);
				}
				updateEnable();
			}
		});

		// initPop must come before updateEnable, because the enable rules read the selections that
		// initPop sets.
		initPop(false); // initialize controls with values from preferences
		updateEnable(); // grey out the controls as appropriate based on data entered so far

		return control;
	}

	/*
	 * Called when user selects special button that says "restore defaults"
	 * 
	 * @see org.eclipse.jface.preference.PreferencePage#performDefaults()
	 */
	@Override
	protected void performDefaults() {
		// initPop(true) takes store defaults for every flag and port and blanks both the user and
		// the password.
		initPop(true);
		updateEnable();
		super.performDefaults();
	}

	/**
	 * Ports are checked before credentials, and credentials only if the ports pass. Each check
	 * clears the error message on success, so running the second after a failed first would wipe
	 * the port error.
	 */
	boolean validate() {
		boolean b = validatePorts();

		if (b)
			b = validateUserPass();

		if (b) {
			lblUrl.setText(getUrl());
		} else
			lblUrl.setText("");

		return b;
	}

	private String getUrl() {

		if (btnRemote.getSelection()) {
			String hostname;
			try {
				InetAddress inetAddress = InetAddress.getLocalHost();
				hostname = inetAddress.getHostName();
			} catch (UnknownHostException e) {
				hostname = "localhost";
			}

			if (btnNoSec.getSelection()) {
				return new StringBuilder("http://").append(hostname).append(":").append(this.txtNoSecPort.getText())
						.append("/analytics/web/index.html").toString();
			} else {
				return new StringBuilder("https://").append(hostname).append(":").append(this.txtSecPort.getText())
						.append("/analytics/web/index.html").toString();
			}

		} else {
			// Without remote access the URL always uses the loopback address and the default local
			// port, ignoring both port fields.
			String url = new StringBuilder("http://127.0.0.1:").append(RPTServerBundlePlugin.RPT_LOCAL_SERVER_PORT_DEFAULT)
					.append("/analytics/web/index.html").toString();
			return url;
		}
	}

	public boolean validatePorts() {
		if (txtNoSecPort == null || txtSecPort == null) {
			return false;
		}
		boolean ret = true;
		// Disabled fields are skipped, so a port is checked only when its mode is active, for
		// example the non-secure port only with no-security on.
		if (txtNoSecPort.isEnabled()) {
			ret = validatePort(txtNoSecPort, noSecPortNumberInUse);
		}

		if (ret && txtSecPort.isEnabled()) {
			ret = validatePort(txtSecPort, secPortNumberInUse);
		}

		return ret;
	}

	/**
	 * Returns true without checks for a disabled field. Otherwise "abc" fails parsing, "0" or
	 * "70000" fails the range, and a port that cannot be bound is reported as in use; each failure
	 * sets the error and marks the page invalid.
	 */
	private boolean validatePort(Text portText, int currentValue) {

		if (portText.isEnabled()) {
			try {
				String s = portText.getText();
				int value = Integer.parseInt(s);
				if (value <= 0 || value > 65535) {
					setErrorMessage(Activator.getResourceString("WebReportsPreferencePage.OUT_OF_RANGE",
							new String[] { portText.getText() }));
					setValid(false);
					return false;
				}
				// Binding a ServerSocket and closing it at once tests whether the port is free. An
				// IOException means the port is taken and is caught below.
				if (value != currentValue) {
					ServerSocket so = new ServerSocket(value);
					so.close();
				}
			} catch (NumberFormatException e) {
				setErrorMessage(Activator.getResourceString("WebReportsPreferencePage.INVALID_PORT",
						new String[] { portText.getText() }));
				setValid(false);
				return false;
			} catch (IOException e) {
				setErrorMessage(Activator.getResourceString("WebReportsPreferencePage.ALREADY_USED_PORT",
						new String[] { portText.getText() }));
				setValid(false);
				return false;
			}
		}
		setErrorMessage(null);
		setValid(true);
		return true;
	}

	public boolean validateUserPass() {
		if (txtUser == null || txtPass == null || btnUserAuth == null)
			return false;

		// Credentials are required only when authentication is both enabled and checked; then both
		// fields must be non-empty.
		if (btnUserAuth.isEnabled() && btnUserAuth.getSelection()
				&& (txtUser.getText().length() == 0 || txtPass.getText().length() == 0)) {
			setErrorMessage(Activator.getResourceString("WebReportsPreferencePage.INVALID_USERPASS"));
			setValid(false);
			return false;
		}
		setErrorMessage(null);
		setValid(true);
		return true;
	}

	/**
	 * Reads initial values for controls from preference store
	 */
	private void initPop(boolean restoreDefaults) {
		IPreferenceStore store = this.getPreferenceStore();
		ISecurePreferences secureStore = RPTServerBundlePlugin.getSecurePreference();

		// The remote-access checkbox is the inverse of the localhost-only key.
		btnRemote.setSelection(restoreDefaults ? !store.getDefaultBoolean(RPTServerBundlePlugin.RPT_SERVER_LOCALHOST_ONLY)
				: !store.getBoolean(RPTServerBundlePlugin.RPT_SERVER_LOCALHOST_ONLY));
		boolean bNoSec = restoreDefaults ? store.getDefaultBoolean(RPTServerBundlePlugin.RPT_SERVER_NOTSECURE)
				: store.getBoolean(RPTServerBundlePlugin.RPT_SERVER_NOTSECURE);
		btnNoSec.setSelection(bNoSec);
		btnSched.setSelection(restoreDefaults
				? store.getDefaultBoolean(RPTServerBundlePlugin.RPT_SERVER_ALLOW_EXTERNAL_CONTROL)
				: store.getBoolean(RPTServerBundlePlugin.RPT_SERVER_ALLOW_EXTERNAL_CONTROL));
		txtNoSecPort.setText(restoreDefaults ? Integer.toString(store.getDefaultInt(RPTServerBundlePlugin.RPT_SERVER_NONSECURE_PORT))
				: Integer.toString(store.getInt(RPTServerBundlePlugin.RPT_SERVER_NONSECURE_PORT)));

		txtSecPort.setText(restoreDefaults ? Integer.toString(store.getDefaultInt(RPTServerBundlePlugin.RPT_SERVER_SECURE_PORT))
				: Integer.toString(store.getInt(RPTServerBundlePlugin.RPT_SERVER_SECURE_PORT)));

		btnUserAuth.setSelection(restoreDefaults ? store.getDefaultBoolean(RPTServerBundlePlugin.RPT_SERVER_USERAUTH)
				: store.getBoolean(RPTServerBundlePlugin.RPT_SERVER_USERAUTH));

		// Any exception from secure storage leaves both credential fields blank instead of
		// aborting the page.
		try {
			String sUser = secureStore.get(RPTServerBundlePlugin.RPT_SERVER_USERID, "");
			txtUser.setText(restoreDefaults ? "" : sUser);

			String strEncryptedPass = secureStore.get(RPTServerBundlePlugin.RPT_SERVER_PASSWORD, "");
			// The stored password is shown only when it is non-empty and defaults are not being
			// restored.
			txtPass.setText((!restoreDefaults && strEncryptedPass.length() >= 1) ? strEncryptedPass : "");

		} catch (Exception e) {
			e.printStackTrace();
			txtUser.setText("");
			txtPass.setText("");
		}

		// These saved values are the baseline that the remote-access toggle restores from.
		btnSchedState = btnSched.getSelection();
		btnUserAuthState = btnUserAuth.getSelection();
		btnNoSecState = btnNoSec.getSelection();
	}

	/**
	 * Enables or disables controls based on current states of other controls
	 */
	void updateEnable() {
		if (btnRemote == null)
			return;

		// While the server reports it has not started, every input is disabled, a monitor thread
		// is started and a warning is shown. The monitor calls updateEnable again once the server
		// is up.
		if (!isJettyRuning()){
			btnRemote.setEnabled(false);
			btnSched.setEnabled(false);
			btnNoSec.setEnabled(false);
			group2.setEnabled(false);
			lblPortNoSec.setEnabled(false);
			txtNoSecPort.setEnabled(false);
			txtSecPort.setEnabled(false);
			lblPortSec.setEnabled(false);
			btnUserAuth.setEnabled(false);
			lblUser.setEnabled(false);
			lblPass.setEnabled(false);
			txtUser.setEnabled(false);
			txtPass.setEnabled(false);
			
			startJettyMonitor();
			
			// add a message that web options are disabled while waiting for a restart
			setMessage(Messages.ServerPrefExporter_WAITING_FOR_RESTART, WARNING);
			
		} else {
			btnRemote.setEnabled(true);

			// Sub-options follow the remote checkbox. The non-secure port also needs no-security
			// on, and the user and password also need authentication checked.
			boolean b = btnRemote.getSelection();
			btnSched.setEnabled(b);
			btnNoSec.setEnabled(b);
			group2.setEnabled(b);
			lblPortNoSec.setEnabled(b && btnNoSec.getSelection());
			txtNoSecPort.setEnabled(b && btnNoSec.getSelection());
			txtSecPort.setEnabled(b);
			lblPortSec.setEnabled(b);
			btnUserAuth.setEnabled(b);
			lblUser.setEnabled(b && btnUserAuth.getSelection());
			lblPass.setEnabled(b && btnUserAuth.getSelection());
			txtUser.setEnabled(b && btnUserAuth.getSelection());
			txtPass.setEnabled(b && btnUserAuth.getSelection());

			// validate runs after the enable states are set, because validatePorts and
			// validateUserPass skip disabled controls.
			validate();
		}
	}

	@Override
	public void createControl(Composite parent) {
		super.createControl(parent);
		// Attaches the page's context-help id to the control created by the superclass.
		PlatformUI.getWorkbench().getHelpSystem().setHelp(getControl(),
				"com.ibm.rational.test.lt.server.execution.ui.WebReportsPreferencePage"); //$NON-NLS-1$
	}

	public boolean performOk() {

		IPreferenceStore store = RPTServerBundlePlugin.getDefault().getPreferenceStore();
		ISecurePreferences secureStore = RPTServerBundlePlugin.getSecurePreference();
		// Returns false (OK refused) when the page was never built or a store is missing.
		if (btnRemote == null || store == null || secureStore == null) {
			return false;
		}
		// Snapshot taken before any writes; it serves both as the dirty-check baseline and as the
		// rollback state.
		Map<String, Object> preSave = RPTServerBundlePlugin.getPreferenceState(store, PREF_CAUSING_RESTAT);

		// copy info from web page to preference store
		store.setValue(RPTServerBundlePlugin.RPT_SERVER_LOCALHOST_ONLY, !btnRemote.getSelection());
		store.setValue(RPTServerBundlePlugin.RPT_SERVER_ALLOW_EXTERNAL_CONTROL, btnSched.getSelection());
		store.setValue(RPTServerBundlePlugin.RPT_SERVER_NOTSECURE, btnNoSec.getSelection());
		// Ports are stored as the raw field text, which validation has already parsed when the
		// field was enabled.
		store.setValue(RPTServerBundlePlugin.RPT_SERVER_SECURE_PORT, txtSecPort.getText());
		store.setValue(RPTServerBundlePlugin.RPT_SERVER_NONSECURE_PORT, txtNoSecPort.getText());
		boolean bUserAuth = btnUserAuth.getSelection();
		store.setValue(RPTServerBundlePlugin.RPT_SERVER_USERAUTH, bUserAuth);

		try {
			// Credentials are blanked when authentication is off. On a storage failure the store
			// is rolled back and OK refused only when authentication is on; otherwise saving
			// continues.
			secureStore.put(RPTServerBundlePlugin.RPT_SERVER_USERID, bUserAuth ? txtUser.getText() : "", true);
			secureStore.put(RPTServerBundlePlugin.RPT_SERVER_PASSWORD, bUserAuth ? txtPass.getText() : "", true);
		} catch (StorageException e) {
			e.printStackTrace();
			if (bUserAuth) {
				RPTServerBundlePlugin.restorePreferenceState(store, preSave);
				setErrorMessage(e.getLocalizedMessage());
				return false;
			}
		}

		// When no service is returned, the external execution control setting is left unchanged.
		IRptServerService serServ = RPTServerBundlePlugin.getDefault().waitForServerService();
		if (serServ != null) {
			// external control is allowed only if remote access and scheduled execution are both enabled
			if (btnRemote.getSelection() && btnSched.getSelection()) {
				serServ.setExternalExecutionControl(true);
			} else {
				serServ.setExternalExecutionControl(false);
			}

		}

		// During a running execution a restart-requiring change is refused. The store is restored
		// from the snapshot, the page is reloaded and false keeps the dialog open.
		if (ExecutionControllerFactory.getInstance().executionInProgress()) {
			if (bForceRestartOnOk || RPTServerBundlePlugin.isAnyPreferenceDirty(store, preSave, PREF_CAUSING_RESTAT)) {
				// a restart is needed while a run is in progress, so alert the user
				// and don't let them OK the page
				MessageDialog.openError(getShell(), Activator.getResourceString("WebReportsPreferencePage.TITLE"),
						Activator.getResourceString("RestartCantChangeDialog.MSG"));
				// reload last saved data into page
				RPTServerBundlePlugin.restorePreferenceState(store, preSave);
				initPop(false);
				updateEnable();
				return false;
			}
		} else {

			// After the restart the in-use ports are re-read, so later validation treats the new
			// ports as the server's own instead of bind-testing them.
			if (bForceRestartOnOk || RPTServerBundlePlugin.isAnyPreferenceDirty(store, preSave, PREF_CAUSING_RESTAT)) {
				// Restart the service if this was explicitly requested, or if a preference
				// was changed
				IRptServerService service = RPTServerBundlePlugin.getDefault().waitForServerService();
				if (service != null) {
					service.restartService(RPTServerBundlePlugin.getDefault().getPreferences());
				}
				// Update the value of the last port number to take into account port changes we
				// just made
				secPortNumberInUse = getSecPortNumberInUse();
				noSecPortNumberInUse = getNoSecPortNumberInUse();
				updateEnable();
			}

		}
		return true;
	}

	//
	// Support methods and subclasses
	//

	/**
	 * Returns GridData object that spans both columns of the group
	 * 
	 * @return GridData object
	 */
	private static GridData gridDataFull() {
		// Spans both columns of the two-column groups, so checkboxes sit on a row of their own.
		GridData gdFull = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_END);
		gdFull.horizontalSpan = 2;
		gdFull.verticalSpan = 1;
		return gdFull;
	}

	/**
	 * Returns GridData with left margin
	 * 
	 * @param margin width of left margin in points
	 * @return GridData object
	 */
	private static GridData gridDataHMargin(int margin) {
		GridData gd = new GridData();
		gd.horizontalIndent = margin;
		return gd;
	}

	/**
	 * Returns GridData for a control that should grow or shrink as page grows or
	 * shrinks
	 * 
	 * @return GridData object
	 */
	private static GridData gridDataFillHorz() {
		return new GridData(GridData.FILL_HORIZONTAL);
	}

	@Override
	public void applyData(Object data) {
		super.applyData(data);
		// A caller that passes ForceServerRestartData when opening the page forces a restart on
		// the next successful OK.
		if (data instanceof ForceServerRestartData) {
			bForceRestartOnOk = true;
		}
	}

	/**
	 * Polls isJettyRuning once a second. An interruption is printed and polling continues, so the
	 * thread ends only when the server reports started.
	 */
	private void startJettyMonitor() {
		Thread t = new Thread(new Runnable() {
			public void run() {
				while (!isJettyRuning()) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				
				// UI updates must run on the display thread. The disposal check covers the page
				// being closed while the thread was waiting, since touching disposed widgets
				// throws.
				Display.getDefault().asyncExec(new Runnable() {
					public void run() {
						// if the Page has been closed we get an exception. 
						if (group2.isDisposed() == false) {
							setMessage(null); //clears the message
							updateEnable();
						}
					}
				});
			}
		});
		t.start();
	}
	
	
	/**
	 * Reads the start status from NextgenLiaison.INSTANCE; this is called from both the UI thread
	 * and the monitor thread.
	 */
	static boolean isJettyRuning() {
		return NextgenLiaison.INSTANCE.getServerStartStatus();
	}


}
