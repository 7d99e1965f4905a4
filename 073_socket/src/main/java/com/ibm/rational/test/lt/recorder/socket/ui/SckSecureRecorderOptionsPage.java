/*
 * Provides the wizard page that switches SSL recording on or off and, when it is on, shows
 * certificate options and a link for exporting the recorder's proxy certificate. The secureEnabled
 * flag is the shared state. Dialog settings load it before the controls are built, the checkbox
 * updates it, and the two update methods derive widget visibility from it together with the
 * certificate selector's server-certificate option. The certificate selector reports edits through
 * contentChanged, which refreshes the warning. The wizards read isSecureEnabled and applyOptionsTo
 * on finish.
 */
package com.ibm.rational.test.lt.recorder.socket.ui;

import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;
import com.ibm.rational.test.lt.recorder.proxy.RecorderProxyCore;
import com.ibm.rational.test.lt.recorder.proxy.ui.selectors.CertificatesOptionsSelector;
import com.ibm.rational.test.lt.ui.wizards.ISelector;
import com.ibm.rational.test.lt.ui.wizards.SelectorContextWizardPage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Listener;

public class SckSecureRecorderOptionsPage extends SelectorContextWizardPage {

	private static final String DS_SECURE_ENABLED = "secureEnabled";
	
	private boolean secureEnabled;
	private CertificatesOptionsSelector certificatesOptionsSelector;
	private Composite certificateGroup;
	private Composite manualImportWarningComposite;
	

	public SckSecureRecorderOptionsPage() {
		super("SckSecureRecorderOptionsPage");
		
		this.setTitle(Messages.SECURE_RECORDER_PAGE_TITLE);
		this.setDescription(Messages.SECURE_RECORDER_PAGE_DESCR);
		
		certificatesOptionsSelector = new CertificatesOptionsSelector(this, null, true, false, true, true);
	}

	@Override
	protected void fillClientArea(Composite composite) {

		final Button secureButton = new Button(composite, SWT.CHECK);
		secureButton.setLayoutData(new GridData(GridData.FILL, GridData.BEGINNING, true, false));
		secureButton.setText(Messages.SECURE_TOGGLE);
		// The checkbox starts from the flag loaded from dialog settings, so those settings must be
		// read before this method runs.
		secureButton.setSelection(secureEnabled);
		
		certificateGroup = certificatesOptionsSelector.createControl(composite, Messages.PROXY_PAGE_SECURITY);
		certificateGroup.setLayoutData(new GridData(GridData.FILL, GridData.BEGINNING, true, false));
		
		secureButton.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent e) {
				secureEnabled = secureButton.getSelection();
				// Order matters: the visibility update shows the warning whenever secure is on,
				// and the warning update then hides it again if the server certificate option is
				// enabled.
				updateCertificateGroupVisibility();
				updateManualImportWarning();
			}
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
		
		manualImportWarningComposite = new Composite(composite, SWT.NONE);
		manualImportWarningComposite.setLayoutData(new GridData(GridData.FILL, GridData.BEGINNING, true, false));
		GridLayout gridLayout = new GridLayout(2, false);
		manualImportWarningComposite.setLayout(gridLayout);
		
		Image warningImage = JFaceResources.getImageRegistry().get("dialog_messasge_warning_image");
		Label warningIcon = new Label(manualImportWarningComposite, SWT.NONE);
		warningIcon.setImage(warningImage);
		warningIcon.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
		
		// The link wraps, so it needs a width hint: the shell's client width minus the icon width,
		// the column spacing and the margin. For example, 500 - 32 - 5 - 5 gives 458 pixels.
		int width = getShell().getClientArea().width; 
		Link certificateLink = new Link(manualImportWarningComposite, SWT.WRAP);
		GridData gridData = new GridData(GridData.FILL, GridData.BEGINNING, true, true);
		gridData.widthHint = width - warningImage.getImageData().width - gridLayout.horizontalSpacing - gridLayout.marginWidth;
		certificateLink.setLayoutData(gridData);
		certificateLink.setText(Messages.RPT_CERTIFICATE_SENTENCE);
		
		certificateLink.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				
				FileDialog fileDialog = new FileDialog(getShell(), SWT.SAVE);
				fileDialog.setFileName("RPTProxyCertificate.cer");
				String destFile = fileDialog.open();
				
				if(destFile != null) {
					File outputFile = new File(destFile);
					// An existing file is overwritten only after the user confirms; a new path is
					// written without asking.
					if(!outputFile.exists() || MessageDialog.openQuestion(getShell(), Messages.TITLE_DIALOG_COPYING, Messages.bind(Messages.MESSAGE_WARNING_COPYING, destFile))) {
						try {
							String cerPath = RecorderProxyCore.getPluginPath() + "/SSLCertificate/RPTProxyCertificate.cer";
							copy(cerPath, destFile);
						} catch (IOException e) {
							// A failed copy is reported in a dialog showing the target path and
							// the exception text, and the page stays open.
							MessageDialog.openError(getShell(), Messages.TITLE_DIALOG_COPYING, Messages.bind(Messages.MESSAGE_ERROR_COPYING, new String[] {
								destFile, e.getLocalizedMessage()}));
						}
					}
				}
			}
		});
	}

	
	@Override
	protected String getHelpId() {
		return "com.ibm.rational.test.lt.recorder.socket.crnw0070";
	}
	
	/**
	 * Reapplies both visibility rules once the controls hold their initial values, since the
	 * checkbox listener only runs on later clicks.
	 */
	@Override
	protected void initializeControlValues() {
		updateCertificateGroupVisibility();
		updateManualImportWarning();
	}
	
	/**
	 * Copies a file one byte at a time, creating or truncating the target. An IOException reaches
	 * the caller, and the finally block closes the input stream and then the output stream if they
	 * were opened.
	 */
	public static void copy(String from, String to) throws IOException {
		
		FileInputStream in = null;
		FileOutputStream out = null;
		try {
			File inputFile = new File(from);
			File outputFile = new File(to);
			in = new FileInputStream(inputFile);
			out = new FileOutputStream(outputFile);
			
			int c;
			while ((c = in.read()) != -1) {
				out.write(c);
			}
		} catch (IOException e) {
			throw e;
		} finally {
			if (in != null)
				in.close();
			if (out != null)
				out.close();
		}
	}

	@Override
	protected boolean validateOptions(boolean b) {
		if(!certificatesOptionsSelector.validate(b))
			return false;
		return true;
	}

	/**
	 * Copies only the certificate selector's options into the given recorder configuration; the
	 * wizards call it only for the SSL recorder.
	 */
	public void applyOptionsTo(RecorderConfiguration config) {
		certificatesOptionsSelector.applyOptionsToProxyRecorderConfiguration(config);
	}
		
	private void updateCertificateGroupVisibility() {
		certificateGroup.setVisible(secureEnabled);
		manualImportWarningComposite.setVisible(secureEnabled);
	}
	
	private void updateManualImportWarning() {
		boolean visible = secureEnabled && !certificatesOptionsSelector.isServerCertificateEnabled();
		manualImportWarningComposite.setVisible(visible);
	}
	
	@Override
	protected void loadDialogSettings(IDialogSettings ds) {
		// A missing key reads as false, so secure recording starts off on first use.
		secureEnabled = ds.getBoolean(DS_SECURE_ENABLED);
		certificatesOptionsSelector.loadDialogSettings(ds);
	}


	@Override
	protected void saveDialogSettings(IDialogSettings ds) {
		ds.put(DS_SECURE_ENABLED, secureEnabled);
		certificatesOptionsSelector.saveDialogSettings(ds);	
	}

	public boolean isSecureEnabled() {
		return secureEnabled;
	}

	@Override
	protected void contentChanged(ISelector selector, boolean markAsDirty) {
		// The composite is null before fillClientArea runs and may be disposed after the page
		// closes, so the refresh is skipped in those cases; the superclass is notified either way.
		if(selector == certificatesOptionsSelector && manualImportWarningComposite!=null && !manualImportWarningComposite.isDisposed()) {
			updateManualImportWarning();
		}
		super.contentChanged(selector, markAsDirty);
	}
}
