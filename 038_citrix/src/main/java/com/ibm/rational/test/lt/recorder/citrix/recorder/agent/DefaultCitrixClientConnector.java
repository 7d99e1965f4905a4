package com.ibm.rational.test.lt.recorder.citrix.recorder.agent;

import com.ibm.rational.test.lt.recorder.citrix.activex.CitrixClient;

/**
 * This class is the default connector: it connects the Citrix client directly.
 */
public class DefaultCitrixClientConnector implements ICitrixClientConnector {
	/**
	 * The connecting status is sent before client.connect. The shell is made visible only after
	 * connect returns.
	 */
	public void connect(CitrixRecorderAgent recorderAgent, CitrixClient client){
		recorderAgent.sendCitrixUiMessage("RECORDER_CONNECTING"); //$NON-NLS-1$
		client.connect();
		
		recorderAgent.setShellVisible(true);
	}

	public boolean init(String [] args) {
		return true;
	}
	
	/**
	 * Returns false, meaning this connector handles no annotations.
	 */
	public boolean processAnnotation(String args) {
		return false;
	}
	
	public boolean hasAutoReplayFeature() {
		return false;
	}
}
