/*
 * Firefox version of the browser proxy selector. It adds a Firefox profile chooser to the browser
 * settings area and keeps the shared FirefoxProxySettings pointed at the chosen profile. It also
 * tells the in-place proxy and advanced certificate selectors, which were built on that same
 * settings object, to refresh when the profile changes. The selected profile is written into the
 * client configuration.
 */
package com.ibm.rational.test.lt.recorder.http.common.ui.wizards.selectors;

import com.ibm.rational.test.lt.recorder.core.config.ClientConfiguration;
import com.ibm.rational.test.lt.recorder.http.common.ui.browser.IBrowserConstants;
import com.ibm.rational.test.lt.recorder.http.common.ui.internal.wizards.Messages;
import com.ibm.rational.test.lt.recorder.http.common.ui.internal.wizards.controls.FirefoxProfileSelector;
import com.ibm.rational.test.lt.recorder.http.common.ui.internal.wizards.controls.FirefoxProxySettings;
import com.ibm.rational.test.lt.ui.wizards.ISelector;
import com.ibm.rational.test.lt.ui.wizards.ISelectorContext;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class FirefoxProxyConfigurationSelector extends BrowserProxyConfigurationSelector
{
	
	/*************************************************/
	// Fields
	/*************************************************/
	
	private FirefoxProfileSelector firefoxProfileSelector;
	/**
	 * Same object handed to the superclass, so the sub-selectors built there see every profile
	 * switch made through it.
	 */
	private FirefoxProxySettings browserProxySettings;

	/*************************************************/
	// Constructors
	/*************************************************/
	
	public FirefoxProxyConfigurationSelector(FirefoxProxySettings browserProxySettings, ISelectorContext context)
	{
		super(browserProxySettings, context);
		this.browserProxySettings = browserProxySettings;
		firefoxProfileSelector = new FirefoxProfileSelector(this, browserProxySettings.getFirefoxUtil());
	}
	
	/*************************************************/
	// Selector methods
	/*************************************************/
	
	@Override
	public void loadDialogSettings(IDialogSettings ds)
	{
		firefoxProfileSelector.loadDialogSettings(ds);
		// The active profile is set before the superclass loads, so the shared settings already
		// name the selected profile when the other selectors read their state.
		browserProxySettings.setActiveProfile(firefoxProfileSelector.getSelectedProfile());
		super.loadDialogSettings(ds);
	}
	
	@Override
	public void saveDialogSettings(IDialogSettings ds)
	{
		firefoxProfileSelector.saveDialogSettings(ds);
		super.saveDialogSettings(ds);
	}

	@Override
	public void contentChanged(ISelector selector)
	{
		if (selector == firefoxProfileSelector) {
			browserProxySettings.setActiveProfile(firefoxProfileSelector.getSelectedProfile());
			// Both selectors depend on the browser settings, which changed with the profile, so
			// they are told to refresh.
			inPlaceProxyOptions.browserConfigChanged();
			advancedCertificatesOptions.browserConfigChanged();
		}
		// Still called for every selector so the base class's visibility and certificate updates
		// keep working.
		super.contentChanged(selector);
	}
	
	@Override
	protected void fillBrowserSettingsArea(Composite parent)
	{
		Control ffox = firefoxProfileSelector.createControl(parent, Messages.FIREFOX_SELECTOR_TITLE);
		ffox.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
	}
	
	@Override
	public void toClientConfiguration(ClientConfiguration config)
	{
		super.toClientConfiguration(config);
		// Base certificate options are applied first, then the profile is stored under the
		// activeBrowserProfile key.
		config.setString(IBrowserConstants.activeBrowserProfile,
						 firefoxProfileSelector.getSelectedProfile());
	}
	
}
