/*
 * Contract for a connection's HTTP/2 settings values and the HPACK encoder and decoder that go
 * with them; FrameAggregator hands one instance to each RecorderFrame it builds, so frames of one
 * connection share it.
 */
package com.ibm.rational.test.lt.recorder.proxy.h2;

import com.twitter.hpack.Decoder;
import com.twitter.hpack.Encoder;

public interface IConnectionSettings {

    public abstract Encoder getEncoder();

    public abstract Decoder getDecoder();

    public abstract int getHeaderTableSize();

    public abstract void setHeaderTableSize(int headerTableSize);

    public abstract int getEnablePush();

    public abstract void setEnablePush(int enablePush);

    public abstract int getMaxConcurrentStreams();

    public abstract void setMaxConcurrentStreams(int maxConcurrentStreams);

    public abstract int getInitialWindowSize();

    public abstract void setInitialWindowSize(int initialWindowSize);

    public abstract int getMaxFrameSize();

    public abstract void setMaxFrameSize(int maxFrameSize);

    public abstract int getHeaderListSize();

    public abstract void setHeaderListSize(int headerListSize);

}
