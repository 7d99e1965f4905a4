package com.ibm.rational.test.lt.runtime.ws.axis;

import com.ibm.rational.test.lt.recorder.ws.core.IWSRecorderContext;
import com.ibm.rational.test.lt.runtime.ws.data.WSAxisCallData;

/**
 * Interface implemented by the WSAxisClientReceiver receiver thread execution context.
 * 
 */
public interface IWSAxisClientContext extends IWSRecorderContext {

    /**
     * TCP port the receiver thread binds its server socket to when it starts.
     */
    public int getReceiverPort();

    public void record(WSAxisCallData callData);

}
