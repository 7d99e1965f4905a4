/*
 * Listener for state changes and messages of remote node servers, using RemoteNodeServerState.
 */
package com.ibm.rational.test.lt.recorder.core.internal.deploy;

import com.ibm.rational.test.lt.recorder.core.internal.session.IRecorderComponentListener;

public interface IRemoteNodeServerListener extends IRecorderComponentListener<RemoteNodeServerState> {

}
