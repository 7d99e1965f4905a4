package com.ibm.rational.test.lt.recorder.proxy.ui.internal.wizards.proxies;

import com.ibm.rational.test.lt.recorder.proxy.ui.selectors.ProxyOptionsSelector.ProxyType;
import com.ibm.rational.test.lt.recorder.proxy.ui.wizards.WizardMessages;

/**
 * Wizard page that allows the user to specify socks proxy configurations. The
 * options could be saved and restored using dialog settings.
 * 
 */
public class SocksProxyRecorderOptionsPage extends ProxyRecorderOptionsPage {

	/**
	 * @return Only the socks proxy type
	 */
	@Override
	protected ProxyType[] getProxyTypes() {
		// This page extends ProxyRecorderOptionsPage directly, so it has no in-place proxy
		// options.
		return new ProxyType[] { ProxyType.SOCKS };
	}

	/**
	 * Creates an instance of the wizard page.
	 */
	public SocksProxyRecorderOptionsPage() {
		// This page name is distinct from the HTTP page name.
		super("SocksProxyRecorderOptions"); //$NON-NLS-1$
		setTitle(WizardMessages.SOCKS_PROXY_PAGE_TITLE);
		setDescription(WizardMessages.SOCKS_PROXY_PAGE_DESCR);
	}
}
