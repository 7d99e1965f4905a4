package com.ibm.rational.ttt.common.ui.dialogs.wimport;

import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.Wsdl;
import com.ibm.rational.test.lt.models.wscore.utils.util.UtilsSimpleProperty;
import com.ibm.rational.ttt.common.ui.IWsdlSynchronizationListener;
import com.ibm.rational.ttt.common.ui.WsdlSynchronizationManager;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Edits how a WSDL is kept in step with the URL it was imported from (its URL and its
 * synchronization policy, as the URL import sets them), schedules its synchronization anew and
 * tells the listener.
 */
public class OpenWsdlSynchronizationEditorAction extends Action {

	private final Shell shell;
	private final boolean readOnly;
	private final IWsdlSynchronizationListener listener;
	private Wsdl wsdl;

	/**
	 * @param shell the dialog's parent, the active one when null
	 * @param readOnly whether the dialog only shows the synchronization
	 * @param listener told after a change, may be null
	 */
	public OpenWsdlSynchronizationEditorAction(Shell shell, boolean readOnly, IWsdlSynchronizationListener listener) {
		this.shell = shell;
		this.readOnly = readOnly;
		this.listener = listener;
		setText(WIMPORTMSG.WIUD_SYNCHRONIZATION);
		setToolTipText(WIMPORTMSG.WIUD_SYNCHRONIZATION);
		setEnabled(false);
	}

	public void setWsdl(Wsdl a_wsdl) {
		wsdl = a_wsdl;
		setEnabled(wsdl != null);
	}

	@Override
	public void run() {
		if (wsdl == null)
			return;
		final String url = UtilsSimpleProperty.getSimpleProperty(wsdl.getSimpleProperty(), "WSDLPROPERTY_URL"); //$NON-NLS-1$
		final long policy = parse(UtilsSimpleProperty.getSimpleProperty(wsdl.getSimpleProperty(), "WSDLPROPERTY_SYNCHRO")); //$NON-NLS-1$
		SynchronizationDialog dialog = new SynchronizationDialog(shell != null ? shell : Display.getDefault().getActiveShell(), url, policy);
		if (dialog.open() == Dialog.OK && !readOnly)
			setSynchronization(dialog.url, dialog.policy);
	}

	/** Keeps the URL and policy on the WSDL, schedules its synchronization and tells the listener. */
	void setSynchronization(String url, long policy) {
		String last = UtilsSimpleProperty.getSimpleProperty(wsdl.getSimpleProperty(), "WSDLPROPERTY_LASTSYNCHRO"); //$NON-NLS-1$
		long date = last == null ? System.currentTimeMillis() : parse(last);
		UtilsSimpleProperty.setPropertyNamed(wsdl.getSimpleProperty(), "WSDLPROPERTY_SYNCHRO", String.valueOf(policy)); //$NON-NLS-1$
		UtilsSimpleProperty.setPropertyNamed(wsdl.getSimpleProperty(), "WSDLPROPERTY_LASTSYNCHRO", String.valueOf(date)); //$NON-NLS-1$
		UtilsSimpleProperty.setPropertyNamed(wsdl.getSimpleProperty(), "WSDLPROPERTY_URL", url); //$NON-NLS-1$
		WsdlSynchronizationManager.INSTANCE.modifyJob(wsdl, policy, url, date);
		if (listener != null)
			listener.WsdlSynchronizationModified(wsdl);
	}

	private static long parse(String value) {
		try {
			return value == null ? 0L : Long.parseLong(value);
		} catch (NumberFormatException e) {
			return 0L;
		}
	}

	private class SynchronizationDialog extends Dialog {
		String url;
		long policy;
		private Text urlText;
		private Combo policyCombo;

		SynchronizationDialog(Shell parent, String url, long policy) {
			super(parent);
			this.url = url;
			this.policy = policy;
		}

		@Override
		protected void configureShell(Shell newShell) {
			super.configureShell(newShell);
			newShell.setText(WIMPORTMSG.WIUD_SYNCHRONIZATION);
		}

		@Override
		protected Control createDialogArea(Composite parent) {
			Composite c = (Composite) super.createDialogArea(parent);
			c.setLayout(new GridLayout(2, false));
			new Label(c, SWT.NONE).setText(WIMPORTMSG.WIUD_URL);
			urlText = new Text(c, SWT.BORDER);
			urlText.setText(url == null ? "" : url); //$NON-NLS-1$
			urlText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
			urlText.setEditable(!readOnly);
			policyCombo = WImportURLDialog.createSynchronizationCombo(c, policy);
			policyCombo.setEnabled(!readOnly);
			return c;
		}

		@Override
		protected void okPressed() {
			url = urlText.getText().trim();
			policy = WImportURLDialog.SYNCHRONIZATIONS[policyCombo.getSelectionIndex()];
			super.okPressed();
		}
	}
}
