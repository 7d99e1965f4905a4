/*
 * Shows a resizable, application-modal dialog for two adapter preferences: the adapter log's
 * maximum size and whether reports are closed. createDialogArea loads both values from the plugin
 * preference store into a text field and a checkbox. The two fields hold those widgets until
 * okPressed reads them back. On OK, a positive size goes to the adapter log and the store, and the
 * checkbox state goes to the adapter plugin and the store. IntegerVerifier filters edits to the
 * size field.
 */
package com.ibm.rational.test.lt.rqm.adapter.gui.view;

import com.ibm.rational.test.lt.rqm.adapter.AdapterLogger;
import com.ibm.rational.test.lt.rqm.adapter.AdapterPlugin;
import com.ibm.rational.test.lt.rqm.adapter.RPTAdapterConstants;
import com.ibm.rational.test.lt.rqm.adapter.gui.RQMGui;

import org.eclipse.jface.dialogs.TrayDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

public class QMViewPreferencesDialog extends TrayDialog implements RPTAdapterConstants {
	Text maxLogSizeText;
	Button closeReportsButton;
	
	public QMViewPreferencesDialog(Shell parentShell) {
		super(parentShell);
		
		// Keeps the dialog's default style bits and adds resizing and application modality.
		setShellStyle( getShellStyle() | SWT.RESIZE | SWT.APPLICATION_MODAL );
	}

	protected Control createDialogArea(Composite dlgParent) {
		
		Composite parent = (Composite)super.createDialogArea(dlgParent);
		
		// Two columns put the label and size field on one row.
		GridLayout layout = new GridLayout(2, false);
		layout.marginTop = 10;
		layout.marginRight = 10;
		layout.marginBottom = 30;
		layout.marginLeft = 10;
		parent.setLayout(layout);
		
		parent.getShell().setText(RQMGui.getResourceString("AdapterView.PreferencesDialogTitle"));
		
		Label logSizeLabel = new Label(parent, SWT.NONE);
		logSizeLabel.setText(RQMGui.getResourceString("AdapterView.Preferences.LogSize"));
		
		maxLogSizeText = new Text(parent, SWT.BORDER );
		maxLogSizeText.addVerifyListener(new IntegerVerifier());
		maxLogSizeText.setText(Integer.toString( RQMGui.getDefault().getPreferenceStore().getInt("Adapter.P_LOG_LIMIT") ));
		GridData gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
		maxLogSizeText.setLayoutData(gd);
		
		closeReportsButton = new Button(parent, SWT.CHECK);
		closeReportsButton.setText(RQMGui.getResourceString("AdapterView.Preferences.CloseReports"));
		closeReportsButton.setSelection(RQMGui.getDefault().getPreferenceStore().getBoolean("Adapter.P_CLOSE_REPORTS") );
		// Spanning both columns gives the checkbox a row of its own.
		gd = new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1);
		closeReportsButton.setLayoutData(gd);
		
		String HelpID = "com.ibm.rational.test.lt.rqm.adapter.gui.AdapterViewPrefs";
		parent.setData("help_id", HelpID);
        PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, HelpID);
		
		return parent;
	}
	
	protected void okPressed() {
		int maxLogSize = 0;
		
		// Text that cannot be parsed, such as an overlong "99999999999", is logged, and maxLogSize
		// stays 0.
		try {
			maxLogSize = Integer.parseInt(maxLogSizeText.getText());
		}
		catch( NumberFormatException nfe ) {
			AdapterLogger.getInstance().log(AdapterPlugin.getDefault(), "RPTX1001E_RQM_UNEXPECTED_ERROR", 15, nfe);
		}
		
		// Zero, negative or unparsable sizes leave the current limit unchanged; "500" is applied
		// and stored as 500.
		if( maxLogSize > 0 ) {
			RQMGui.getDefault().getAdapterLog().setLogMaxSize(maxLogSize);
			RQMGui.getDefault().getPreferenceStore().setValue( "Adapter.P_LOG_LIMIT", maxLogSize);
		}
		
		// Unlike the size, the checkbox state is always applied and stored.
		AdapterPlugin.getDefault().setCloseReports( closeReportsButton.getSelection() );
		RQMGui.getDefault().getPreferenceStore().setValue( "Adapter.P_CLOSE_REPORTS", closeReportsButton.getSelection() );
		
		// Called last so the dialog closes only after both values are saved.
		super.okPressed();
	}
	
	// Rejects non-numeric input; backspace and delete are always allowed.
	private final class IntegerVerifier implements VerifyListener {
		public void verifyText(VerifyEvent e) {
			if (e.character == '\b' || e.keyCode == SWT.DEL)
				return;

			try {
				// Only the inserted fragment is checked, so typing "-" alone is rejected while
				// pasting "-5" is accepted.
				new Integer(e.text).intValue();
			} catch (NumberFormatException nfe) {
				e.doit = false;
			}
		}
	}
}
