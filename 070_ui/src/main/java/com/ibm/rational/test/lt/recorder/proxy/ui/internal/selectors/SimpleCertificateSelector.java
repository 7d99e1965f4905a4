/*
 * Builds a wizard section where the user gives one client certificate path, typed or picked from
 * the workspace, plus its password, and turns them into the proxy recorder's client certificate
 * option. The fields certificatePath and certificatePass hold the shared state. Text listeners
 * keep them equal to the widgets, and the settings pair persists them. validate checks them
 * through SSLInformationDialog, and applyOptionsToProxyRecorderConfiguration builds the option
 * entry from them. Values loaded before fillClientArea runs appear in the text boxes. The password
 * is stored encoded with a fresh key on each save and is read back only when a non-empty path was
 * saved.
 */
package com.ibm.rational.test.lt.recorder.proxy.ui.internal.selectors;

import com.ibm.rational.test.lt.navigator.dialog.TestResourceSelectionDialog;
import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;
import com.ibm.rational.test.lt.recorder.core.util.StringObfuscator;
import com.ibm.rational.test.lt.recorder.proxy.options.IProxyOptionDefinitions;
import com.ibm.rational.test.lt.recorder.proxy.ui.internal.ProxyUiPlugin;
import com.ibm.rational.test.lt.recorder.proxy.ui.wizards.WizardMessages;
import com.ibm.rational.test.lt.ui.wizards.AbstractSelector;
import com.ibm.rational.test.lt.ui.wizards.ISelector;
import com.ibm.rational.test.lt.ui.wizards.ISelectorContext;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class SimpleCertificateSelector extends AbstractSelector implements ISelectorContext {

	/**
	 * Settings keys; the third entry holds the per-save key needed to decode the stored password.
	 */
	private static final String DS_GLOBAL_CLIENT_CERTIFICATE_PATH = "globalClientCertificatePath";
	private static final String DS_GLOBAL_CLIENT_CERTIFICATE_PASS = "globalClientCertificatePass";
	private static final String DS_GLOBAL_OBFUSCATION_KEY = "obfuscationKey";

	/**
	 * Null until loaded or typed; once the controls exist, the modify listeners keep these equal
	 * to the text box contents.
	 */
	private String certificatePath;
	private String certificatePass;
	
	public SimpleCertificateSelector(ISelectorContext context) {
		super(context);
	}

	@Override
	protected void fillClientArea(Composite parent) {
		Control clientCertificateArea = createClientCertificateArea(parent);
		GridData areaData = new GridData(GridData.FILL, GridData.FILL, true, false);
		clientCertificateArea.setLayoutData(areaData);
	}
	
	private Control createClientCertificateArea(Composite parent) {
		Composite ret = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(2, false);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		layout.marginBottom = 5;
		layout.horizontalSpacing = 15;
		ret.setLayout(layout);
		
		Label certLabel = new Label(ret, SWT.NONE);
		certLabel.setText(WizardMessages.SSLDIALOG_CERT_LABEL);
		GridData certLabelData = new GridData(GridData.BEGINNING, SWT.CENTER, false, false);
		certLabel.setLayoutData(certLabelData);

		Composite certPathArea = createCertPathArea(ret);
		GridData certPathData = new GridData(GridData.FILL, SWT.CENTER, true, false);
		certPathArea.setLayoutData(certPathData);
		
		Label passLabel = new Label(ret, SWT.NONE);
		passLabel.setText(WizardMessages.SSLDIALOG_PASS_LABEL);
		GridData passLabelData = new GridData(GridData.BEGINNING, SWT.CENTER, false, false);
		passLabel.setLayoutData(passLabelData);

		// Masked input; every edit copies the text into certificatePass and notifies the context.
		final Text passValue = new Text(ret, SWT.PASSWORD | SWT.BORDER);
		GridData passData = new GridData(GridData.FILL, SWT.CENTER, false, false);
		passValue.setLayoutData(passData);
		passValue.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				certificatePass = passValue.getText();
				notifyChange();
			}
		});
		
		// A loaded password is filled in after the listener is attached, so this also writes the
		// field back and sends a change notification.
		if (null != certificatePass) {
			passValue.setText(certificatePass);
		}
		
		return ret;
	}

	private Composite createCertPathArea(Composite parent) {
		Composite ret = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(2, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		ret.setLayout(layout);
		
		final Text certValue = new Text(ret, SWT.BORDER);
		GridData certValueData = new GridData(GridData.FILL, SWT.CENTER, true, false);
		// widthHint of 250 gives the path box a starting width while it still grabs extra
		// horizontal space.
		certValueData.widthHint = 250;
		certValue.setLayoutData(certValueData);
		
		// Filled in before the listener is attached, so a loaded path sends no change
		// notification.
		if (null != certificatePath) {
			certValue.setText(certificatePath);
		}
		
		certValue.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				certificatePath = certValue.getText();
				notifyChange();
			}
		});
	
		// Gives screen readers the certificate label as the box's name, since the visible label
		// belongs to the outer composite.
		certValue.getAccessible().addAccessibleListener(new AccessibleAdapter() {
			@Override
			public void getName(AccessibleEvent e) {
				e.result = WizardMessages.SSLDIALOG_CERT_LABEL;
			}
		});

		
		final Button browserWspButton = new Button(ret, SWT.PUSH);
		GridData browseData = new GridData(GridData.FILL, SWT.CENTER, false, false);
		browserWspButton.setLayoutData(browseData);
		browserWspButton.setText(WizardMessages.SSLDIALOG_BROWSE_WSP_BUTTON);
		
		browserWspButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Workspace file picker limited to ProxyUiPlugin.certificateExtensionsSet; the
				// anonymous subclass only supplies the help context id.
				TestResourceSelectionDialog dialog =
					new TestResourceSelectionDialog(browserWspButton.getShell(),
							WizardMessages.SSLDIALOG_BROWSEDIALOG_TITLE,
							WizardMessages.SSLDIALOG_BROWSEDIALOG_DESC) {
						
						@Override
						protected String getHelpId() {
							return "com.ibm.rational.test.lt.recorder.proxy.ui.crnw0098";
						}
					};
				dialog.setResourceTypes(ProxyUiPlugin.certificateExtensionsSet);
				if (dialog.open() == IDialogConstants.OK_ID) {
					// The chosen file's full workspace path goes into the box in portable,
					// forward-slash form, e.g. /Proj/certs/client.p12; cancel leaves the box and
					// field unchanged.
					certValue.setText(
						dialog.getSelectedFile().getFullPath().toPortableString());
					certificatePath = certValue.getText();
					notifyChange();
				}
			}
		});
		
		return ret;
	}

	@Override
	public void loadDialogSettings(IDialogSettings ds) {
		// The password is restored only when a non-empty path was saved; otherwise certificatePass
		// keeps whatever value it already had. The stored key and encoded value are read together.
		certificatePath = ds.get(DS_GLOBAL_CLIENT_CERTIFICATE_PATH);
		if (certificatePath != null && ! certificatePath.isEmpty()) {
			String obfuscationKey = ds.get(DS_GLOBAL_OBFUSCATION_KEY);
			certificatePass = StringObfuscator.desObfuscate(
					ds.get(DS_GLOBAL_CLIENT_CERTIFICATE_PASS),
					obfuscationKey);
		}
	}

	@Override
	public void saveDialogSettings(IDialogSettings ds) {
		// The path is written on every save, even when null or empty.
		ds.put(DS_GLOBAL_CLIENT_CERTIFICATE_PATH, certificatePath);
		
		// Key and encoded password are both cleared unless path and password are each non-empty,
		// so a password is never kept without a path.
		if (certificatePath == null || certificatePath.isEmpty() ||
			certificatePass == null || certificatePass.isEmpty()) {
			
			ds.put(DS_GLOBAL_OBFUSCATION_KEY, (String)null);
			ds.put(DS_GLOBAL_CLIENT_CERTIFICATE_PASS, (String)null);
		} else {
			// A new key is generated on every save and stored beside the encoded password so
			// loadDialogSettings can reverse it.
			String obfuscationKey = StringObfuscator.generateKey();
			ds.put(DS_GLOBAL_OBFUSCATION_KEY, obfuscationKey);
			ds.put(DS_GLOBAL_CLIENT_CERTIFICATE_PASS,
						StringObfuscator.obfuscate(certificatePass, obfuscationKey));
		}
	}
	
	@Override
	public boolean validate(boolean updateMessage) {
		
		// A null result means the path and password passed the check; any non-null result makes
		// validation fail.
		SSLInformationDialog.ValidationInfo info =
			SSLInformationDialog.validateCertificateInfo(certificatePath, certificatePass,
					false, false);
		if (null != info) {
			if (updateMessage) {
				// Error results are shown with error severity and all others as information, but
				// both return false.
				setMessage(info.getMessage(), info.isError() ? IMessageProvider.ERROR : IMessageProvider.INFORMATION);
			}

			return false;
		}

		return true;
	}

	/**
	 * Context methods forward to this selector's own context, with this as the source.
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

	/**
	 * Builds a single entry of the form *#*#location#password and hands the one-entry list to the
	 * configuration under sslClientCertificates.
	 */
	public void applyOptionsToProxyRecorderConfiguration(RecorderConfiguration config) {
		List<String> sslConfigs = new ArrayList<String>();
		// The path text is treated as workspace-relative, as produced by the browse dialog, only
		// when it names an existing workspace file.
		IPath certPath = new Path(certificatePath);
		// Only paths with at least two segments and no device are looked up in the workspace.
		// /Proj/client.p12 qualifies; client.p12 (one segment) and C:/certs/client.p12 (a device
		// on Windows) are used as typed.
		IFile certFile = certPath.segmentCount() >= 2 && certPath.getDevice() == null
				? ResourcesPlugin.getWorkspace().getRoot().getFile(certPath) : null;
		// Fall back to the raw path when the workspace file has no local location
		IPath certLocation = certFile != null && certFile.exists() ? certFile.getLocation() : null;
		// For workspace file /Proj/client.p12 located at /ws/Proj/client.p12 with password pw, the
		// entry is *#*#/ws/Proj/client.p12#pw.
		if (certLocation != null) {
			String xcert = certLocation.toPortableString();
			sslConfigs.add("*#*#" + xcert + "#" + certificatePass);
		} else {
			// Reached for paths outside the workspace and for files that don't exist or have no
			// location, e.g. *#*#C:/certs/client.p12#pw.
			sslConfigs.add("*#*#" + certificatePath + "#" + certificatePass);
		}
		config.setObfuscatedList(IProxyOptionDefinitions.sslClientCertificates, sslConfigs);
	}
}
