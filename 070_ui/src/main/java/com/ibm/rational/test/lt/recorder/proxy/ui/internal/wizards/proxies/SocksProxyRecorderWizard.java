/*
 * Wizard that offers only the SOCKS proxy page and loads its saved options when the page is added.
 */
package com.ibm.rational.test.lt.recorder.proxy.ui.internal.wizards.proxies;

public class SocksProxyRecorderWizard extends ProxyRecorderWizard {

	@Override
	public void addPages() {
		proxyRecorderOptionsPage = new SocksProxyRecorderOptionsPage();
		addPage(proxyRecorderOptionsPage);
		proxyRecorderOptionsPage.loadDialogSettings();
	}
}
