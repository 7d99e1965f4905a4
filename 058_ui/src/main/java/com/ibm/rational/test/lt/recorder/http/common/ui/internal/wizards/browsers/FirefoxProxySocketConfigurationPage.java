/*
 * Adds a Firefox profile chooser to the proxy/socket page and keeps the shared
 * FirefoxProxySettings in step with the chosen profile. The profile is pushed into the settings
 * when dialog settings load and whenever the profile selector changes. On a change, the in-place
 * proxy and advanced certificate options are told to refresh. The chosen profile is also written
 * into the client configuration.
 */
package com.ibm.rational.test.lt.recorder.http.common.ui.internal.wizards.browsers;

import com.ibm.rational.test.lt.recorder.core.config.ClientConfiguration;
import com.ibm.rational.test.lt.recorder.http.common.ui.internal.clients.IBrowserConstants;
import com.ibm.rational.test.lt.recorder.http.common.ui.internal.wizards.Messages;
import com.ibm.rational.test.lt.recorder.http.common.ui.internal.wizards.controls.FirefoxProfileSelector;
import com.ibm.rational.test.lt.recorder.http.common.ui.internal.wizards.controls.FirefoxProxySettings;
import com.ibm.rational.test.lt.ui.wizards.AbstractSelector;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class FirefoxProxySocketConfigurationPage extends BrowserProxySocketConfigurationPage
{
	private FirefoxProfileSelector firefoxProfileSelector;
	/**
	 * This is the same settings object passed to the parent, kept here under its Firefox type so
	 * profile methods can be called.
	 */
	private FirefoxProxySettings browserProxySettings;

	public FirefoxProxySocketConfigurationPage(String clientName, FirefoxProxySettings browserProxySettings) {
		super(clientName, browserProxySettings);
		this.browserProxySettings = browserProxySettings;
		// The profile selector is built from the settings' Firefox helper, so the settings must
		// not be null here.
		firefoxProfileSelector = new FirefoxProfileSelector(this, browserProxySettings.getFirefoxUtil());
	}

	protected String getHelpId() {
		return "com.ibm.rational.test.lt.recorder.http.common.ui.crnw0040"; //$NON-NLS-1$
	}

	@Override
	protected void loadDialogSettings(IDialogSettings ds) {
		firefoxProfileSelector.loadDialogSettings(ds);
		// The restored profile becomes active in the settings before the parent loads its own
		// dialog settings.
		browserProxySettings.setActiveProfile(firefoxProfileSelector.getSelectedProfile());
		super.loadDialogSettings(ds);
	}

	@Override
	protected void saveDialogSettings(IDialogSettings ds) {
		firefoxProfileSelector.saveDialogSettings(ds);
		super.saveDialogSettings(ds);
	}

	@Override
	public void contentChanged(AbstractSelector selector, boolean updateMessage) {
		// Only profile selector changes update the settings and notify dependent options; every
		// change is forwarded to the parent.
		if (selector == firefoxProfileSelector) {
			browserProxySettings.setActiveProfile(firefoxProfileSelector.getSelectedProfile());

			// notify the options that depend on the selected profile
			inPlaceProxyOptions.browserConfigChanged();
			advancedCertificatesOptions.browserConfigChanged();
		}
		super.contentChanged(selector, updateMessage);
	}

	@Override
	protected void fillBrowserSettingsArea(Composite parent) {
		// The browser settings area holds just the Firefox profile selector.
		Control ffox = firefoxProfileSelector.createControl(parent, Messages.FIREFOX_SELECTOR_TITLE);
		ffox.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
	}

	@Override
	protected void toClientConfiguration(ClientConfiguration config) {
		// The parent fills the configuration first, then the selected profile is added under
		// activeBrowserProfile.
		super.toClientConfiguration(config);
		config.setString(IBrowserConstants.activeBrowserProfile, firefoxProfileSelector.getSelectedProfile());
	}
}
