/*
 * Options page for a recorder restricted to the SOCKS proxy type, with its own page name, title
 * and description.
 */
package com.ibm.rational.test.lt.recorder.http.common.ui.internal.wizards.proxies;

import com.ibm.rational.test.lt.recorder.http.common.ui.internal.wizards.Messages;
import com.ibm.rational.test.lt.recorder.http.common.ui.internal.wizards.controls.ProxyOptionsSelector;

public class SocksProxyRecorderOptionsPage extends ProxyRecorderOptionsPage {

	public SocksProxyRecorderOptionsPage() {
		super("SocksProxyRecorderOptions"); //$NON-NLS-1$
		setTitle(Messages.SOCKS_PROXY_PAGE_TITLE);
		setDescription(Messages.SOCKS_PROXY_PAGE_DESCR);
	}

	@Override
	protected ProxyOptionsSelector.ProxyType[] getProxyTypes() {
		// This single-element array makes the proxy selector offer only SOCKS.
		return new ProxyOptionsSelector.ProxyType[] { ProxyOptionsSelector.ProxyType.SOCKS };
	}

}
