/*
 * Declares how a recorder agent connects a Citrix client, passes it startup arguments and
 * annotations, and asks about auto-replay support.
 */
package com.ibm.rational.test.lt.recorder.citrix.recorder.agent;

import com.ibm.rational.test.lt.recorder.citrix.activex.CitrixClient;

public interface ICitrixClientConnector {
	void connect(CitrixRecorderAgent recorderAgent, CitrixClient client);
	boolean init(String [] args);
	boolean processAnnotation(String args);
	boolean hasAutoReplayFeature();
}
