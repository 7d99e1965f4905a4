package com.ibm.rational.test.lt.recorder.core.internal.remote;

import com.ibm.rational.test.lt.recorder.core.internal.remote.agent.RemoteComponent;
import com.ibm.rational.test.lt.recorder.core.internal.remote.agent.RemoteRecordingAgent;

/**
 * A command that creates a component in the remote recording agent.
 */
public interface InstantiateCommand extends Command {

	RemoteComponent instantiate(RemoteRecordingAgent agent, int id) throws Exception;

}
