package com.ibm.rational.ttt.common.ui.dialogs.transport;

import com.ibm.rational.ttt.common.ui.blocks.msg.EditSSLDialog;
import com.ibm.rational.ttt.common.ui.blocks.msg.MSGMSG;
import com.ibm.rational.ttt.common.ui.blocks.msg.mq.MQMSG;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * The SSL part of a protocol configuration dialog: whether SSL is used and, if so, which SSL
 * configuration of the store (three columns: label, the configurations, a button that edits them
 * and adds new ones, whose names the validator checks).
 */
public class SSLConnectionComposite extends Composite {

	private final ISSLConfigurationStore configurationStore;
	private final IConfigurationNameValidator validator;
	private final Button useSSLCheck;
	private final Label sslLabel;
	private final Combo sslCombo;
	private final Button editButton;
	/** What the user chose, kept for after the dialog's widgets are gone. */
	private boolean usingSSL;
	private String selectedConfiguration;

	public SSLConnectionComposite(Composite parent, ISSLConfigurationStore configurationStore, IConfigurationNameValidator validator) {
		super(parent, SWT.NONE);
		this.configurationStore = configurationStore;
		this.validator = validator;
		setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		setLayout(new GridLayout(3, false));

		useSSLCheck = new Button(this, SWT.CHECK);
		useSSLCheck.setText(MQMSG.MPC_SSL_GROUP_LABEL);
		useSSLCheck.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false, 3, 1));
		useSSLCheck.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				usingSSL = useSSLCheck.getSelection();
				enableSSLConfiguration(usingSSL);
			}
		});

		sslLabel = new Label(this, SWT.NONE);
		sslLabel.setText(MSGMSG.ESD_COMBO_LABEL);
		sslCombo = new Combo(this, SWT.DROP_DOWN | SWT.READ_ONLY);
		sslCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		sslCombo.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				selectedConfiguration = sslCombo.getText();
			}
		});
		editButton = new Button(this, SWT.PUSH);
		editButton.setText(Messages.SSL_CONF_NEW_BTN);
		editButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				EditSSLDialog dialog = new EditSSLDialog(SSLConnectionComposite.this.configurationStore, SSLConnectionComposite.this.validator, sslCombo.getText());
				if (dialog.open() == Window.OK)
					fillConfigurations(dialog.performOk());
			}
		});
		fillConfigurations(null);
		// SSL starts unused. Set here rather than by enableSSLConfiguration, which a subclass
		// extends with controls that it has not created yet.
		sslLabel.setEnabled(false);
		sslCombo.setEnabled(false);
		editButton.setEnabled(false);
	}

	/** Lists the store's SSL configurations, the given one selected (else the first). */
	private void fillConfigurations(String selected) {
		sslCombo.removeAll();
		for (ILocalizedSSLConfiguration conf : configurationStore.getSSLProtocolConfigurations())
			sslCombo.add(conf.getConfiguration().getAlias());
		int index = selected == null ? -1 : sslCombo.indexOf(selected);
		sslCombo.select(index >= 0 ? index : 0);
		selectedConfiguration = sslCombo.getSelectionIndex() >= 0 ? sslCombo.getText() : null;
	}

	/** Enables the choice of an SSL configuration, or not. */
	protected void enableSSLConfiguration(boolean enable) {
		sslLabel.setEnabled(enable);
		sslCombo.setEnabled(enable);
		editButton.setEnabled(enable);
	}

	public boolean isUsingSSLConnection() {
		return usingSSL;
	}

	/** The name of the SSL configuration chosen, or null when SSL is not used or none is chosen. */
	public String getSSLConnection() {
		return usingSSL ? selectedConfiguration : null;
	}
}
