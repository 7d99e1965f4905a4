package com.ibm.rational.test.lt.recorder.proxy.ui.internal.wizards.proxies;

/**
 * The HttpProxyRecorderWizard allows the user to create new HTTP proxy recorder
 * configurations.
 * 
 */
public class HttpProxyRecorderWizard extends ProxyRecorderWizard {

	@Override
	public void addPages() {
		// This page offers only the HTTP type and adds the in-place proxy options.
		proxyRecorderOptionsPage = new HttpProxyRecorderOptionsPage();
		addPage(proxyRecorderOptionsPage);
		proxyRecorderOptionsPage.loadDialogSettings();
	}
}
