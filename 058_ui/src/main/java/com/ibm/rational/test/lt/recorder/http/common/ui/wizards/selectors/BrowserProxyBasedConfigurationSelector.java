package com.ibm.rational.test.lt.recorder.http.common.ui.wizards.selectors;

import com.ibm.rational.test.lt.recorder.core.config.ClientConfiguration;
import com.ibm.rational.test.lt.recorder.http.common.ui.browser.Browser;
import com.ibm.rational.test.lt.recorder.http.common.ui.internal.wizards.browsers.BrowserProxySettingsFactory;
import com.ibm.rational.test.lt.ui.wizards.AbstractCompositeSelector;
import com.ibm.rational.test.lt.ui.wizards.ISelector;
import com.ibm.rational.test.lt.ui.wizards.ISelectorContext;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * An abstract base class for selectors handling required recorders through a recorder type
 * selector. This class is designed to be used with, and composite of, a browser
 * configuration selector instance.
 * <p>
 * Child classes must implement
 * {@link #createRecorderTypeSelector(Browser, ISelectorContext)} to return a selector which
 * allows to select the recorder type.
 * <p>
 * Child classes can reimplement {@link #createBrowserProxyConfigurationSelector(Browser, ISelectorContext)}
 * to return a specific browser proxy configuration selector
 * <p>
 * Finally, child classes can control whether the recorder type selector will be advanced
 * (i.e a selector with default values which will then allow the browser configuration
 * selector to append new controls) or not. Reimplement
 * {@link #isAdvancedRecorderTypeSelector()} and return <code>true</code> to provide an
 * advanced selector, or <code>false</code> otherwise. The default implementation returns
 * <code>false</code>. If a child class overrides
 * {@link #isAdvancedRecorderTypeSelector()} to return <code>true</code>, then
 * {@link #createRecorderTypeSelector(Browser, ISelectorContext)} must return an object
 * which implements {@link ISelectorWithDefaults}.
 */
public abstract class BrowserProxyBasedConfigurationSelector extends
		AbstractCompositeSelector implements IRecorderClientSelector {

	protected final IRecorderTypeSelector typeSelector;
	protected final BrowserProxyConfigurationSelector proxyConfigSelector;

	/**
	 * Both create methods run inside this constructor, before any subclass field initializers, so
	 * overrides must not depend on subclass fields.
	 */
	protected BrowserProxyBasedConfigurationSelector(Browser browser,
			ISelectorContext parent) {
		super(parent);
		// The type selector's context is this composite, while the proxy selector below is
		// attached to the outer parent.
		this.typeSelector = createRecorderTypeSelector(browser, this);
		// dynamic test
		if (isAdvancedRecorderTypeSelector() && !(typeSelector instanceof ISelectorWithDefaults))
			throw new IllegalStateException(
					"selector returned by createRecorderTypeSelector() must implement " //$NON-NLS-1$
							+ "ISelectorWithDefauts when isAdvancedRecorderTypeSelector() returns true"); //$NON-NLS-1$ //$NON-NLS-2$
		// Created after the type selector, so an override may read typeSelector and its selected
		// type.
		this.proxyConfigSelector = createBrowserProxyConfigurationSelector(browser, parent);
	}

	/**
	 * Create a selector which will be used to select recorder(s) type(s).
	 * 
	 * @param browser the browser type
	 * @param parent the selector context
	 * @return a type selector
	 */
	protected abstract IRecorderTypeSelector createRecorderTypeSelector(
			Browser browser, ISelectorContext parent);

	/**
	 * Indicate whether the recorder type selector is an advanced selector (i.e. a
	 * selector with defaults allowing to configure the browser proxy selector). In case
	 * this method returns true, {@link #createRecorderTypeSelector(Browser, ISelectorContext)}
	 * must return an instance of {@link ISelectorWithDefaults}.
	 * 
	 * @return <code>true</code> to indicate that the selector returned by
	 *         <code>createRecorderTypeSelector()</code> is an advanced
	 *         selector, <code>false</code> otherwise
	 */
	protected boolean isAdvancedRecorderTypeSelector() {
		return false;
	}

	/**
	 * Create the browser proxy configuration selector. This method is only called after
	 * {@link #createRecorderTypeSelector(Browser, ISelectorContext)} which allows to use
	 * its selected type.
	 * <p>
	 * The default implementation simply returns
	 * {@link BrowserProxySettingsFactory#createBrowserProxyConfigurationSelector(Browser, ISelectorContext)}
	 * 
	 * @param browser the browser type
	 * @param parent the selector context
	 * @return the browser proxy configuration selector
	 */
	protected BrowserProxyConfigurationSelector createBrowserProxyConfigurationSelector(
			Browser browser, ISelectorContext parent) {
		return BrowserProxySettingsFactory.createBrowserProxyConfigurationSelector(browser,
				parent);
	}

	/**
	 * Should return the caption to use for the recorder type selector group.
	 * 
	 * @return the recorder type selector group caption or <code>null</code> if no
	 *         explicit caption should be used.
	 */
	protected String getRecorderTypeGroupName() {
		return null;
	}

	/**
	 * In the plain mode the type selector gets its own control, full width but not growing
	 * vertically. In advanced mode the proxy selector hosts the type selector's controls instead.
	 */
	protected final void fillClientArea(Composite parent) {
		if (!isAdvancedRecorderTypeSelector()) {
			Control c = typeSelector.createControl(parent, getRecorderTypeGroupName());
			c.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
		} else
			proxyConfigSelector.setAdvancedSelector((ISelectorWithDefaults) typeSelector,
					getRecorderTypeGroupName());
		// The proxy selector takes the remaining space in both directions.
		Control c = proxyConfigSelector.createControl(parent, null);
		c.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		// initialize proxy type
		initializeControlValues();
	}

	protected void initializeControlValues() {
		// Also re-applied in contentChanged(), so the proxy selector follows every change of the
		// type selector.
		proxyConfigSelector.setForcedProxyType(typeSelector.getForcedProxyType());
	}

	/**
	 * Both selectors share one settings section, type selector first; saveDialogSettings() keeps
	 * the same order.
	 */
	public void loadDialogSettings(IDialogSettings ds) {
		typeSelector.loadDialogSettings(ds);
		proxyConfigSelector.loadDialogSettings(ds);
	}

	public void saveDialogSettings(IDialogSettings ds) {
		typeSelector.saveDialogSettings(ds);
		proxyConfigSelector.saveDialogSettings(ds);
	}

	public boolean validate(boolean updateMessage) {
		// Stops at the first failure, so the proxy selector is not validated and cannot update the
		// message while the type selector is invalid.
		if (!typeSelector.validate(updateMessage))
			return false;
		if (!proxyConfigSelector.validate(updateMessage))
			return false;
		return true;
	}

	public void contentChanged(ISelector selector) {
		// Only changes coming from the type selector affect the forced proxy type; every change is
		// still passed to the base class.
		if (selector == typeSelector)
			proxyConfigSelector.setForcedProxyType(typeSelector.getForcedProxyType());
		super.contentChanged(selector);
	}

	public void toClientConfiguration(ClientConfiguration config) {
		// Only the proxy selector writes to the client configuration; the type selector adds
		// nothing here.
		proxyConfigSelector.toClientConfiguration(config);
	}
}
