/*
 * Wizard for a SOCKS proxy recorder with a single SOCKS options page.
 */
package com.ibm.rational.test.lt.recorder.http.common.ui.internal.wizards.proxies;

public class SocksProxyRecorderWizard extends ProxyRecorderWizard {

	@Override
	public void addPages() {
		proxyRecorderOptionsPage = new SocksProxyRecorderOptionsPage();
		addPage(proxyRecorderOptionsPage);
		// This call comes after addPage, because the page reaches its settings through the wizard
		// that addPage attaches.
		proxyRecorderOptionsPage.loadDialogSettings();
	}

}
