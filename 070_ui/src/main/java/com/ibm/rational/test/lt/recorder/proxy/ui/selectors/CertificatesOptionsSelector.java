/*
 * Builds one wizard section that combines client-certificate, copy-authority and
 * server-certificate sub-selectors with a set of SSL/TLS protocol check boxes, each part turned on
 * by a constructor flag. The usual flow is: loadDialogSettings restores state, fillClientArea
 * builds the controls, check-box clicks update fields and call notifyChange, validate checks the
 * page, and the applyOptions methods write the result into a RecorderConfiguration or
 * ClientConfiguration before saveDialogSettings persists it. The override flag is shared state
 * that decides whether the five protocol fields or the browser settings' accept values take
 * effect. The class also serves as the ISelectorContext of its sub-selectors and passes their
 * messages and changes on to its own context.
 */
package com.ibm.rational.test.lt.recorder.proxy.ui.selectors;

import com.ibm.rational.test.lt.recorder.core.config.ClientConfiguration;
import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;
import com.ibm.rational.test.lt.recorder.proxy.options.IProxyOptionDefinitions;
import com.ibm.rational.test.lt.recorder.proxy.ui.internal.selectors.ClientCertificateSelector;
import com.ibm.rational.test.lt.recorder.proxy.ui.internal.selectors.ServerCertificateSelector;
import com.ibm.rational.test.lt.recorder.proxy.ui.settings.IBrowserProxySettings;
import com.ibm.rational.test.lt.recorder.proxy.ui.wizards.WizardMessages;
import com.ibm.rational.test.lt.ui.wizards.AbstractSelector;
import com.ibm.rational.test.lt.ui.wizards.ISelector;
import com.ibm.rational.test.lt.ui.wizards.ISelectorContext;

import java.security.Security;

import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

public class CertificatesOptionsSelector extends AbstractSelector implements ISelectorContext  {
	/**
	 * Dialog-settings keys for the override flag and the five protocol flags; they are read and
	 * written only when sslEncryptionNeeded is set.
	 */
	private static final String DS_OVERRIDE_BROWSER_SSL_ECRYPTION = "overrideBrowserSslEncryption";//$NON-NLS-1$
	private static final String DS_TLSV10 = "tlsv10";//$NON-NLS-1$
	private static final String DS_TLSV11 = "tlsv11";//$NON-NLS-1$
	private static final String DS_TLSV12 = "tlsv12";//$NON-NLS-1$
	private static final String DS_TLSV13 = "tlsv13";//$NON-NLS-1$
	private static final String DS_SSLV3 = "sslv3";//$NON-NLS-1$
	/**
	 * These four flags are fixed at construction and decide which sections are loaded, saved,
	 * drawn, validated and applied.
	 */
	private final boolean clientCertificateNeeded;
	private final boolean copyAuthorityNeeded;
	private final boolean serverCertificateNeeded;
	private final boolean sslEncryptionNeeded;
	/**
	 * May be null, meaning there is no browser to follow; loadDialogSettings then forces override
	 * on, and no override check box is drawn.
	 */
	private IBrowserProxySettings browserConfig;
	/**
	 * When false and browserConfig is non-null, the getSslV3/getTlsV1x getters return the
	 * browser's accept values instead of the fields below.
	 */
	private boolean overrideBrowserSslEncryption;
	/**
	 * User-chosen protocol flags; they take effect only when overriding or when browserConfig is
	 * null.
	 */
	private boolean tlsv10;
	private boolean tlsv11;
	private boolean tlsv12;
	private boolean tlsv13;
	private boolean sslv3;
	private ClientCertificateSelector clientCertificateSelector;
	private ServerCertificateSelector serverCertificateSelector;
	private CopyAuthoritySelector copyAuthoritySelector;
	private Control clientCertificateControl;
	private Control serverCertificateControl;
	private Control copyAuthorityControl;
	/**
	 * Created only when browserConfig is non-null; it and fourButtonsComposite are shown one at a
	 * time by switchButtonsSettingsArea.
	 */
	private Label buttonStateLabel;
	private Composite fourButtonsComposite;
	
	/**
	 * All three sub-selectors are created whatever the flags say, each with this object as its
	 * context; the flags only decide which ones are used later.
	 */
	public CertificatesOptionsSelector( ISelectorContext context, IBrowserProxySettings browserConfig, boolean clientCertificateNeeded, boolean copyAuthorityNeeded, boolean serverCertificateNeeded, boolean sslEncryptionNeeded) {
		super(context);
		this.browserConfig=browserConfig;
		this.clientCertificateNeeded=clientCertificateNeeded;
		this.copyAuthorityNeeded=copyAuthorityNeeded;
		this.serverCertificateNeeded=serverCertificateNeeded;
		this.sslEncryptionNeeded=sslEncryptionNeeded;
		clientCertificateSelector=new ClientCertificateSelector(this);
		copyAuthoritySelector=new CopyAuthoritySelector(this, browserConfig);
		
		serverCertificateSelector=new ServerCertificateSelector(this);
		
	}

	@Override
	public void loadDialogSettings(IDialogSettings ds) {
		if(copyAuthorityNeeded) {
			copyAuthoritySelector.loadDialogSettings(ds);
		}
		if(clientCertificateNeeded) {
			clientCertificateSelector.loadDialogSettings(ds);
		}
		if(serverCertificateNeeded) {
			serverCertificateSelector.loadDialogSettings(ds);
		}
		if(sslEncryptionNeeded) {
			overrideBrowserSslEncryption=ds.getBoolean(DS_OVERRIDE_BROWSER_SSL_ECRYPTION);

			// A key that was never saved counts as accepted (true) rather than falling back to
			// getBoolean's result.
			if(ds.get(DS_SSLV3)==null) {
				sslv3=true;
			}else {
				sslv3=ds.getBoolean(DS_SSLV3);
			}
			if(ds.get(DS_TLSV10)==null) {
				tlsv10=true;
			}else {
				tlsv10=ds.getBoolean(DS_TLSV10);
			}
			if(ds.get(DS_TLSV11)==null) {
				tlsv11=true;
			}else {
			tlsv11=ds.getBoolean(DS_TLSV11);
			}
			if(ds.get(DS_TLSV12)==null) {
				tlsv12=true;
			}else {
			tlsv12=ds.getBoolean(DS_TLSV12);
			}
			if(ds.get(DS_TLSV13)==null) {
				tlsv13=true;
			}else {
			tlsv13=ds.getBoolean(DS_TLSV13);
			}
			// Copying the browser's values into the fields means the check boxes start from the
			// browser's current set when the user later turns on override.
			if(browserConfig!=null && !overrideBrowserSslEncryption) {
				sslv3=browserConfig.acceptSSLV3();
				tlsv10=browserConfig.acceptTLSV10();
				tlsv11=browserConfig.acceptTLSV11();
				tlsv12=browserConfig.acceptTLSV12();
				tlsv13=browserConfig.acceptTLSV13();
			}
			
			if(browserConfig==null) {
				overrideBrowserSslEncryption=true;
			}
			if( !isSslV3Supported()) {
				if( browserConfig!=null && browserConfig.acceptSSLV3()) {
					overrideBrowserSslEncryption=true;
				}
				sslv3=false;
			}
			if( !isTLSv10Supported()) {
				if( browserConfig!=null && browserConfig.acceptTLSV10()) {
					overrideBrowserSslEncryption=true;
				}
				tlsv10=false;
			}
			if( !isTLSv11Supported()) {
				if( browserConfig!=null && browserConfig.acceptTLSV11()) {
					overrideBrowserSslEncryption=true;
				}
				tlsv11=false;
			}
		}
	}

	@Override
	public void saveDialogSettings(IDialogSettings ds) {
		if(copyAuthorityNeeded) {
			copyAuthoritySelector.saveDialogSettings(ds);
		}
		if(clientCertificateNeeded) {
			clientCertificateSelector.saveDialogSettings(ds);
		}
		if(serverCertificateNeeded) {
			serverCertificateSelector.saveDialogSettings(ds);
		}
		if(sslEncryptionNeeded) {
			ds.put(DS_OVERRIDE_BROWSER_SSL_ECRYPTION, overrideBrowserSslEncryption );
			ds.put(DS_TLSV10, tlsv10);
			ds.put(DS_TLSV11, tlsv11);
			ds.put(DS_TLSV12, tlsv12);
			ds.put(DS_TLSV13, tlsv13);
			ds.put(DS_SSLV3, sslv3);
		}
	}

	@Override
	protected void fillClientArea(Composite parent) {
		// client certificate
		if(clientCertificateNeeded) {
			clientCertificateControl=clientCertificateSelector.createControl( parent, null);
			clientCertificateControl.setLayoutData( new GridData(SWT.FILL, SWT.BEGINNING, true, false));
		}
		// client application authority
		if(copyAuthorityNeeded) {
			copyAuthorityControl=copyAuthoritySelector.createControl( parent, null);
			copyAuthorityControl.setLayoutData( new GridData(SWT.FILL, SWT.BEGINNING, true, false));
		}
		// server certificate
		if(serverCertificateNeeded) {
			serverCertificateControl=serverCertificateSelector.createControl(parent, null );
			serverCertificateControl.setLayoutData( new GridData(SWT.FILL, SWT.BEGINNING, true, false));
		}
		if(sslEncryptionNeeded) {
			Control protocols=createProtocolsControl(parent);
			protocols.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
		}

	}

	/**
	 * Uses a two-column grid. With a browser, the first row holds the label and the override check
	 * box, and the check-box group and browser summary label each span both columns below it, with
	 * only one visible at a time. Without a browser, only the label and the always-visible
	 * check-box group are created.
	 */
	private Control createProtocolsControl(Composite parent) {
		Composite ret=new Composite(parent, SWT.NONE);
		GridLayout gl=new GridLayout(2, false);
		gl.marginWidth=0;
		gl.marginHeight=0;
		ret.setLayout(gl);
		Label label=new Label(ret, SWT.NONE);
		label.setText(WizardMessages.SSL_ENCRYPTION_LABEL);
		label.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false));
		if(browserConfig!=null) {
			Button overrideBrowserSSLEncryptionButton=new Button(ret, SWT.CHECK);
			overrideBrowserSSLEncryptionButton.setText(WizardMessages.OVERRIDE_BROWSER_SETTINGS);
			overrideBrowserSSLEncryptionButton.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false));
			overrideBrowserSSLEncryptionButton.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					overrideBrowserSslEncryption=((Button)e.widget).getSelection();
					switchButtonsSettingsArea();
					notifyChange();
				}
			});
			overrideBrowserSSLEncryptionButton.setSelection(overrideBrowserSslEncryption);
			// The override box is disabled when the browser accepts a protocol the JVM disables.
			// loadDialogSettings has already forced override on in that case, so the box stays
			// checked and the user cannot go back to the browser's set.
			if( ( (!isSslV3Supported() && (browserConfig!=null && browserConfig.acceptSSLV3())) || 
							( !isTLSv10Supported() && (browserConfig!=null && browserConfig.acceptTLSV10()))) ||
							( !isTLSv11Supported() && (browserConfig!=null && browserConfig.acceptTLSV11()))) {
				overrideBrowserSSLEncryptionButton.setEnabled(false);
			}
			
			fourButtonsComposite=createFourButtonControl(ret);
			GridData gd1=new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false, 2, 1);
			gd1.horizontalIndent=15;
			fourButtonsComposite.setLayoutData(gd1);
			
			buttonStateLabel=new Label(ret, SWT.WRAP);
			buttonStateLabel.setText(getBrowserSslEncryptionLabel());
			GridData gd2=new GridData(SWT.FILL, SWT.BEGINNING, true, false, 2, 1);
			gd2.horizontalIndent=15;
			buttonStateLabel.setLayoutData(gd2);
			// Sets the initial visibility to match the loaded override flag.
			switchButtonsSettingsArea();
		}else {
			fourButtonsComposite=createFourButtonControl(ret);
		}
		return ret;
	}

	/**
	 * Lists the browser's accepted protocols newest first, separated by commas. TLSv1.3 and
	 * TLSv1.2 are listed whenever the browser accepts them, but older ones only if the JVM allows
	 * them. Example: a browser accepting TLSv1.3, TLSv1.2 and SSLv3, with SSLv3 disabled, yields
	 * the TLSv1.3 and TLSv1.2 texts joined by ", ". The result is empty if nothing qualifies.
	 */
	private String getBrowserSslEncryptionLabel() {
		String ret="";//$NON-NLS-1$
		if(browserConfig.acceptTLSV13()) {
			ret+=WizardMessages.SSL_ENCRYPTION_PROTOCOL_TLSV13;
		}
		if(browserConfig.acceptTLSV12()) {
			if(ret.length()>0) {
				ret+=", ";//$NON-NLS-1$
			}
			ret+=WizardMessages.SSL_ENCRYPTION_PROTOCOL_TLSV12;
		}
		if(browserConfig.acceptTLSV11() && isTLSv11Supported()) {
			if(ret.length()>0) {
				ret+=", ";//$NON-NLS-1$
			}
			ret+=WizardMessages.SSL_ENCRYPTION_PROTOCOL_TLSV11;
		}
		if(browserConfig.acceptTLSV10() && isTLSv10Supported()) {
			if(ret.length()>0) {
				ret+=", ";//$NON-NLS-1$
			}
			ret+=WizardMessages.SSL_ENCRYPTION_PROTOCOL_TLSV1;
		}
		if(browserConfig.acceptSSLV3() && isSslV3Supported()) {
			if(ret.length()>0) {
				ret+=", ";//$NON-NLS-1$
			}
			ret+=WizardMessages.SSL_ENCRYPTION_PROTOCOL_SSLV3;
		}
		return ret;
	}

	private void switchButtonsSettingsArea() {
		// The two arrays are parallel: the summary label shows while following the browser, and
		// the check boxes show while overriding.
		show(new Control[] { buttonStateLabel, fourButtonsComposite }, new boolean[] { !overrideBrowserSslEncryption, overrideBrowserSslEncryption });
	}

	/**
	 * Creates five check boxes in a three-column, equal-width grid, giving two rows. Each box
	 * writes its own field and calls notifyChange. The SSLv3, TLSv1.0 and TLSv1.1 boxes are
	 * disabled when the JVM disables that protocol, while TLSv1.2 and TLSv1.3 stay enabled.
	 */
	private Composite createFourButtonControl(Composite parent) {
		
		Composite ret=new Composite(parent, SWT.NONE);
		GridLayout gl=new GridLayout(3, true);
		gl.marginWidth=0;
		gl.marginHeight=0;
		ret.setLayout(gl);
		final Button acceptSSL3Button=new Button(ret, SWT.CHECK);
			acceptSSL3Button.setText(WizardMessages.SSL_ENCRYPTION_PROTOCOL_SSLV3);
			acceptSSL3Button.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, true, false));
			acceptSSL3Button.setSelection(sslv3);
			acceptSSL3Button.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					sslv3=acceptSSL3Button.getSelection();
					notifyChange();
				}
			});
			acceptSSL3Button.setEnabled(isSslV3Supported());
			final Button acceptTLS10Button=new Button(ret, SWT.CHECK);
			acceptTLS10Button.setText(WizardMessages.SSL_ENCRYPTION_PROTOCOL_TLSV1);
			acceptTLS10Button.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, true, false));
			acceptTLS10Button.setSelection(tlsv10);
			acceptTLS10Button.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					tlsv10=acceptTLS10Button.getSelection();
					notifyChange();
				}
			});
			acceptTLS10Button.setEnabled(isTLSv10Supported());
			final Button acceptTLS11Button=new Button(ret, SWT.CHECK);
			acceptTLS11Button.setText(WizardMessages.SSL_ENCRYPTION_PROTOCOL_TLSV11);
			acceptTLS11Button.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, true, false));
			acceptTLS11Button.setSelection(tlsv11);
			acceptTLS11Button.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					tlsv11=acceptTLS11Button.getSelection();
					notifyChange();
				}
			});
			acceptTLS11Button.setEnabled(isTLSv11Supported());
			final Button acceptTLS12Button=new Button(ret, SWT.CHECK);
			acceptTLS12Button.setText(WizardMessages.SSL_ENCRYPTION_PROTOCOL_TLSV12);
			acceptTLS12Button.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, true, false));
			acceptTLS12Button.setSelection(tlsv12);
			acceptTLS12Button.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					tlsv12=acceptTLS12Button.getSelection();
					notifyChange();
				}
			});
			final Button acceptTLS13Button=new Button(ret, SWT.CHECK);
			acceptTLS13Button.setText(WizardMessages.SSL_ENCRYPTION_PROTOCOL_TLSV13);
			acceptTLS13Button.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, true, false));
			acceptTLS13Button.setSelection(tlsv13);
			acceptTLS13Button.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					tlsv13=acceptTLS13Button.getSelection();
					notifyChange();
				}
			});
			return ret;
	}

	/**
	 * Java security property whose value lists the disabled algorithms and protocols; the support
	 * checks below search it as plain text.
	 */
	private static final String JDK_DISABLED_PROTOCOL="jdk.tls.disabledAlgorithms";//$NON-NLS-1$
	/**
	 * Determines if SSLv3 is supported by JVM. 
	 */
	private static boolean isSslV3Supported() {
		// If the property is unset (null), the protocol counts as supported.
		String p=Security.getProperty(JDK_DISABLED_PROTOCOL);
		if(p!=null && p.contains("SSLv3")) {//$NON-NLS-1$
			return false;
		}
		return true;
	}
	/**
	 * Determines if TLS v1.0 is supported by JVM. 
	 */
	private static boolean isTLSv10Supported() {
		String p=Security.getProperty(JDK_DISABLED_PROTOCOL);
		// The trailing comma keeps this from matching the "TLSv1.1" or "TLSv1.2" entries.
		if(p!=null && p.contains("TLSv1,")) {//$NON-NLS-1$
			return false;
		}
		return true;
	}
	/**
	 * Determines if TLS v1.1 is supported by JVM. 
	 */
	private static boolean isTLSv11Supported() {
		String p=Security.getProperty(JDK_DISABLED_PROTOCOL);
		if(p!=null && p.contains("TLSv1.1")) {//$NON-NLS-1$
			return false;
		}
		return true;
	}

	@Override
	public boolean validate(boolean updateMessage) {
		if(clientCertificateNeeded) {
			if(!clientCertificateSelector.validate(updateMessage)) {
				return false;
			}
		}
		if(serverCertificateNeeded) {
			if(!serverCertificateSelector.validate(updateMessage)) {
				return false;
			}
		}

		//check for at least one accepted SSL Encryption
		if(sslEncryptionNeeded) {
			if(!getSslV3() && !getTlsV10() && !getTlsV11() && !getTlsV12() && !getTlsV13()) {
				if(updateMessage) {
					context.setMessage ( WizardMessages.SSL_NO_ENCRYPTION_PROTOCOL_SELECTED, Status.WARNING );		
				}
				return true;
			}
		}
		return true;
	}

	/**
	 * Writes the effective protocol values, which come from the browser unless overriding.
	 * Copy-authority options are not written here; applyOptionsToClientConfiguration handles them.
	 */
	public void applyOptionsToProxyRecorderConfiguration(RecorderConfiguration config) {
		if(clientCertificateNeeded) {
			clientCertificateSelector.applyOptionsToProxyRecorderConfiguration(config);
		}
		if(serverCertificateNeeded) {
			serverCertificateSelector.applyOptionsToProxyRecorderConfiguration(config);
		}
		if(sslEncryptionNeeded) {
			config.setBoolean(IProxyOptionDefinitions.acceptSSLV3, getSslV3());
			config.setBoolean(IProxyOptionDefinitions.acceptTLSV10, getTlsV10());
			config.setBoolean(IProxyOptionDefinitions.acceptTLSV11, getTlsV11());
			config.setBoolean(IProxyOptionDefinitions.acceptTLSV12, getTlsV12());
			config.setBoolean(IProxyOptionDefinitions.acceptTLSV13, getTlsV13());
		}
	}

	public void applyOptionsToClientConfiguration(ClientConfiguration config) {
		// Runs whether or not copyAuthorityNeeded is set.
		copyAuthoritySelector.toClientConfiguration(config);
	}
	/**
	 * Each getter below uses the same rule: the field when there is no browser or override is on,
	 * otherwise the browser's current value, read on each call.
	 */
	private boolean getTlsV10() {
		if(browserConfig==null || overrideBrowserSslEncryption) {
			return tlsv10;
		}else {
			return browserConfig.acceptTLSV10();
		}
	}
	private boolean getTlsV11() {
		if(browserConfig==null || overrideBrowserSslEncryption) {
			return tlsv11;
		}else {
			return browserConfig.acceptTLSV11();
		}
	}
	private boolean getTlsV12() {
		if(browserConfig==null || overrideBrowserSslEncryption) {
			return tlsv12;
		}else {
			return browserConfig.acceptTLSV12();
		}
	}
	private boolean getTlsV13() {
		if(browserConfig==null || overrideBrowserSslEncryption) {
			return tlsv13;
		}else {
			return browserConfig.acceptTLSV13();
		}
	}
	private boolean getSslV3() {
		if(browserConfig==null || overrideBrowserSslEncryption) {
			return sslv3;
		}else {
			return browserConfig.acceptSSLV3();
		}
	}

	@Override
	public void contentChanged(ISelector selector) {
		notifyChange();
	}

	@Override
	public Composite getOverallContainer() {
		return context.getOverallContainer();
	}

	@Override
	public void mainContentDoubleClicked(ISelector selector) {
		// do nothing
	}

	@Override
	public void setMessage( String message, int severity ) {
		context.setMessage(message, severity);
	}

	/**
	 * A server certificate being enabled counts as non-default. For protocols, non-default means
	 * override is on when there is a browser, or any protocol is unchecked when there is none.
	 * Client-certificate and copy-authority settings are not considered.
	 */
	public boolean hasNonDefaultSettings() {
		if(serverCertificateNeeded) {
			if(serverCertificateSelector.isServerCertificateEnabled()) {
				return true;
			}
		}
		if(sslEncryptionNeeded) {
			if(browserConfig!=null) {
				if(overrideBrowserSslEncryption) {
					return true;
				}
			}else {
				if(!sslv3 || !tlsv10 || !tlsv11 || !tlsv12 || !tlsv13) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Refreshes the browser summary. Listeners are notified only when following the browser,
	 * because only then do the effective values change.
	 */
	public void browserConfigChanged() {
		buttonStateLabel.setText(getBrowserSslEncryptionLabel());
		if(!overrideBrowserSslEncryption) {
			notifyChange();
		}
	}

	/**
	 * Notifies listeners because the server-certificate section's content may change.
	 */
	public void setShowGenerateCertificate(boolean b) {
		serverCertificateSelector.setShowGenerateCertificate(b);
		notifyChange();
	}



	public boolean isServerCertificateEnabled() {
		return serverCertificateSelector.isServerCertificateEnabled();
	}
}
