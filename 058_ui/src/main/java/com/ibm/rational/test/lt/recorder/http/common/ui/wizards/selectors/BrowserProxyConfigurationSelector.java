package com.ibm.rational.test.lt.recorder.http.common.ui.wizards.selectors;

import com.ibm.rational.test.lt.recorder.core.config.ClientConfiguration;
import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;
import com.ibm.rational.test.lt.recorder.http.common.ui.internal.wizards.Messages;
import com.ibm.rational.test.lt.recorder.proxy.ui.selectors.CertificatesOptionsSelector;
import com.ibm.rational.test.lt.recorder.proxy.ui.selectors.FilterPreferenceSelector;
import com.ibm.rational.test.lt.recorder.proxy.ui.selectors.InPlaceProxyOptionsSelector;
import com.ibm.rational.test.lt.recorder.proxy.ui.selectors.ProxyOptionsSelector;
import com.ibm.rational.test.lt.recorder.proxy.ui.selectors.ProxyOptionsSelector.ProxyType;
import com.ibm.rational.test.lt.recorder.proxy.ui.settings.IBrowserProxySettings;
import com.ibm.rational.test.lt.recorder.proxy.ui.wizards.WizardMessages;
import com.ibm.rational.test.lt.ui.wizards.AbstractCompositeSelector;
import com.ibm.rational.test.lt.ui.wizards.AbstractSelector;
import com.ibm.rational.test.lt.ui.wizards.ISelector;
import com.ibm.rational.test.lt.ui.wizards.ISelectorContext;

import java.util.Collections;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.eclipse.ui.forms.events.IExpansionListener;
import org.eclipse.ui.forms.widgets.ExpandableComposite;

/**
 * This selector is the base class for all selectors to configure recorder settings
 * for all types of external browsers.
 */
public abstract class BrowserProxyConfigurationSelector extends AbstractCompositeSelector
											implements ISelectorContext, IRecorderClientSelector
{
	/*************************************************/
	// Fields
	/*************************************************/
	
	protected final CertificatesOptionsSelector certificatesOptions;
	protected final ProxyOptionsSelector proxyOptions;
	protected final InPlaceProxyOptionsSelector inPlaceProxyOptions;
	protected final CertificatesOptionsSelector advancedCertificatesOptions;
	protected final FilterPreferenceSelector filterPrefenceOptions;
	/**
	 * May be null. It is only read when the advanced group is built, so it must be set before the
	 * controls are created.
	 */
	private ISelectorWithDefaults advancedSelector;
	private String advancedSelectorName;
	/**
	 * Read only while the controls are built, where it decides the filter control's parent.
	 * Changing it afterwards has no effect on the page.
	 */
	private boolean filterAsAdvanced;
	
	/**
	 * These controls stay null until fillClientArea runs. The setters test for null so they skip
	 * visibility updates before then.
	 */
	protected Control certificatesControl;
	protected Control proxyOptionsControl;
	protected ExpandableComposite advancedToggle;
	protected Control inPlaceProxyControl;
	protected Control advancedCertificatesControl;
	protected Control filterPrefenceControl;
	
	/**
	 * When null, the user picks the type in proxyOptions. When set, proxyOptions is hidden, not
	 * validated and not applied, and this type decides the recorder.
	 */
	private ProxyType forcedProxyType;
	private boolean isFilterLinkVisible = true;
	
	
	/*************************************************/
	// Constructors
	/*************************************************/
	
	protected BrowserProxyConfigurationSelector(IBrowserProxySettings browserProxySettings, ISelectorContext context)
	{
		super(context);
		certificatesOptions = new CertificatesOptionsSelector(this, browserProxySettings, true, true, false, false);
		proxyOptions = new ProxyOptionsSelector(this, ProxyType.values(), true, false);
		// This overridable method is called from the constructor, so a subclass override runs
		// before the subclass fields are set and must not depend on them.
		inPlaceProxyOptions = new InPlaceProxyOptionsSelector(this, browserProxySettings, isUseSystemSettingAllowed());
		// This uses the same settings object as certificatesOptions with the flags reversed, and
		// it is placed inside the advanced group rather than at the top of the page.
		advancedCertificatesOptions = new CertificatesOptionsSelector(this, browserProxySettings, false, false, true, true);
		filterPrefenceOptions = new FilterPreferenceSelector(this);
	}

	/*************************************************/
	// Public methods
	/*************************************************/
	
	/**
	 * Get the advanced selector displayed into the advanced group of the page
	 */
	public ISelector getAdvancedSelector()
	{
		return advancedSelector;
	}
	
	/**
	 * Set the advanced selector to display into the advanced group of the page.
	 * 
	 * @param advancedSelector can be <code>null</code>
	 */
	public void setAdvancedSelector(ISelectorWithDefaults advancedSelector, String groupName)
	{
		this.advancedSelector = advancedSelector;
		advancedSelectorName = groupName;
	}

	/**
	 * If set to <code>true</code>, the filter group will be displayed in the advanced group.
	 * Otherwize, it will be displayed under the advanced group, and visibility is managed by
	 * {@link #isFilterLinkVisivle()}.
	 */
	public boolean isFilterAsAdvanced()
	{
		return filterAsAdvanced;
	}

	/**
	 * If set to <code>true</code>, the filter group will be displayed in the advanced group.
	 * Otherwize, it will be displayed under the advanced group, and visibility is managed by
	 * {@link #isFilterLinkVisivle()}.
	 */
	public void setFilterAsAdvanced(boolean filterAsAdvanced)
	{
		this.filterAsAdvanced = filterAsAdvanced;
	}
	
	/**
	 * Return the type forced by this selector
	 */
	public ProxyType getForcedProxyType()
	{
		return forcedProxyType;
	}
	
	/**
	 * Set the proxy type forced by this selector.
	 * 
	 * @param type may be <code>null</code>
	 */
	public void setForcedProxyType(ProxyType type)
	{
		// Skip the relayout when the value is unchanged. Before the controls exist, the
		// updateControls(true) call in fillClientArea picks up the new value instead.
		if (type != forcedProxyType) {
			forcedProxyType = type;
			if (proxyOptionsControl != null) {
				show(new AbstractSelector.ControlVisibilityChange() {
					@Override
					public void run()
					{
						updateControls(false);
					}
				});
			}
		}
	}
	
	/**
	 * @return true if the link to the filter preference is displayed.
	 */
	public boolean isFilterLinkVisivle() {
		return isFilterLinkVisible;
	}
	
	/**
	 * Set the visibility of the link to filter preference
	 */
	public void setFilterLinkVisible(boolean isFilterLinkVisible)
	{
		// Same pattern as setForcedProxyType: no-op when unchanged, and deferred to fillClientArea
		// when no control exists yet.
		if (isFilterLinkVisible != this.isFilterLinkVisible) {
			this.isFilterLinkVisible = isFilterLinkVisible;
			if (filterPrefenceControl != null) {
				show(new AbstractSelector.ControlVisibilityChange() {
					@Override
					public void run()
					{
						updateControls(false);
					}
				});
			}
		}
	}

	
	/*************************************************/
	// Protected methods
	/*************************************************/
	
	/**
	 * Tells if the option to use browser settings when starting a test is enabled.
	 * 
	 * @return <code>true</code> by default.
	 */
	protected boolean isUseSystemSettingAllowed()
	{
		return true;
	}
	
	/**
	 * Fill the client area of the composite with the controls.
	 */
	protected void fillClientArea(Composite parent)
	{
		certificatesControl = certificatesOptions.createControl(parent, WizardMessages.PROXY_PAGE_SECURITY);
		certificatesControl.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
		
		fillBrowserSettingsArea(parent);

		advancedToggle = new ExpandableComposite(parent, ExpandableComposite.TWISTIE);
		advancedToggle.setText(Messages.BROWSER_PROXY_PAGE_ADVANCED);
		advancedToggle.setLayoutData(new GridData (SWT.FILL, SWT.BEGINNING, true, false));
		advancedToggle.addExpansionListener(new IExpansionListener() {
			
			@Override
			public void expansionStateChanging(ExpansionEvent event) {
				// nothing
			}
			
			@Override
			public void expansionStateChanged(ExpansionEvent e)
			{
				updateAdvancedLabel();
				updateLayout(new Control [] {advancedToggle});
			}
		});
		// we have to create the advanced group AFTER the advancedToggle
		Control advancedGroup = createAdvancedGroup(advancedToggle);
		// The client must be a child of the toggle, which is why createAdvancedGroup receives
		// advancedToggle as its parent.
		advancedToggle.setClient(advancedGroup);

		// When not shown as advanced, the filter control goes after the toggle. It is aligned to
		// END and grabs vertical space, so it sits at the bottom of the page.
		if (! filterAsAdvanced) {
			filterPrefenceControl = filterPrefenceOptions.createControl(parent, null);
			filterPrefenceControl.setLayoutData(new GridData(SWT.FILL, SWT.END, true, true));
		}
		// Passing true lets the advanced group open at once if the loaded settings already differ
		// from the defaults.
		updateControls(true);
	}
	
	/**
	 * Fill the "Browser settings" group with the controls.
	 * This method is called by the {@link #fillClientArea(Composite)} method.
	 * 
	 * @param parent is composite used to fill
	 */
	protected void fillBrowserSettingsArea(Composite parent)
	{
		// do nothing
	}
	
	/**
	 * Fill the advanced group with controls
	 */
	protected Composite createAdvancedGroup(Composite parent)
	{
		Composite ret = new Composite(parent, SWT.NONE);
		GridLayout gl = new GridLayout();
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		ret.setLayout(gl);
		
		if (advancedSelector != null) {
			Control c = advancedSelector.createControl(ret, advancedSelectorName);
			c.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
		}

		proxyOptionsControl = proxyOptions.createControl(ret, WizardMessages.PROXY_PAGE_RECORDER);
		proxyOptionsControl.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));

		inPlaceProxyControl = inPlaceProxyOptions.createControl(ret, WizardMessages.PROXY_PAGE_NETWORK);
		inPlaceProxyControl.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));

		advancedCertificatesControl = advancedCertificatesOptions.createControl(ret, Messages.PROXY_PAGE_ADVANCED_SECURITY);
		advancedCertificatesControl.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
		// Certificate generation is offered only when the effective proxy type is not HTTP.
		// contentChanged reapplies this when the proxy options change.
		advancedCertificatesOptions.setShowGenerateCertificate(getProxyType() != ProxyType.HTTP);

		if (filterAsAdvanced) {
			filterPrefenceControl = filterPrefenceOptions.createControl(ret, null);
			filterPrefenceControl.setLayoutData(new GridData(SWT.FILL, SWT.END, true, true));
		}
		return ret;
	}
	
	/**
	 * Update the visibility of the control to display.
	 * When <code>firstTime</code> is <code>true</code>, the advanced group
	 * is expanded depending if it contains non-default setting.
	 */
	protected void updateControls(final boolean firstTime)
	{
		show(new AbstractSelector.ControlVisibilityChange() {
			@Override
			public void run()
			{
				// The in-place proxy section is hidden while the effective type is SOCKS.
				show(inPlaceProxyControl, isInPlaceProxyPossible());
				show(proxyOptionsControl, forcedProxyType == null);
				show(filterPrefenceControl, isFilterLinkVisible);
				if (firstTime) {
					// Expansion is set only on the first call, so later updates keep the user's
					// own expand or collapse choice.
					advancedToggle.setExpanded(hasNonDefaultAdvancedSettings());
				}
				updateAdvancedLabel();
			}
		});
	}

	/**
	 * True if any advanced setting differs from its default. The filter preference is not counted.
	 */
	protected boolean hasNonDefaultAdvancedSettings()
	{
		if (advancedSelector != null && advancedSelector.hasNonDefaultSettings()) {
			return true;
		}
		// The proxy type only counts when the user can choose it. AUTO is the default.
		if (forcedProxyType == null
			&& proxyOptions.getProxyType() != ProxyType.AUTO) {
			return true;
		}
		if (isInPlaceProxyPossible()
			&& inPlaceProxyOptions.getConnectionMode() != InPlaceProxyOptionsSelector.ConnectionMode.BROWSER_SETTINGS) {
			return true;
		}
		if (advancedCertificatesOptions.hasNonDefaultSettings()) {
			return true;
		}
		return false;
	}
	
	/**
	 * The label flags non-default settings only while the group is collapsed, since they are
	 * visible once it is expanded.
	 */
	protected final void updateAdvancedLabel()
	{
		if (! advancedToggle.isExpanded()
			&& hasNonDefaultAdvancedSettings()) {
			advancedToggle.setText(Messages.BROWSER_PROXY_PAGE_ADVANCED_WITH_FEATURES);
		} else {
			advancedToggle.setText(Messages.BROWSER_PROXY_PAGE_ADVANCED);
		}
		show(advancedToggle, true);
	}

	
	/*************************************************/
	// Selector methods
	/*************************************************/
	
	/**
	 * Load dialog settings
	 */
	@Override
	public void loadDialogSettings(IDialogSettings ds)
	{
		certificatesOptions.loadDialogSettings(ds);
		proxyOptions.loadDialogSettings(ds);
		inPlaceProxyOptions.loadDialogSettings(ds);
		advancedCertificatesOptions.loadDialogSettings(ds);
		filterPrefenceOptions.loadDialogSettings(ds);
	}
	
	/**
	 * Save dialog settings
	 */
	@Override
	public void saveDialogSettings(IDialogSettings ds)
	{
		certificatesOptions.saveDialogSettings(ds);
		proxyOptions.saveDialogSettings(ds);
		// in place proxy can be disabled at runtime
		if (isInPlaceProxyPossible()) {
			inPlaceProxyOptions.saveDialogSettings(ds);
		}
		advancedCertificatesOptions.saveDialogSettings(ds);
		filterPrefenceOptions.saveDialogSettings(ds);
	}
	
	/**
	 * Transform the settings into a proxy recorder configuration
	 */
	@Override
	public RecorderConfiguration[] toRecorderConfigurations()
	{
		return new RecorderConfiguration[] {
			toProxyRecorderConfiguration()
		};
	}
	
	public RecorderConfiguration toProxyRecorderConfiguration()
	{
		// The recorder id comes from the effective type, so a forced type only shows up through
		// this id.
		RecorderConfiguration ret = new RecorderConfiguration(getActualProxyRecorderType());
		if (forcedProxyType == null) {
			proxyOptions.applyOptionsToProxyRecorderConfiguration(ret);
		}
		certificatesOptions.applyOptionsToProxyRecorderConfiguration(ret);
		// if SOCKS proxy, we do not have the In Place proxy option section
		if (!getActualProxyRecorderType().equalsIgnoreCase("com.ibm.rational.test.lt.recorder.proxy.socksProxy")) {
			// For HTTP and AUTO proxy configuration, we set the proxy options
			inPlaceProxyOptions.applyOptionsToProxyRecorderConfiguration(ret);
		} 
		
		// Applied last, after the proxy, certificate and in-place options.
		advancedCertificatesOptions.applyOptionsToProxyRecorderConfiguration(ret);
		return ret;
	}
	
	/**
	 * Fill the client configuration to comply with current settings
	 */
	@Override
	public void toClientConfiguration(ClientConfiguration config)
	{
		certificatesOptions.applyOptionsToClientConfiguration(config);
	}
	
	private ProxyType getProxyType()
	{
		if (forcedProxyType != null) {
			return forcedProxyType;
		}
		return proxyOptions.getProxyType();
	}
	
	private String getActualProxyRecorderType()
	{
		// AUTO and HTTP share the same recorder id. The default branch is only reached by a
		// ProxyType constant not listed here.
		switch (getProxyType()) {
		case AUTO:
		case HTTP:
			return "com.ibm.rational.test.lt.recorder.proxy.httpProxy";
		case SOCKS:
			return "com.ibm.rational.test.lt.recorder.proxy.socksProxy";
		default:
			throw new IllegalStateException("Unknown proxy type enum entry");
		}
	}

	/**
	 * Update controls based on modified selectors
	 */
	@Override
	public void contentChanged(ISelector selector)
	{
		// The control is null until createAdvancedGroup has run.
		if (selector == proxyOptions
			&& inPlaceProxyControl != null) {
			show(inPlaceProxyControl, isInPlaceProxyPossible());
		}
		if (selector == inPlaceProxyOptions) {
			List<ProxyType> disabled;
			// The rule works both ways: an enabled in-place proxy disables SOCKS here, and
			// choosing SOCKS hides the in-place section.
			if (inPlaceProxyOptions.isProxyEnabled()) {
				disabled = Collections.singletonList(ProxyType.SOCKS);
			} else {
				disabled = Collections.emptyList();
			}
			proxyOptions.setDisabledProxyTypes(disabled);
		}
		if (selector == proxyOptions) {
			// we cannot generate certificates if proxy HTTP used for recorder
			advancedCertificatesOptions.setShowGenerateCertificate(getProxyType() != ProxyType.HTTP);
		}
		super.contentChanged(selector);
	}

	/**
	 * Validate the selector
	 */
	@Override
	public boolean validate(boolean updateMessage)
	{
		// Checks run in page order and stop at the first failure, so only that selector can report
		// a message. Hidden sections are skipped.
		if (!certificatesOptions.validate(updateMessage)) {
			return false;
		}
		if (forcedProxyType == null
			&& !proxyOptions.validate(updateMessage)) {
			return false;
		}
		if (isInPlaceProxyPossible()
			&& !inPlaceProxyOptions.validate(updateMessage)) {
			return false;
		}
		if (!advancedCertificatesOptions.validate(updateMessage)) {
			return false;
		}
		return true;
	}
	
	/**
	 * True for AUTO and HTTP. Only SOCKS rules out the in-place proxy.
	 */
	protected boolean isInPlaceProxyPossible()
	{
		if (getProxyType() != ProxyType.SOCKS) {
			return true;
		}
		return false;
	}

}
