package com.ibm.rational.test.lt.recorder.proxy.h2;

import com.ibm.rational.test.lt.http.common.frames.IFrame;

/**
 * A frame with its payload and the connection settings it was read under.
 */
public interface IRecorderFrame extends IFrame {

    IFramePayload getFramePayload();

    /**
     * Provides the connection context
     * 
     * @return the context that contains headers settings and information regarding connection 
     */
    public IConnectionSettings getConnectionSettings();

    /**
     * Tells if the frame ends its stream (the END_STREAM flag of DATA and HEADERS frames)
     */
    public boolean isEndStream();
}
