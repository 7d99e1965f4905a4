/*
 * Listener for state changes and messages of remote nodes, using RemoteNodeState.
 */
package com.ibm.rational.test.lt.recorder.core.internal.deploy;

import com.ibm.rational.test.lt.recorder.core.internal.session.IRecorderComponentListener;

public interface IRemoteNodeListener extends IRecorderComponentListener<RemoteNodeState> {

}
