/*
 * Attaches the recorder to a browser that is already connected, whose id comes from the client
 * configuration, and stops its recording when the client stops.
 */
package com.ibm.rational.test.rtw.webgui.client;

import com.ibm.rational.test.lt.recorder.core.extensibility.BaseClientDelegate;
import com.ibm.rational.test.lt.recorder.core.extensibility.IClientDelegate;
import com.ibm.rational.test.rtw.webgui.recorder.message.WebGuiBrowserInstanceMessage;
import com.ibm.rational.test.rtw.webgui.service.impl.BrowserContext;
import com.ibm.rational.test.rtw.webgui.service.impl.BrowserContextManager;
import com.ibm.rational.test.rtw.webgui.service.impl.ConnectedState;

public class BrowserInstanceClient extends BaseClientDelegate implements IClientDelegate {

	String browserId = null;

	public BrowserInstanceClient() {
		super();
	}

	@Override
	public void kill() {
		stop();
	}

	@Override
	public void start() {

		browserId = getContext().getClientConfiguration().getString("WebGuiRecorderBrowserInstance");
		
		BrowserContext bc = BrowserContextManager.INSTANCE.getBrowserContext(browserId);
		// A missing context, or one not in ConnectedState, clears browserId and reports the client
		// stopped at once, so a later stop skips stopRecording.
		if ((bc == null) || !(bc.getState() instanceof ConnectedState)) {
			// verify what happen when invalid browser id is passed
			browserId = null;
			getContext().clientStopped(false);
		} else {
			getContext().dispatchMessage(new WebGuiBrowserInstanceMessage(browserId));
			getContext().clientStarted();				
		}
		
	}

	@Override
	public void stop() {
		// Null here means start never succeeded, so there is no recording to stop.
		if (browserId != null) {
			BrowserContextManager.INSTANCE.stopRecording(browserId);
		}
		getContext().clientStopped(false);
	}
}
