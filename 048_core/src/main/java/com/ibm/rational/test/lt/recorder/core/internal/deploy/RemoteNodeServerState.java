/*
 * Lifecycle states of the remote node server, from INITIAL through server and node startup to
 * RUNNING, STOPPING, TERMINATED or ERROR.
 */
package com.ibm.rational.test.lt.recorder.core.internal.deploy;

import com.ibm.rational.test.lt.recorder.core.internal.session.IRecorderComponentState;

public enum RemoteNodeServerState implements IRecorderComponentState {

    INITIAL,
    STARTING_SERVER,
    STARTING_NODES,
    RUNNING,
    STOPPING,
    TERMINATED,
    ERROR
}
