/*
 * Listener for state changes and messages of stubs, using StubState.
 */
package com.ibm.rational.test.lt.recorder.core.internal.deploy;

import com.ibm.rational.test.lt.recorder.core.internal.session.IRecorderComponentListener;

public interface IStubListener extends IRecorderComponentListener<StubState> {

}
