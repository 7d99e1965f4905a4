/*
 * Lifecycle states of a remote node; the server's node listener reacts to RUNNING, TERMINATED and
 * ERROR.
 */
package com.ibm.rational.test.lt.recorder.core.internal.deploy;

import com.ibm.rational.test.lt.recorder.core.internal.session.IRecorderComponentState;

public enum RemoteNodeState implements IRecorderComponentState {

    INITIAL,
    STARTING_NODE,
    STARTING_STUBS,
    ERROR,
    RUNNING,
    STOPPING,
    TERMINATED

}
