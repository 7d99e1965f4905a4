/*
 * Adds an in-place proxy group to the base proxy page, limited to the HTTP type. Validation,
 * applying and dialog settings are extended so the in-place options follow the same path as the
 * proxy and certificate options. The base fillClientArea hook places the in-place group between
 * the security and filter groups.
 */
package com.ibm.rational.test.lt.recorder.proxy.ui.internal.wizards.proxies;

import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;
import com.ibm.rational.test.lt.recorder.proxy.ui.selectors.InPlaceProxyOptionsSelector;
import com.ibm.rational.test.lt.recorder.proxy.ui.selectors.ProxyOptionsSelector.ProxyType;
import com.ibm.rational.test.lt.recorder.proxy.ui.wizards.WizardMessages;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Wizard page that allows the user to specify HTTP proxy configurations. The
 * options could be saved and restored using dialog settings.
 * 
 */
public class HttpProxyRecorderOptionsPage extends ProxyRecorderOptionsPage {

	/**
	 * @return Only the HTTP proxy type
	 */
	@Override
	protected ProxyType[] getProxyTypes() {
		// Called from the base constructor, before this class's fields are set, so it must not use
		// instance state.
		return new ProxyType[] { ProxyType.HTTP };
	}

	protected final InPlaceProxyOptionsSelector inPlaceProxyOptionsSelector;
	protected Control inPlaceProxyGroup;

	public HttpProxyRecorderOptionsPage() {
		this("HttpProxyRecorderOptions"); //$NON-NLS-1$
		setTitle(WizardMessages.HTTP_PROXY_PAGE_TITLE);
		setDescription(WizardMessages.HTTP_PROXY_PAGE_DESCR);
	}

	/**
	 * Subclasses pass their own page name and set their own title and description.
	 */
	protected HttpProxyRecorderOptionsPage(String pageName) {
		super(pageName);
		inPlaceProxyOptionsSelector = new InPlaceProxyOptionsSelector(this, null, true);
	}
	@Override
	protected void createAdditionalControls(Composite parent) {
		inPlaceProxyGroup = inPlaceProxyOptionsSelector.createControl(parent, WizardMessages.PROXY_PAGE_NETWORK);
		inPlaceProxyGroup.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
	}
	@Override
	protected boolean validateOptions(boolean wizard) {
		if (!super.validateOptions(wizard)) {
			return false;
		}
		// Runs only after the proxy and certificate options pass, so the first failing selector
		// decides the result.
		if (!inPlaceProxyOptionsSelector.validate(wizard)) {
			return false;
		}
		return true;
	}

	@Override
	public void applyOptionsTo(RecorderConfiguration config) {
		super.applyOptionsTo(config);
		inPlaceProxyOptionsSelector.applyOptionsToProxyRecorderConfiguration(config);
	}
	@Override
	protected void loadDialogSettings(IDialogSettings ds) {
		// The in-place settings share the same settings section as the base selectors.
		super.loadDialogSettings(ds);
		inPlaceProxyOptionsSelector.loadDialogSettings(ds);
	}
	@Override
	protected void saveDialogSettings(IDialogSettings ds) {
		super.saveDialogSettings(ds);
		inPlaceProxyOptionsSelector.saveDialogSettings(ds);
	}
}
