/*
 * Builds a two-row form for choosing a client certificate, either by typing a path or by browsing
 * the workspace, plus its password. Every widget listener writes into the two fields, and each
 * edit is reported to the enclosing context through notifyChange. The same fields are filled from
 * dialog settings and written back to them, checked by validate, and turned into one
 * client-certificate entry on a recorder configuration. The widgets copy the fields only when they
 * are created, so loadDialogSettings must run before fillClientArea for saved values to show. As
 * its own ISelectorContext, it forwards every context call to the enclosing context.
 */
package com.ibm.rational.test.lt.recorder.http.common.ui.internal.wizards.controls;

import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;
import com.ibm.rational.test.lt.recorder.core.util.StringObfuscator;
import com.ibm.rational.test.lt.recorder.http.common.core.options.IProxyOptionDefinitions;
import com.ibm.rational.test.lt.recorder.http.common.ui.RecorderHttpCommonUiPlugin;
import com.ibm.rational.test.lt.recorder.http.common.ui.internal.wizards.Messages;
import com.ibm.rational.test.lt.recorder.ui.utils.AbstractSelector;
import com.ibm.rational.test.lt.recorder.ui.utils.ISelectorContext;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.jface.window.Window;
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
import org.eclipse.ui.dialogs.ElementTreeSelectionDialog;
import org.eclipse.ui.dialogs.ISelectionStatusValidator;
import org.eclipse.ui.model.BaseWorkbenchContentProvider;
import org.eclipse.ui.model.WorkbenchLabelProvider;

/**
 * An implementation of SSL options selector (IPage) used for certificate selection only.
 */
public class SimpleCertificateSelector extends AbstractSelector implements
        ISelectorContext {

	/**
	 * These are dialog-settings keys. The password and the key used to encode it are stored under
	 * separate entries and must be read back together.
	 */
	private static final String DS_GLOBAL_CLIENT_CERTIFICATE_PATH = "globalClientCertificatePath"; //$NON-NLS-1$
	private static final String DS_GLOBAL_CLIENT_CERTIFICATE_PASS = "globalClientCertificatePass"; //$NON-NLS-1$
	private static final String DS_GLOBAL_OBFUSCATION_KEY = "obfuscationKey"; //$NON-NLS-1$

	/**
	 * Both fields stay null until they are loaded from settings or edited. A settings section
	 * without these entries leaves them null, and the widgets then start empty.
	 */
	private String certificatePath;
    private String certificatePass;

	public SimpleCertificateSelector(ISelectorContext context) {
		super(context);
	}

	@Override
    protected void fillClientArea(Composite parent) {
    	final Control clientCertificateArea = createClientCertificateArea(parent);
		GridData layoutData = new GridData(GridData.FILL, GridData.FILL, true, false);
		clientCertificateArea.setLayoutData(layoutData);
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
		certLabel.setText(Messages.SSLDIALOG_CERT_LABEL);
		GridData certLabelData = new GridData(GridData.BEGINNING, SWT.CENTER, false, false);
		certLabel.setLayoutData(certLabelData);
		Composite certPathArea = createCertPathArea(ret);
		GridData certPathAreaData = new GridData(GridData.FILL, SWT.CENTER, true, false);
		certPathArea.setLayoutData(certPathAreaData);
		Label passLabel = new Label(ret, SWT.NONE);
		passLabel.setText(Messages.SSLDIALOG_PASS_LABEL);
		GridData passLabelData = new GridData(GridData.BEGINNING, SWT.CENTER, false, false);
		passLabel.setLayoutData(passLabelData);
		final Text passValue = new Text(ret, SWT.PASSWORD | SWT.BORDER);
		GridData passValueData = new GridData(GridData.FILL, SWT.CENTER, false, false);
		passValue.setLayoutData(passValueData);
		// The listener is attached before the saved password is copied in below. That setText call
		// therefore already fires it and reports a change while the form is being built.
		passValue.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				certificatePass = passValue.getText();
				notifyChange();
			}
		});
		if (certificatePass != null){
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
		certValueData.widthHint = 250;
		certValue.setLayoutData(certValueData);
		// Unlike the password field, the saved path is set before the listener exists, so filling
		// it in raises no change notification.
		if (certificatePath != null){
			certValue.setText(certificatePath);
		}
		certValue.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				certificatePath = certValue.getText();
				notifyChange();
			}
		});
		// Gives assistive technology the certificate label as this field's name, because the
		// visible label lives in the outer composite, not beside the field.
		certValue.getAccessible().addAccessibleListener(new AccessibleAdapter() {
			@Override
			public void getName(AccessibleEvent e) {
				e.result = Messages.SSLDIALOG_CERT_LABEL;
			}
		});
		Button browserWspButton = new Button(ret, SWT.PUSH);
		GridData browserWspButtonData = new GridData(GridData.FILL, SWT.CENTER, false, false);
		browserWspButton.setLayoutData(browserWspButtonData);
		browserWspButton.setText(Messages.SSLDIALOG_BROWSE_WSP_BUTTON);
		browserWspButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				final ElementTreeSelectionDialog dialog =
					new ElementTreeSelectionDialog(
						getOverallContainer().getShell(),
						new WorkbenchLabelProvider(),
						new BaseWorkbenchContentProvider()
					);

				// Folders and projects always stay visible so the tree can be expanded. Files are
				// shown only when their extension is in
				// RecorderHttpCommonUiPlugin.certificateExtensionsList; for example, client.p12
				// appears only if that list holds "p12".
				dialog.addFilter(new ViewerFilter() {
					@Override
					public boolean select(Viewer viewer,
							Object parentElement, Object element) {
						if(element instanceof IFile) {
							return RecorderHttpCommonUiPlugin.certificateExtensionsList
									.contains(((IFile)element).getFileExtension());
						} else {
							return true;
						}
					}});

				// The dialog accepts the selection as soon as any selected element is a file. A
				// selection made only of folders or projects yields an error status.
				dialog.setValidator(new ISelectionStatusValidator() {
					@Override
					public IStatus validate(Object[] things) {
						for(Object thing : things) {
							if(thing instanceof IFile) {
								return new Status(
									Status.OK,
									"com.ibm.rational.test.lt.recorder.http.common.ui", //$NON-NLS-1$
									null);
							}
						}
						return new Status(
							Status.ERROR,
							"com.ibm.rational.test.lt.recorder.http.common.ui", //$NON-NLS-1$
							null);
					}});

				// Set the title/message for the dialog box
				dialog.setTitle(Messages.SSLDIALOG_BROWSEDIALOG_TITLE);
				dialog.setMessage(Messages.SSLDIALOG_BROWSEDIALOG_DESC);
				dialog.setInput(ResourcesPlugin.getWorkspace().getRoot());
				// Setting the text fires the modify listener. The explicit assignment and
				// notifyChange that follow run on every OK, even when the first result is not a
				// file and the text stays unchanged.
				if (dialog.open() == Window.OK) {
					Object result = dialog.getFirstResult();
					if(result instanceof IFile) {
						// workspace path, with separator "/" unaffected by OS preference.
						certValue.setText( ((IFile)result).getFullPath().toPortableString());
					}
					certificatePath = certValue.getText();
					notifyChange();
				}
			}
		});
		return ret;
	}

	/**
	 * Reads the path as stored and decodes the password with the key that saveDialogSettings saved
	 * beside it. Entries that are absent leave the fields null.
	 */
	@Override
	public void loadDialogSettings(IDialogSettings ds) {
		certificatePath = ds.get(DS_GLOBAL_CLIENT_CERTIFICATE_PATH);
		String obfuscationKey = ds.get(DS_GLOBAL_OBFUSCATION_KEY);
		certificatePass = StringObfuscator.desObfuscate(ds.get(DS_GLOBAL_CLIENT_CERTIFICATE_PASS), obfuscationKey);
	}

	/**
	 * Each save generates a fresh key, stores it, and encodes the password with it. The stored
	 * password text therefore changes on every save, while loadDialogSettings can still reverse it
	 * with the matching key.
	 */
	@Override
	public void saveDialogSettings(IDialogSettings ds) {
		ds.put(DS_GLOBAL_CLIENT_CERTIFICATE_PATH, certificatePath);
		String obfuscationKey = StringObfuscator.generateKey();
		ds.put(DS_GLOBAL_OBFUSCATION_KEY, obfuscationKey);
		ds.put(DS_GLOBAL_CLIENT_CERTIFICATE_PASS, StringObfuscator.obfuscate(certificatePass, obfuscationKey));
	}

    /**
     * Delegates the check to SSLInformationDialog.validateCertificateFile, which reports a problem
     * by returning a non-null ValidationInfo. Any such result makes this selector invalid; when
     * updateMessage is set, its text is shown as an error or as information, depending on isError.
     * A null result counts as valid and leaves the current message untouched.
     */
    @Override
    public boolean validate(boolean updateMessage) {
        SSLInformationDialog.ValidationInfo info =
            SSLInformationDialog.validateCertificateFile(
                certificatePath,
                certificatePass);
        if(info != null) {
            if(updateMessage) {
                setMessage(info.getMessage(),info.isError()? IMessageProvider.ERROR: IMessageProvider.INFORMATION);
            }
            return false;
        } else {
            return true;
        }

    }

    @Override
    public void contentChanged(AbstractSelector selector) {
        // no internal sub-selector, so this only means that something has changed in this selector. and we are the context for our selector.
        context.contentChanged(this);
    }

    /**
     * Dialogs opened here, such as the workspace browser, take their shell from the enclosing
     * context's container.
     */
    @Override
    public Composite getOverallContainer() {
        return context.getOverallContainer();
    }

    @Override
    public void mainContentDoubleClicked(AbstractSelector selector) {
        context.mainContentDoubleClicked(this);
    }

    @Override
    public void setMessage(String message, int mostImportantMessageSeverity) {
        context.setMessage(message, mostImportantMessageSeverity);
    }

    public void applyOptionsToProxyRecorderConfiguration(
            RecorderConfiguration config) {
        List<String> sslConfigs = new ArrayList<String>();
        Path certPath = new Path(certificatePath);
        IFile f = certPath.segmentCount() >= 2 && certPath.getDevice() == null
                ? ResourcesPlugin.getWorkspace().getRoot().getFile(certPath) : null;
        if (f != null && f.exists() && f.getLocation() != null) {
            String xcert = f.getLocation().toPortableString();
            sslConfigs.add("*#*#"+xcert+"#"+certificatePass); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        } else {
            sslConfigs.add("*#*#"+certificatePath+"#"+certificatePass); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        }
        config.setObfuscatedList(IProxyOptionDefinitions.sslClientCertificates, sslConfigs);
    }
}
