/*
 * Builds a wizard section with a checkbox that switches a required server certificate on or off,
 * and below it a certificate table from a nested ProxyCertificatesTableSelector that is visible
 * only while the box is checked. One flag, serverCertificateEnabled, is shared by the checkbox
 * listener, validation, the settings load/save pair and the export to the recorder configuration.
 * Each of those steps also forwards to the nested table. The class is the table's context and
 * passes the table's events upward as its own. Settings should be loaded before the controls are
 * built, because the checkbox takes its first state from the flag.
 */
package com.ibm.rational.test.lt.recorder.proxy.ui.internal.selectors;

import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;
import com.ibm.rational.test.lt.recorder.proxy.options.IProxyOptionDefinitions;
import com.ibm.rational.test.lt.recorder.proxy.ui.wizards.WizardMessages;
import com.ibm.rational.test.lt.ui.wizards.AbstractSelector;
import com.ibm.rational.test.lt.ui.wizards.ISelector;
import com.ibm.rational.test.lt.ui.wizards.ISelectorContext;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class ServerCertificateSelector extends AbstractSelector implements ISelectorContext {

	/**
	 * Settings key for the checkbox state; the same string is also handed to the table selector's
	 * constructor.
	 */
	private static final String DS_SERVER_CERTIFICATE_ENABLED = "serverCertificateEnabled";
	
	/**
	 * Set from settings or from the checkbox; it decides table visibility, whether validation
	 * looks at the table, and whether anything is exported.
	 */
	private boolean serverCertificateEnabled;
	private ProxyCertificatesTableSelector serverCertificateTableSelector;
	private Control serverCertificateTableControl;
	
	public ServerCertificateSelector(ISelectorContext context) {
		super(context);
		
		// The table selector is created in the constructor, with this selector as its context, so
		// its settings can be loaded and saved before any control exists.
		serverCertificateTableSelector =
			new ProxyCertificatesTableSelector(
				this, SSLInformationDialog.CertificateFor.ForClient,
				DS_SERVER_CERTIFICATE_ENABLED);
	}
	
	@Override
	public void loadDialogSettings(IDialogSettings ds) {
		// An absent entry reads as false, so on first use the box is unchecked and the table
		// starts hidden.
		serverCertificateEnabled = ds.getBoolean(DS_SERVER_CERTIFICATE_ENABLED);
		serverCertificateTableSelector.loadDialogSettings(ds);
	}

	@Override
	public void saveDialogSettings(IDialogSettings ds) {
		ds.put(DS_SERVER_CERTIFICATE_ENABLED, serverCertificateEnabled);
		serverCertificateTableSelector.saveDialogSettings(ds);
	}
	
	@Override
	protected void fillClientArea(Composite parent) {
		Control serverCertificateArea = createServerCertificateArea(parent);
		GridData areaData = new GridData(GridData.FILL, GridData.BEGINNING, true, false);
		serverCertificateArea.setLayoutData(areaData);

		// Created after the checkbox area so it follows it in the parent; horizontalIndent of 10
		// sets the table in from the checkbox.
		serverCertificateTableControl =
			serverCertificateTableSelector.createControl(parent, null);
		GridData tableData = new GridData(GridData.FILL, GridData.FILL, true, false);
		tableData.horizontalIndent = 10;
		serverCertificateTableControl.setLayoutData(tableData);
		
		// Applies the loaded flag only once the table control exists, because show needs
		// serverCertificateTableControl to be non-null.
		displayProperControls();
	}


	private Control createServerCertificateArea(Composite parent) {
		Composite ret = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(2, false);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		layout.horizontalSpacing = 15;
		ret.setLayout(layout);
		final Button button = new Button(ret, SWT.CHECK);
		button.setBackground(ret.getBackground());
		button.setText(WizardMessages.SSL_SERVER_CERTIFICATE_REQUIRED);
		button.setLayoutData(new  GridData(GridData.BEGINNING, SWT.CENTER, false, false));
		
		// Plain and default selection do the same three steps: copy the box state into the flag,
		// show or hide the table, and notify the context of the change.
		button.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				serverCertificateEnabled = button.getSelection();
				displayProperControls();
				notifyChange();
			}
			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				serverCertificateEnabled = button.getSelection();
				displayProperControls();
				notifyChange();
			}
		});
		
		// Taken from the flag, which is why settings must be loaded first; SWT's setSelection
		// fires no selection event, so this triggers no notification.
		button.setSelection(serverCertificateEnabled);
		
		return ret;
	}
	
	@Override
	public boolean validate(boolean updateMessage) {
		if (!serverCertificateEnabled) {
			// Anything is fine when server certificates are not enabled
			return true;
		}

		// Delegate validation to the certificates table
		return serverCertificateTableSelector.validate(updateMessage);
	}

	/**
	 * Shows the table while the flag is set and hides it otherwise; it relies on fillClientArea
	 * having created the table control.
	 */
	private void displayProperControls() {
		if (serverCertificateEnabled) {
			show(serverCertificateTableControl, true);
		} else {
			show(serverCertificateTableControl, false);
		}		
	}

	/**
	 * Context methods used by the nested table: each forwards to this selector's own context with
	 * this as the source, so the parent sees one selector rather than the table.
	 */
	@Override
	public void contentChanged(ISelector selector) {
		context.contentChanged(this);
	}

	@Override
	public Composite getOverallContainer() {
		return context.getOverallContainer();
	}

	@Override
	public void mainContentDoubleClicked(ISelector selector) {
		context.mainContentDoubleClicked(this);		
	}

	@Override
	public void setMessage(String message, int severity) {
		context.setMessage(message, severity);		
	}

	public boolean isServerCertificateEnabled() {
		return serverCertificateEnabled;
	}

	public void setShowGenerateCertificate(boolean showGenerateCertificate) {
		serverCertificateTableSelector.setShowGenerateCertificate(showGenerateCertificate);		
	}

	/**
	 * Writes the table's certificates under sslServerCertificates only while the box is checked;
	 * when unchecked the configuration is left untouched.
	 */
	public void applyOptionsToProxyRecorderConfiguration(RecorderConfiguration config) {
		if (serverCertificateEnabled) {
			serverCertificateTableSelector.applyOptionsToProxyRecorderConfiguration(
					config, IProxyOptionDefinitions.sslServerCertificates);
		}
	}
}
