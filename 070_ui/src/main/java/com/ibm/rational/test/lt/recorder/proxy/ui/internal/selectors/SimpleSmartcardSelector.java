/*
 * Builds a wizard section for choosing a smartcard key by alias, typed or picked in
 * SelectSmartcardAliasDialog, together with its PIN, and exports them as a client certificate
 * entry for the proxy recorder. Modify listeners keep the alias and pinCode fields equal to the
 * text boxes. Those fields feed settings persistence, validation through
 * SSLInformationDialog.validateSmartcardInfo, and the final export. The PIN is saved encoded with
 * a new key on every save and restored only together with a non-empty alias. Values must be loaded
 * before the controls are built to show up in them.
 */
package com.ibm.rational.test.lt.recorder.proxy.ui.internal.selectors;

import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;
import com.ibm.rational.test.lt.recorder.core.util.StringObfuscator;
import com.ibm.rational.test.lt.recorder.proxy.options.IProxyOptionDefinitions;
import com.ibm.rational.test.lt.recorder.proxy.ui.dialogs.SelectSmartcardAliasDialog;
import com.ibm.rational.test.lt.recorder.proxy.ui.wizards.WizardMessages;
import com.ibm.rational.test.lt.ui.wizards.AbstractSelector;
import com.ibm.rational.test.lt.ui.wizards.ISelector;
import com.ibm.rational.test.lt.ui.wizards.ISelectorContext;

import java.util.ArrayList;
import java.util.List;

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

public class SimpleSmartcardSelector extends AbstractSelector implements ISelectorContext {

	/**
	 * Settings keys; the third holds the key that decodes the stored PIN.
	 */
	private static final String DS_SMARTCARD_ALIAS = "smartcardAlias";
	private static final String DS_SMARTCARD_PIN = "smartcardPinCode";
	private static final String DS_SMARTCARD_OBFUSCATION_KEY = "SMObfuscationKey";
	
	/**
	 * Null until loaded or typed; after the controls exist they mirror the text boxes.
	 */
	private String alias;
	private String pinCode;

	public SimpleSmartcardSelector(ISelectorContext context) {
		super(context);
	}

	@Override
	protected void fillClientArea(Composite parent) {
		Control clientCertificateArea = createSmartcardArea(parent);
		GridData areaData = new GridData(GridData.FILL, GridData.FILL, true, false);
		clientCertificateArea.setLayoutData(areaData);
	}
	

	private Control createSmartcardArea(Composite parent) {
		Composite ret = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(2, false);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		layout.marginBottom = 5;
		layout.horizontalSpacing = 15;
		ret.setLayout(layout);
		
		Label aliasLabel = new Label(ret, SWT.NONE);
		aliasLabel.setText(WizardMessages.SSLDIALOG_CERT_ALIAS_FULL);
		GridData aliasLabelData = new GridData(GridData.BEGINNING, SWT.CENTER, false, false);
		aliasLabel.setLayoutData(aliasLabelData);

		Composite aliasArea = createAliasArea(ret);
		GridData aliasAreaData = new GridData(GridData.FILL, SWT.CENTER, true, false);
		aliasArea.setLayoutData(aliasAreaData);
		
		Label pinLabel = new Label(ret, SWT.NONE);
		pinLabel.setText(WizardMessages.SSLDIALOG_PIN_CODE);
		GridData pinLabelData = new GridData(GridData.BEGINNING, SWT.CENTER, false, false);
		pinLabel.setLayoutData(pinLabelData);

		// Masked PIN box; its listener copies each edit into pinCode and notifies the context.
		final Text pinValue = new Text(ret, SWT.PASSWORD | SWT.BORDER);
		GridData pinData = new GridData(GridData.FILL, SWT.CENTER, false, false);
		pinValue.setLayoutData(pinData);
		pinValue.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				pinCode = pinValue.getText();
				notifyChange();
			}
		});
		
		// Filled in after the listener is attached, so a loaded PIN also sends a change
		// notification.
		if (null != pinCode) {
			pinValue.setText(pinCode);
		}
		
		return ret;
	}

	private Composite createAliasArea(Composite parent) {
		Composite ret = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(2, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		ret.setLayout(layout);
		
		final Text aliasValue = new Text(ret, SWT.BORDER);
		GridData aliasValueData = new GridData(GridData.FILL, SWT.CENTER, true, false);
		// widthHint of 250 gives the alias box a starting width while it still fills extra space.
		aliasValueData.widthHint = 250;
		aliasValue.setLayoutData(aliasValueData);
		
		// Filled in before the listener is attached, so a loaded alias sends no notification.
		if (null != alias) {
			aliasValue.setText(alias);
		}
		
		aliasValue.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				alias = aliasValue.getText();
				notifyChange();
			}
		});
	
		// Sets the name that screen readers announce for the alias box.
		aliasValue.getAccessible().addAccessibleListener(new AccessibleAdapter() {
			@Override
			public void getName(AccessibleEvent e) {
				e.result = WizardMessages.SSLDIALOG_CERT_LABEL;
			}
		});

		final Button selectButton = new Button(ret, SWT.PUSH);
		GridData selectData = new GridData(GridData.FILL, SWT.CENTER, false, false);
		selectButton.setLayoutData(selectData);
		selectButton.setText(WizardMessages.SSLDIALOG_SELECT);
		
		selectButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The dialog starts from the current box text. On OK, setText fires the modify
				// listener, which updates alias and notifies the context; cancel changes nothing.
				SelectSmartcardAliasDialog dialog = new SelectSmartcardAliasDialog(selectButton.getShell());
				dialog.setSelectedAlias(aliasValue.getText());
				if (dialog.open() == IDialogConstants.OK_ID) {
					aliasValue.setText(dialog.getSelectedAlias());
				}
			}
		});
		
		return ret;
	}

	@Override
	public void loadDialogSettings(IDialogSettings ds) {
		// The PIN is read back only when a non-empty alias was saved; otherwise pinCode keeps its
		// previous value.
		alias = ds.get(DS_SMARTCARD_ALIAS);
		if (alias != null && ! alias.isEmpty()) {
			String obfuscationKey = ds.get(DS_SMARTCARD_OBFUSCATION_KEY);
			pinCode = StringObfuscator.desObfuscate(
					ds.get(DS_SMARTCARD_PIN),
					obfuscationKey);
		}
		
	}

	@Override
	public void saveDialogSettings(IDialogSettings ds) {
		// The alias is written on every save, even when null or empty.
		ds.put(DS_SMARTCARD_ALIAS, alias);
		
		// Key and PIN entries are both cleared unless alias and PIN are each non-empty, so a PIN
		// is never stored without an alias.
		if (alias == null || alias.isEmpty() || 
				pinCode == null || pinCode.isEmpty()) {
			
			ds.put(DS_SMARTCARD_OBFUSCATION_KEY, (String)null);
			ds.put(DS_SMARTCARD_PIN, (String)null);
		} else {
			// A fresh key on every save, stored next to the encoded PIN so loadDialogSettings can
			// decode it.
			String obfuscationKey = StringObfuscator.generateKey();
			ds.put(DS_SMARTCARD_OBFUSCATION_KEY, obfuscationKey);
			ds.put(DS_SMARTCARD_PIN,
						StringObfuscator.obfuscate(pinCode, obfuscationKey));
		}
	}
	
	@Override
	public boolean validate(boolean updateMessage) {
		
		// A null result means alias and PIN passed; any other result fails and, when updateMessage
		// is set, is shown as an error or as information.
		SSLInformationDialog.ValidationInfo info =
			SSLInformationDialog.validateSmartcardInfo(alias, pinCode);
		if (null != info) {
			if (updateMessage) {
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
	 * Builds one entry with the alias prefixed by smartcard: (alias myAlias with PIN 1234 gives
	 * *#*#smartcard:myAlias#1234) and stores it under the same sslClientCertificates option the
	 * file certificate selector uses.
	 */
	public void applyOptionsToProxyRecorderConfiguration(RecorderConfiguration config) {
		List<String> sslConfigs = new ArrayList<String>();
		sslConfigs.add("*#*#smartcard:" + alias + "#" + pinCode);
		
		config.setObfuscatedList(IProxyOptionDefinitions.sslClientCertificates, sslConfigs);
	}
}
