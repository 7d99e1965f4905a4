package com.ibm.rational.test.lt.recorder.core.session;

import com.ibm.rational.test.lt.recorder.core.internal.session.IRecorderComponentListener;

/**
 * A listener interface to receive client related events.
 * @see IClient
 * @see IRecorderComponentListener
 */
public interface IClientListener extends IRecorderComponentListener<ClientState> {
}
