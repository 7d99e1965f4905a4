/*
 * Dialog that collects a URL, user and password for a Worklight Application Center connection and
 * checks them by fetching the server's application list before enabling OK. It edits check_cnc, an
 * instance built from the caller's connection, and getConnection hands back a new instance built
 * from it. Editing a field cancels any pending check and disables OK. Connect copies the fields
 * into check_cnc and calls getApps with a CB callback, whose result reaches the UI thread through
 * setValidConnection. When the Worklight server bundle is installed, an extra button can fill the
 * fields from Worklight preferences.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.dialogs;

import com.ibm.rational.test.lt.ui.moeb.internal.utils.IMG;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.Toolkit;
import com.ibm.rational.test.lt.ui.moeb.internal.wizards.WorklightApplicationCenter;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.osgi.framework.Bundle;

public class WorklightConnectDialog extends TitleAreaDialog implements SelectionListener, ModifyListener {


	private Text txt_url;
	private Text txt_user;
	private Text txt_pwd;
	
	private Button btn_connect;
	
	private Button btn_from_wl_prefs;

	/**
	 * Built from the caller's connection in the constructor; every edit and check in this dialog
	 * goes to this instance.
	 */
	private WorklightApplicationCenter check_cnc;

	public WorklightConnectDialog(Shell parentShell, WorklightApplicationCenter d) {
		super(parentShell);
		check_cnc = new WorklightApplicationCenter(d);
	}

	public WorklightApplicationCenter getConnection() {
		// A new instance built from check_cnc is returned on each call instead of the field
		// itself.
		WorklightApplicationCenter copy = new WorklightApplicationCenter(check_cnc);
		return copy;
	}

	private boolean hasWorkligthPlugins() {
		// Only checks whether the bundle is installed; that alone decides whether the preferences
		// button is shown.
		Bundle bundle = Platform.getBundle("com.ibm.imp.tools.server");
		if(bundle != null) {
			return true;
		}
		return false;
	}

	protected Control createDialogArea(Composite parent) {
		getShell().setText(MSG.WLC_title);
		setTitle(MSG.WLC_title);
		setMessage(MSG.WLC_description);
		setTitleImage(IMG.Get("wizban/add_application_wiz.gif"));
		setHelpAvailable(false);

		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		GridLayout layout = new GridLayout(2, false);
		layout.marginWidth = 20;
		layout.marginHeight = 20;
		composite.setLayout(layout);

		Label label;
		
		if(hasWorkligthPlugins()) {
			// Empty label fills the first of the two grid columns so the button lands in the
			// second; without the bundle btn_from_wl_prefs stays null.
			new Label(composite, SWT.NONE);
			btn_from_wl_prefs = new Button(composite, SWT.PUSH);
			btn_from_wl_prefs.setText(MSG.WLC_fromWLprefs_label);
			btn_from_wl_prefs.setLayoutData(new GridData(GridData.END, SWT.FILL, false, false));
			btn_from_wl_prefs.addSelectionListener(this);
		}

		label = new Label(composite, SWT.NONE);
		label.setText(MSG.WLC_url_label);
		txt_url = new Text(composite, SWT.BORDER | SWT.SINGLE);
		txt_url.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, false));
		txt_url.setText(check_cnc.url);
		// The listener is added after the initial setText so prefilling does not call modifyText,
		// which uses the OK button that does not exist yet.
		txt_url.addModifyListener(this);

		label = new Label(composite, SWT.NONE);
		label.setText(MSG.WLC_user_label);
		txt_user = new Text(composite, SWT.BORDER | SWT.SINGLE);
		txt_user.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, false));
		txt_user.setText(check_cnc.user);
		txt_user.addModifyListener(this);

		label = new Label(composite, SWT.NONE);
		label.setText(MSG.WLC_pwd_label);
		txt_pwd = new Text(composite, SWT.BORDER | SWT.SINGLE | SWT.PASSWORD);
		txt_pwd.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, false));
		txt_pwd.setText(check_cnc.pwd);
		txt_pwd.addModifyListener(this);

		label = new Label(composite, SWT.NONE);
		// Empty label spanning both columns acts as a vertical spacer before the Connect row.
		label.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, false, 2, 1));

		new Label(composite, SWT.NONE);
		btn_connect = new Button(composite, SWT.PUSH);
		btn_connect.setText(MSG.WLC_connect_label);
		btn_connect.setLayoutData(new GridData(GridData.END, SWT.FILL, false, false));
		// Connect stays disabled until a field is edited.
		btn_connect.setEnabled(false);
		btn_connect.addSelectionListener(this);
		
		return composite;

	}

	/**
	 * The password may be empty; only URL and user are required.
	 */
	private boolean isValid() {
		if(txt_url.getText().length() == 0)
			return false;
		if(txt_user.getText().length() == 0)
			return false;
		return true;
	}

	protected Control createButtonBar(Composite parent) {
		Control buttonBar = super.createButtonBar(parent);
		// OK starts enabled whenever the initial URL and user are non-empty, without a server
		// check.
		getButton(IDialogConstants.OK_ID).setEnabled(isValid());
		return buttonBar;
	}
	
	private void validate() {
		// A check already running is cancelled before a new one starts, and Connect stays disabled
		// until the result arrives.
		check_cnc.cancel();
		setErrorMessage(null);
		btn_connect.setEnabled(false);
		if(!isValid()) {
			setErrorMessage(MSG.WLC_noInput_message);
			getButton(IDialogConstants.OK_ID).setEnabled(false);
		} else {
			setMessage(MSG.WLC_connectingToServer_message);
			// OK stays disabled until the callback reports success.
			getButton(IDialogConstants.OK_ID).setEnabled(false);
			check_cnc.setUrl(txt_url.getText());
			check_cnc.setUsername(txt_user.getText());
			check_cnc.setPassword(txt_pwd.getText());
			// The outcome comes back through CB, possibly on another thread, which
			// setValidConnection handles.
			check_cnc.getApps(true, new CB(), new NullProgressMonitor());
		}
	}

	@Override
	public void modifyText(ModifyEvent e) {
		// A check still pending no longer matches the edited fields.
		check_cnc.cancel();
		btn_connect.setEnabled(isValid());
		// Any edit invalidates an earlier successful check, so OK stays off until Connect succeeds
		// again for the new values.
		getButton(IDialogConstants.OK_ID).setEnabled(false);
	}
	
	private class CB implements WorklightApplicationCenter.ICallback {
		@Override
		public void setWorklightApps(final WorklightApplicationCenter.App[] apps, boolean android_apps,
				IProgressMonitor monitor) {
			// A non-null apps array means the connection worked; a cancelled check is ignored so a
			// result for old field values cannot re-enable OK.
			if(!monitor.isCanceled())
				setValidConnection(apps != null);
		}
	}
	
	private void setValidConnection(final boolean valid) {
		// If the dialog has already closed, its widgets are disposed and there is nothing to
		// update; the re-dispatched call repeats this check on the UI thread.
		if(txt_url.isDisposed())
			return;
		// SWT widgets may only be touched on the UI thread, so a call from another thread re-posts
		// itself with asyncExec and then takes the else branch.
		if(Thread.currentThread() != Display.getDefault().getThread()) {
			Display.getDefault().asyncExec(new Runnable() {
				@Override
				public void run() {
					setValidConnection(valid);
				}
			});
		} else {
			if(valid) {
				setMessage(MSG.WLC_connected_message);
				getButton(IDialogConstants.OK_ID).setEnabled(true);
			} else {
				setErrorMessage(MSG.WLC_connectFailed_message);
				getButton(IDialogConstants.OK_ID).setEnabled(false);
			}
			// Connect is re-enabled so the user can retry after success or failure.
			btn_connect.setEnabled(isValid());
		}
	}

	@Override
	public void widgetDefaultSelected(SelectionEvent e) {	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		Object source = e.getSource();
		if(source == btn_connect) {
			validate();
		} else if(source == btn_from_wl_prefs) {
			
			String id = "com.ibm.imp.tools.server.preferences.PublishPreferencePage";
			// Opens the preferences dialog filtered to that single page.
			PreferenceDialog dlg = PreferencesUtil.createPreferenceDialogOn(getShell(), id, new String[] { id }, null);
			
			if(dlg.open() == Window.OK) {
				
				// Fields are reloaded only when the preferences dialog closes with OK; NotNull
				// guards setText, which rejects null, and each setText triggers modifyText, so OK
				// stays off until Connect is pressed.
				WorklightApplicationCenter connection = WorklightApplicationCenter.fromWorklightPreferences();

				txt_url.setText(Toolkit.NotNull(connection.url));
				txt_user.setText(Toolkit.NotNull(connection.user));
				txt_pwd.setText(Toolkit.NotNull(connection.pwd));

			}

		} else {
			// Any other event source is unexpected and raises an Error.
			throw new Error("unhandled source: " + source);
		}
	}

}
