/*
 * Adds client-specific hooks to the shared toolbar, editor-section and dispose contract of
 * recording component contributors.
 */
package com.ibm.rational.test.lt.recorder.ui.extensibility;

import com.ibm.rational.test.lt.recorder.core.session.ClientState;
import com.ibm.rational.test.lt.recorder.core.session.IClient;

public interface IClientUiContributor extends IRecordingComponentUiContributor {
	
	void initialize(IClient client);
	
	void clientStateChanged(ClientState oldState, ClientState newState);

}
