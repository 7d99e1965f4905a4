/*
 * Builds and drives one wizard section with up to three optional parts: a client-certificate
 * chooser, a server-certificate table behind a check zone, and SSL protocol choices. Settings flow
 * from dialog settings into fields by loadDialogSettings, then into widgets when fillClientArea
 * builds them, back into fields through listeners, and out to saveDialogSettings or a recorder
 * configuration. The SSL protocols either follow the browser's settings or the user's own
 * SSLv3/TLSv1 checkboxes, chosen by the override flag; getSslV3 and getTlsV1 resolve which one
 * applies. The two child selectors are given this object as their context, so their changes and
 * messages pass through here to the outer context.
 */
package com.ibm.rational.test.lt.recorder.http.common.ui.internal.wizards.controls;

import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;
import com.ibm.rational.test.lt.recorder.http.common.core.options.IProxyOptionDefinitions;
import com.ibm.rational.test.lt.recorder.http.common.ui.internal.wizards.Messages;
import com.ibm.rational.test.lt.recorder.ui.utils.AbstractSelector;
import com.ibm.rational.test.lt.recorder.ui.utils.ICheckCompositeChangeListener;
import com.ibm.rational.test.lt.recorder.ui.utils.ISelectorContext;
import com.ibm.rational.test.lt.recorder.ui.utils.MaskableZoneWithButton;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

public class CertificatesOptionsSelector extends AbstractSelector implements ISelectorContext {

	/**
	 * Keys under which this section's state is kept in the dialog settings; the server-certificate
	 * key is also handed to the table selector.
	 */
	private final static String DS_SERVER_CERTIFICATE_ENABLED = "serverCertificateEnabled";
	private final static String DS_OVERRIDE_BROWSER_SSL_ECRYPTION = "overrideBrowserSslEncryption";
	private final static String DS_TLSV1 = "tlsv1";
	private final static String DS_SSLV3 = "sslv3";

	/**
	 * Fixed at construction; each flag decides whether its section is loaded, saved, shown,
	 * validated and applied at all.
	 */
	private final boolean clientCertificateNeeded;
	private final boolean serverCertificateNeeded;
	private final boolean sslEncryptionNeeded;
	/**
	 * Null means the browser's SSL settings are unknown, which forces override mode and hides the
	 * override checkbox.
	 */
	private BrowserProxySettings browserConfig;
	private boolean serverCertificateEnabled;
	private boolean overrideBrowserSslEncryption;
	private boolean tlsv1;
	private boolean sslv3;

	private ClientCertificateSelector clientCertificateSelector;
	private ProxyCertificatesTableSelector serverCertificatesTable;

	private Control clientCertificateControl;
	private MaskableZoneWithButton serverCertificatesArea;

	private Button overrideBrowserSSLEncryptionButton;
	private Label buttonStateLabel;
	private Composite twoButtonsComposite;

	private Button acceptSSL3Button;

	private Button acceptTLS1Button;

	public CertificatesOptionsSelector(ISelectorContext context,BrowserProxySettings browserConfig, boolean clientCertificateNeeded, 
			boolean serverCertificateNeeded, boolean sslEncryptionNeeded) {
		super(context);
		this.browserConfig = browserConfig;
		this.clientCertificateNeeded = clientCertificateNeeded;
		this.serverCertificateNeeded = serverCertificateNeeded;
		this.sslEncryptionNeeded = sslEncryptionNeeded;
		// Both child selectors take this object as their context, so their changes reach
		// notifyChange through contentChanged.
		clientCertificateSelector = new ClientCertificateSelector(this);
		serverCertificatesTable = new ProxyCertificatesTableSelector(this, DS_SERVER_CERTIFICATE_ENABLED);
	}

	/**
	 * The fields set here seed the widgets created in fillClientArea, so loading before the
	 * controls are built decides their initial state.
	 */
	public void loadDialogSettings(IDialogSettings ds) {
		if (clientCertificateNeeded) {
			clientCertificateSelector.loadDialogSettings(ds);
		}
		if (serverCertificateNeeded) {
			serverCertificateEnabled = ds.getBoolean(DS_SERVER_CERTIFICATE_ENABLED);
			serverCertificatesTable.loadDialogSettings(ds);
		}
		if (sslEncryptionNeeded) {
			overrideBrowserSslEncryption = ds.getBoolean(DS_OVERRIDE_BROWSER_SSL_ECRYPTION);

			// The key's presence is checked first so a protocol that was never saved starts
			// enabled instead of reading as false.
			if ((ds.get(DS_SSLV3) == null)) {
				sslv3 = true;
			} else
				sslv3 = ds.getBoolean(DS_SSLV3);

			if ((ds.get(DS_TLSV1) == null)) {
				tlsv1 = true;
			} else
				tlsv1 = ds.getBoolean(DS_TLSV1);

			// While following the browser, the stored protocol choices are replaced by the
			// browser's, so turning override on later starts the checkboxes from the browser's
			// values.
			if (browserConfig != null && !overrideBrowserSslEncryption) {
				sslv3 = browserConfig.acceptSSLV3();
				tlsv1 = browserConfig.acceptTLSV1();
			}
			// If no information about browser config - Force the
			// overrideBrowserSslEncryption mode
			if (browserConfig == null)
				overrideBrowserSslEncryption = true;
		}
	}

	/**
	 * Saves the fields as they stand, including protocol values copied from the browser while
	 * override is off.
	 */
	public void saveDialogSettings(IDialogSettings ds) {
		if (clientCertificateNeeded) {
			clientCertificateSelector.saveDialogSettings(ds);
		}
		if (serverCertificateNeeded) {
			ds.put(DS_SERVER_CERTIFICATE_ENABLED,serverCertificateEnabled);
			serverCertificatesTable.saveDialogSettings(ds);
		}
		if (sslEncryptionNeeded) {
			ds.put(DS_OVERRIDE_BROWSER_SSL_ECRYPTION,overrideBrowserSslEncryption);
			ds.put(DS_TLSV1,tlsv1);
			ds.put(DS_SSLV3,sslv3);
		}
	}

	protected void fillClientArea(Composite parent) {
		if (clientCertificateNeeded) {
			clientCertificateControl = clientCertificateSelector.createControl(parent, null);
			clientCertificateControl.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
		}

		if (serverCertificateNeeded) {
			serverCertificatesArea = new MaskableZoneWithButton(parent, Messages.SSL_SERVER_CERTIFICATE_REQUIRED,
					SWT.CHECK, context.getOverallContainer());
			Composite serverCertificatesControl = serverCertificatesTable.createControl(
					serverCertificatesArea.getClientArea(), null);
			serverCertificatesControl.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));

			// Keeps serverCertificateEnabled in step with the check zone, which also decides
			// whether validate and applyOptionsToProxyRecorderConfiguration consult the table.
			serverCertificatesArea.addChangeListener(new ICheckCompositeChangeListener() {
				public void changeState(boolean newState) {
					serverCertificateEnabled = newState;
					notifyChange();
				}
			});
			// Sets the zone's initial state from the loaded setting after the listener is added.
			serverCertificatesArea.select(serverCertificateEnabled);
		}
		if (sslEncryptionNeeded) {
			Control protocols = createProtocolsGroup(parent);
			protocols.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
		}
	}

	/**
	 * Two-column grid: the label, then either the override checkbox plus a spanning checkbox pair
	 * and browser-summary label, or, when browserConfig is null, only the checkbox pair, which
	 * then stays visible and leaves buttonStateLabel unset.
	 */
	private Control createProtocolsGroup(Composite parent) {
		Composite ret = new Composite(parent, SWT.NONE);
		GridLayout gl = new GridLayout(2, false);
		gl.marginWidth = 0;
		gl.marginHeight = 0;
		ret.setLayout(gl);
		Label label = new Label(ret, SWT.NONE);
		label.setText(Messages.SSL_ENCRYPTION_LABEL);
		label.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false));

		if (browserConfig != null) {

			overrideBrowserSSLEncryptionButton = new Button(ret, SWT.CHECK);
			overrideBrowserSSLEncryptionButton.setText(Messages.OVERRIDE_BROWSER_SETTINGS);
			overrideBrowserSSLEncryptionButton.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false));
			overrideBrowserSSLEncryptionButton.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					overrideBrowserSslEncryption = ((Button) e.widget).getSelection();
					switchButtonsSettingsArea();					
					notifyChange();
				}
			});
			overrideBrowserSSLEncryptionButton.setSelection(overrideBrowserSslEncryption);

			twoButtonsComposite = createTwoButtonControl(ret);
			// The checkbox pair and the summary label span both columns and sit 15 pixels in,
			// under the override checkbox.
			GridData gd = new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false, 2, 1);
			gd.horizontalIndent = 15;
			twoButtonsComposite.setLayoutData(gd);

			buttonStateLabel = new Label(ret, SWT.WRAP);
			buttonStateLabel.setText(getBrowserSslEncryptionLabel());
			gd = new GridData(SWT.FILL, SWT.BEGINNING, true, false, 2, 1);
			gd.horizontalIndent = 15;
			buttonStateLabel.setLayoutData(gd);

			// Applies the initial visibility now that both the pair and the label exist.
			switchButtonsSettingsArea();

		} else {
			twoButtonsComposite = createTwoButtonControl(ret);
		}

		return ret;
	}

	/**
	 * Needs a non-null browserConfig; for example, TLSv1 accepted but SSLv3 not gives the
	 * TLSv1-only text.
	 */
	private String getBrowserSslEncryptionLabel() {
		boolean btlsv1 = browserConfig.acceptTLSV1();
		boolean bsslv3 = browserConfig.acceptSSLV3();

		if (bsslv3 && btlsv1)
			return Messages.SSL_ENCRYPTION_PROTOCOL_SSLV3_TLSV1;
		else if (bsslv3)
			return Messages.SSL_ENCRYPTION_PROTOCOL_SSLV3;
		else if (btlsv1)
			return Messages.SSL_ENCRYPTION_PROTOCOL_TLSV1;
		else
			return Messages.SSL_NO_ENCRYPTION_PROTOCOL_SELECTED;
	}

	/**
	 * Shows either the browser summary (override off) or the user's checkboxes (override on), then
	 * lays out both and resizes the overall container vertically so the change in height is taken
	 * up.
	 */
	private void switchButtonsSettingsArea() {
		show(buttonStateLabel, !overrideBrowserSslEncryption);
		show(twoButtonsComposite, overrideBrowserSslEncryption);		
		context.getOverallContainer().layout(new Control[] {buttonStateLabel, twoButtonsComposite});
		MaskableZoneWithButton.resizeVertical(context.getOverallContainer());
	}

	/**
	 * Each checkbox starts from its field and writes back to it on every click, so the fields
	 * always hold the user's own choice.
	 */
	private Composite createTwoButtonControl(Composite parent) {
		Composite ret = new Composite(parent, SWT.NONE);
		GridLayout gl = new GridLayout(2, true);
		gl.marginWidth = 0;
		gl.marginHeight = 0;
		ret.setLayout(gl);

		acceptSSL3Button = new Button(ret, SWT.CHECK);
		acceptSSL3Button.setText(Messages.SSL_ENCRYPTION_PROTOCOL_SSLV3);
		acceptSSL3Button.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, true, false));
		acceptSSL3Button.setSelection(sslv3);
		acceptSSL3Button.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				sslv3 = acceptSSL3Button.getSelection();
				notifyChange();
			}
		});

		acceptTLS1Button = new Button(ret, SWT.CHECK);
		acceptTLS1Button.setText(Messages.SSL_ENCRYPTION_PROTOCOL_TLSV1);
		acceptTLS1Button.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, true, false));
		acceptTLS1Button.setSelection(tlsv1);
		acceptTLS1Button.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				tlsv1 = acceptTLS1Button.getSelection();
				notifyChange();
			}
		});
		return ret;
	}

	/**
	 * Only a failing child selector returns false; having no SSL protocol only posts a warning,
	 * and the page stays valid.
	 */
	public boolean validate(boolean updateMessage) {
		if (clientCertificateNeeded) {
			if (!clientCertificateSelector.validate(updateMessage)) {
				return false;
			}
		}
		if (serverCertificateNeeded && serverCertificateEnabled) {
			if (!serverCertificatesTable.validate(updateMessage)) {
				return false;
			}
		}
		if (sslEncryptionNeeded) {
			if (!getSslV3() && !getTlsV1()) {
				if (updateMessage) {
					context.setMessage(Messages.SSL_NO_ENCRYPTION_PROTOCOL_SELECTED, IMessageProvider.WARNING);
				}
				return true;
			}
		}
		return true;
	}

	/**
	 * Writes the effective protocols as one option string: both give "TLSv1 SSLv3", one gives
	 * "SSLv3" or "TLSv1", neither gives an empty string. Server certificates are applied only when
	 * their zone is checked.
	 */
	public void applyOptionsToProxyRecorderConfiguration(RecorderConfiguration config) {
		if (clientCertificateNeeded) {
			clientCertificateSelector.applyOptionsToProxyRecorderConfiguration(config);
		}
		if (serverCertificateNeeded && serverCertificateEnabled) {
			serverCertificatesTable.applyOptionsToProxyRecorderConfiguration(config, IProxyOptionDefinitions.sslServerCertificates);
		}
		if (sslEncryptionNeeded) {
			boolean btlsv1 = getTlsV1();
			boolean bsslv3 = getSslV3();
			if (bsslv3) {
				if (btlsv1)
					config.setString(IProxyOptionDefinitions.sslProtocol, "TLSv1 SSLv3");
				else
					config.setString(IProxyOptionDefinitions.sslProtocol, "SSLv3");
			} else
			{
				if (btlsv1)
					config.setString(IProxyOptionDefinitions.sslProtocol, "TLSv1");
				else
					config.setString(IProxyOptionDefinitions.sslProtocol, "");// No protocol at all
			}
		}

	}

	/**
	 * @return true if the TLS V 1 protocol is selected
	 */
	private boolean getTlsV1() {

		// The effective TLSv1 choice is the browser's while following it, otherwise the user's
		// checkbox; getSslV3 does the same for SSLv3.
		if (browserConfig != null && !overrideBrowserSslEncryption) {
			return browserConfig.acceptTLSV1();
		} else {
			return tlsv1;
		}
	}

	/**
	 * @return true if the SSL V3 protocol is selected
	 */
	private boolean getSslV3() {

		if (browserConfig != null && !overrideBrowserSslEncryption)
			return browserConfig.acceptSSLV3();
		else
			return sslv3;
	}

	/**
	 * Child selector changes are passed on as changes of this section.
	 */
	@Override
	public void contentChanged(AbstractSelector selector) {
		notifyChange();
	}

	@Override
	public Composite getOverallContainer() {
		return context.getOverallContainer();
	}

	/**
	 * Double-clicks inside child selectors are ignored.
	 */
	@Override
	public void mainContentDoubleClicked(AbstractSelector selector) {
	}

	/**
	 * Child messages go straight to the outer context.
	 */
	@Override
	public void setMessage(String message, int type) {
		context.setMessage(message, type);
	}

	/**
	 * Does it have different settings than default's one
	 */
	public boolean hasNonDefaultSettings() {
		if (serverCertificateNeeded && serverCertificateEnabled)
			return true;

		if (sslEncryptionNeeded) {
			if (browserConfig != null) {
				if (overrideBrowserSslEncryption)
					return true;
			} else {
				if (!sslv3 || !tlsv1)
					return true;
			}
		}
		return false;
	}

	/**
	 * Needs controls built with a non-null browserConfig. Only the summary text is refreshed;
	 * listeners are notified only when the browser's values are in effect, since in override mode
	 * the effective protocols do not change.
	 */
	public void browserConfigChanged() {
		buttonStateLabel.setText(getBrowserSslEncryptionLabel());
		if (!overrideBrowserSslEncryption)
			notifyChange();
	}
	
	
}
