/*
 * Finishes a recorder wizard by filling the shared dataMap with fixed proxy settings (port 1080,
 * adapter -1, explorer launch off), three putInMap entries and the default test generator. It
 * picks the recorder by getRecorderID when none is set, then calls onClose.
 */
package com.ibm.rational.test.lt.recorder.ws.ui;

import org.eclipse.hyades.test.ui.UiPlugin;

public class WSOriginalHttpProxyRecorderWizardPageProvider extends WSHttpProxyRecorderWizardPageProvider {

	@Override
	public boolean doFinish() {
		putInMap("keyWizardPath");
		putInMap("keyTestgenPath");
		putInMap("WSDL_PATHES");
		dataMap.put("LAUNCH_WTP_WEB_SERVICES_EXPLORER", "false");
		String configParams = "port,1080";
		dataMap.put("keyConfigParams",configParams);
		dataMap.put("keyAppAdapter","-1");
		dataMap.put("keyTestgenID", UiPlugin.getPreference("default_test_generator"));
		if (recorder == null) {
			setRecorder(getRecorderID());
		}
		onClose();
		return true;
	}

	@Override
	public String getRecorderID() {
		return "com.ibm.rational.test.lt.recorder.ws.proxy.WSOriginalHttpProxyRecorder";//$NON-NLS-1$
	}
}
