package com.ibm.rational.test.lt.recorder.proxy.ui.internal.wizards.proxies;

import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;
import com.ibm.rational.test.lt.recorder.proxy.ui.selectors.CertificatesOptionsSelector;
import com.ibm.rational.test.lt.recorder.proxy.ui.selectors.FilterPreferenceSelector;
import com.ibm.rational.test.lt.recorder.proxy.ui.selectors.ProxyOptionsSelector;
import com.ibm.rational.test.lt.recorder.proxy.ui.selectors.ProxyOptionsSelector.ProxyType;
import com.ibm.rational.test.lt.recorder.proxy.ui.wizards.WizardMessages;
import com.ibm.rational.test.lt.ui.wizards.ISelectorContext;
import com.ibm.rational.test.lt.ui.wizards.SelectorContextWizardPage;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Wizard page that allows the user to specify proxy recorder configurations.
 * The options could be saved and restored using dialog settings.
 * 
 */
public abstract class ProxyRecorderOptionsPage extends SelectorContextWizardPage
		implements ISelectorContext {

	/**
	 * The selectors are created once in the constructor; their controls are created later in
	 * fillClientArea.
	 */
	protected final ProxyOptionsSelector proxyOptionsSelector;
	protected final CertificatesOptionsSelector certificatesOptionsSelector;
	protected final FilterPreferenceSelector filterPrefenceOptionsSelector;
	protected Control proxyGroup;
	protected Control certificateGroup;
	protected Control filterPrefenceGroup;

	@Override
	protected String getHelpId() {
		return "com.ibm.rational.test.lt.recorder.proxy.ui.crnw0070"; //$NON-NLS-1$
	}
	
	/**
	 * Creates an instance of the wizard page.
	 */
	protected ProxyRecorderOptionsPage(String pageName) {
		super(pageName);
		// getProxyTypes is a virtual call made during construction, so subclass overrides run
		// before their own fields are set.
		proxyOptionsSelector = new ProxyOptionsSelector(this, getProxyTypes(), false, true); 
		certificatesOptionsSelector = new CertificatesOptionsSelector(this, null, true, true, true, true);
		filterPrefenceOptionsSelector = new FilterPreferenceSelector(this);
	}

	/**
	 * @return The proxy types selectable by this page.
	 */
	protected abstract ProxyType[] getProxyTypes();

	/**
	 * Groups are stacked as proxy, certificates, subclass extras, then filter preferences last.
	 */
	protected void fillClientArea(Composite parent) {
		proxyGroup = proxyOptionsSelector.createControl(parent,
				WizardMessages.PROXY_PAGE_RECORDER);
		proxyGroup.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
		certificateGroup = certificatesOptionsSelector.createControl(parent,
				WizardMessages.PROXY_PAGE_SECURITY);
		certificateGroup.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
		// Hook that lets subclasses insert controls before the filter group.
		createAdditionalControls(parent);
		filterPrefenceGroup = filterPrefenceOptionsSelector.createControl(parent, null);
		// SWT.END together with vertical grab keeps the filter group at the bottom of the free
		// space.
		filterPrefenceGroup.setLayoutData(new GridData(SWT.FILL, SWT.END, true, true));
	}
	
	@Override
	protected void initializeControlValues() {
		// do nothing
	}
	
	protected void createAdditionalControls(Composite parent) {
		// do nothing
	}

	/**
	 * Validates all the option fields
	 * @return true if the options are valid, false elsewhere
	 */
	protected boolean validateOptions(boolean wizard) {
		// Stops at the first selector that fails. Filter preferences are not checked here.
		if (!proxyOptionsSelector.validate(wizard)) {
			return false;
		}
		if (!certificatesOptionsSelector.validate(wizard)) {
			return false;
		}
		return true;
	}
	
	
	/**
	 * Applies the options contained in this selector to
	 * a RecorderConfiguration.
	 * 
	 * @param config the configuration to modify.
	 */
	public void applyOptionsTo(RecorderConfiguration config) {
		// Filter preferences are only loaded and saved; they are never applied to the
		// configuration.
		proxyOptionsSelector.applyOptionsToProxyRecorderConfiguration(config);
		certificatesOptionsSelector.applyOptionsToProxyRecorderConfiguration(config);
	}

	/**
	 * Reads the selectors' settings from the given dialog settings.
	 * 
	 * @param ds
	 *            the IDialogSettings instance where settings are stored.
	 */
	protected void loadDialogSettings(IDialogSettings ds) {
		// The load order matches the save order in saveDialogSettings.
		proxyOptionsSelector.loadDialogSettings(ds);
		certificatesOptionsSelector.loadDialogSettings(ds);
		filterPrefenceOptionsSelector.loadDialogSettings(ds);

	}

	/**
	 * Saves the selectors' settings to the given dialog settings.
	 * 
	 * @param ds
	 *            the IDialogSettings instance where settings are to be
	 *            stored.
	 */
	protected void saveDialogSettings(IDialogSettings ds) {
		proxyOptionsSelector.saveDialogSettings(ds);
		certificatesOptionsSelector.saveDialogSettings(ds);
		filterPrefenceOptionsSelector.saveDialogSettings(ds);
	}
}
