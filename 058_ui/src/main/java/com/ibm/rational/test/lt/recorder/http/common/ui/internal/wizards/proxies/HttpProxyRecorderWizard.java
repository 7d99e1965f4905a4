/*
 * Adds one HttpProxyRecorderOptionsPage and loads its saved settings as soon as the page is added.
 */
package com.ibm.rational.test.lt.recorder.http.common.ui.internal.wizards.proxies;

public class HttpProxyRecorderWizard extends ProxyRecorderWizard {
	@Override
	public void addPages() {
		proxyRecorderOptionsPage = new HttpProxyRecorderOptionsPage();
		addPage(proxyRecorderOptionsPage);
		proxyRecorderOptionsPage.loadDialogSettings();
	}
}
