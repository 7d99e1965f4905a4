/*
 * Lifecycle states of a stub: INITIAL, DEPLOYING, RUNNING, TERMINATED and ERROR.
 */
package com.ibm.rational.test.lt.recorder.core.internal.deploy;

import com.ibm.rational.test.lt.recorder.core.internal.session.IRecorderComponentState;

public enum StubState implements IRecorderComponentState {

    INITIAL, DEPLOYING, RUNNING, TERMINATED, ERROR
}
