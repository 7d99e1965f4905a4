/*
 * Builds one wizard section about the recording proxy's root certificate authority and turns the
 * user's choice into two boolean client configuration properties. When the Windows root CA store
 * is supported and the browser settings report support for it, the section shows two checkboxes:
 * one to add the CA to the store, and an indented one to keep it there that can be used only while
 * the first is ticked. Otherwise it shows an info icon and a link that saves a copy of the CA file
 * wherever the user picks. The checkboxes start from fields set by loadDialogSettings, so both
 * start unticked if it has not run. toClientConfiguration later reads the same fields, and
 * saveDialogSettings persists only the add flag.
 */
package com.ibm.rational.test.lt.recorder.proxy.ui.selectors;

import com.ibm.rational.test.lt.provider.util.FileCopyUtils;
import com.ibm.rational.test.lt.recorder.core.config.ClientConfiguration;
import com.ibm.rational.test.lt.recorder.proxy.RecorderProxyCore;
import com.ibm.rational.test.lt.recorder.proxy.ui.settings.IBrowserProxySettings;
import com.ibm.rational.test.lt.recorder.proxy.ui.wizards.WizardMessages;
import com.ibm.rational.test.lt.recorder.proxy.util.WindowsRootCAStore;
import com.ibm.rational.test.lt.ui.wizards.AbstractSelector;
import com.ibm.rational.test.lt.ui.wizards.ISelector;
import com.ibm.rational.test.lt.ui.wizards.ISelectorContext;

import java.io.File;
import java.io.IOException;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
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

/**
 * SSL wizard ISelector allowing to accept the SSL certificate of the local proxy.
 */
public class CopyAuthoritySelector extends AbstractSelector implements ISelectorContext {

	/**
	 * Whether the proxy should add its root CA to the Windows store. It is the only value written
	 * to dialog settings.
	 */
	private boolean copyRootCAToStoreEnabled;
	/**
	 * Whether the CA should stay in the store. It is never persisted and is set again from the
	 * current install state on every load.
	 */
	private boolean keepRootCAInStoreEnabled;

	private static final String DS_ADD_ROOT_CA = "addRootCA"; //$NON-NLS-1$
	private static final boolean DEFAULT_ADD_ROOT_CA = true;
	private static final boolean DEFAULT_KEEP_ROOT_CA = false;

	private IBrowserProxySettings browserConfig;

	/**
	 * Constructor.
	 * 
	 * @param context
	 *            the selector context
	 * @param browserConfig
	 *            the browser proxy settings, may be null
	 */
	public CopyAuthoritySelector(ISelectorContext context, IBrowserProxySettings browserConfig) {
		super(context);
		this.browserConfig = browserConfig;
	}

	/**
	 * A null browser configuration counts as no support, so the save-a-copy link is shown instead
	 * of the checkboxes.
	 */
	private boolean browserSupportWindowsRootCAStore() {
		if (browserConfig != null && browserConfig.supportWindowsRootCAStore()) {
			return true;
		}
		return false;
	}

	/**
	 * Any exception from the store query is treated as not installed.
	 */
	private boolean isRptRootCAInstalled() {
		try {
			return WindowsRootCAStore.getInstance().isCAInstalled();
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	protected void fillClientArea(Composite parent) {
		Composite c = new Composite(parent, SWT.NULL);
		c.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
		// Both the platform store and the browser must support the store. The checkbox layout uses
		// one column so the two checkboxes stack, while the link layout needs two columns for the
		// icon and the wrapping text.
		if (WindowsRootCAStore.isSupported() && browserSupportWindowsRootCAStore()) {
			GridLayout gridLayout = new GridLayout(1, false);
			gridLayout.marginWidth = 0;
			gridLayout.marginHeight = 0;
			c.setLayout(gridLayout);
			autoStoreAuthority(c);
		} else {
			GridLayout gridLayout = new GridLayout(2, false);
			gridLayout.marginWidth = 0;
			gridLayout.marginHeight = 0;
			c.setLayout(gridLayout);
			createCopyAuthorityArea(c);
		}
	}

	private void autoStoreAuthority(Composite parent) {
		Button buttonStore = new Button(parent, SWT.CHECK);
		buttonStore.setBackground(parent.getBackground());
		buttonStore.setText(WizardMessages.AUTO_STORE_ROOT_CA);
		buttonStore.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
		buttonStore.setSelection(this.copyRootCAToStoreEnabled);

		final Button buttonKeep = new Button(parent, SWT.CHECK);
		buttonKeep.setBackground(parent.getBackground());
		buttonKeep.setText(WizardMessages.KEEP_ROOT_CA_IN_STORE);
		GridData gd = new GridData(SWT.BEGINNING, SWT.CENTER, false, false);
		gd.horizontalIndent = 10;
		buttonKeep.setLayoutData(gd);
		buttonKeep.setSelection(this.keepRootCAInStoreEnabled);
		// The keep option only has meaning when the CA is being added, so it is disabled whenever
		// adding is off.
		buttonKeep.setEnabled(copyRootCAToStoreEnabled);

		buttonStore.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent event) {
				copyRootCAToStoreEnabled = buttonStore.getSelection();
				// Unticking add throws away the user's keep choice and resets it to the install
				// state. For example, if the CA is already installed, keep becomes true and its
				// checkbox is ticked but disabled.
				if (!copyRootCAToStoreEnabled) {
					keepRootCAInStoreEnabled = isRptRootCAInstalled();
					buttonKeep.setSelection(keepRootCAInStoreEnabled);
				}
				buttonKeep.setEnabled(copyRootCAToStoreEnabled);
				notifyChange();
			}
		});

		buttonKeep.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent event) {
				keepRootCAInStoreEnabled = buttonKeep.getSelection();
				notifyChange();
			}
		});

	}

	private void createCopyAuthorityArea(final Composite parent) {
		Image infoImage = JFaceResources.getImageRegistry().get(Dialog.DLG_IMG_MESSAGE_INFO);
		Label infoIcon = new Label(parent, SWT.NULL);
		infoIcon.setImage(infoImage);
		infoIcon.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false));

		Link certificateLink = new Link(parent, SWT.WRAP);
		GridData gridData = new GridData(SWT.FILL, SWT.BEGINNING, true, true);
		// The small width hint together with horizontal grab makes the wrapping link take the
		// width the layout gives it, rather than asking for one line as wide as its whole text.
		gridData.widthHint = 100;
		certificateLink.setLayoutData(gridData);
		certificateLink.setText(WizardMessages.RPT_AUTHORITY_SENTENCE);

		certificateLink.addListener(SWT.Selection, new Listener() {

			public void handleEvent(Event event) {
				FileDialog fileDialog = new FileDialog(parent.getShell(), SWT.SAVE);
				fileDialog.setFileName(WindowsRootCAStore.getCaFileName());
				String destFile = fileDialog.open();

				// A null result means the save dialog was cancelled, so nothing is copied.
				if (destFile != null) {
					File outputFile = new File(destFile);
					// Short-circuit evaluation means the overwrite question is asked only when the
					// chosen file already exists. Answering no skips the copy.
					if (!outputFile.exists() || MessageDialog.openQuestion(parent.getShell(), WizardMessages.TITLE_DIALOG_COPYING, NLS.bind(WizardMessages.MESSAGE_WARNING_COPYING, destFile))) {
						try {
							FileCopyUtils.copyFile(WindowsRootCAStore.getCaFilePath(), destFile);
						} catch (IOException e) {
							MessageDialog.openError(parent.getShell(), WizardMessages.TITLE_DIALOG_COPYING,
									NLS.bind(WizardMessages.MESSAGE_ERROR_COPYING, new String[] { destFile, e.getLocalizedMessage() }));
						}
					}
				}
			}
		});

	}

	public void loadDialogSettings(IDialogSettings ds) {
		// A missing key means nothing has been saved yet, so adding defaults to true.
		if (ds.get(DS_ADD_ROOT_CA) == null) {
			this.copyRootCAToStoreEnabled = DEFAULT_ADD_ROOT_CA;
		} else {
			this.copyRootCAToStoreEnabled = ds.getBoolean(DS_ADD_ROOT_CA);
		}
		boolean rptRootCAAlreadyInstalled = isRptRootCAInstalled();
		// An installed CA overrides the stored flag. Stored true with the CA installed gives add
		// false and keep true. Stored true with no CA installed gives add true and keep false.
		if (rptRootCAAlreadyInstalled) {
			this.copyRootCAToStoreEnabled = false;
		}
		this.keepRootCAInStoreEnabled = rptRootCAAlreadyInstalled;
	}

	@Override
	public void saveDialogSettings(IDialogSettings ds) {
		// The value saved may be the false forced at load time because the CA was installed, not a
		// choice the user made.
		ds.put(DS_ADD_ROOT_CA, copyRootCAToStoreEnabled);
	}

	public boolean validate(boolean updateMessage) {
		return true;
	}

	@Override
	public void contentChanged(ISelector selector) {
	}

	@Override
	public Composite getOverallContainer() {
		return this.context.getOverallContainer();
	}

	@Override
	public void mainContentDoubleClicked(ISelector selector) {
	}

	@Override
	public void setMessage(String message, int severity) {
		this.context.setMessage(message, severity);
	}

	/**
	 * This selector adds a {@link RecorderProxyCore#ADD_ROOT_CA_PROP} and a
	 * {@link RecorderProxyCore#KEEP_ROOT_CA_PROP} to the resulting config.
	 */
	public void toClientConfiguration(ClientConfiguration config) {
		config.setBoolean(RecorderProxyCore.ADD_ROOT_CA_PROP, this.copyRootCAToStoreEnabled);
		config.setBoolean(RecorderProxyCore.KEEP_ROOT_CA_PROP, this.keepRootCAInStoreEnabled);
	}

}
