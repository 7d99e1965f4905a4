/*
 * Holds one HTTP/2 connection's SETTINGS values together with the HPACK encoder and decoder for
 * its header blocks. Every getter call returns the same encoder and decoder instances. This
 * matters because HPACK dynamic tables change with each block, so all header blocks of a
 * connection must pass through one decoder in arrival order. The setters only store the new int;
 * the encoder and decoder keep the table sizes they were built with.
 */
package com.ibm.rational.test.lt.recorder.proxy.h2;

import com.twitter.hpack.Decoder;
import com.twitter.hpack.Encoder;

public class ConnectionSettings implements IConnectionSettings {
    
    /**
     * The HTTP/2 header table starts at 4096 bytes; 65536 is used here, and it also sizes the
     * encoder and decoder tables.
     */
    private int     headerTableSize         = 65536;
    /**
     * 1 allows server push; the protocol accepts only 0 or 1.
     */
    private int     enablePush              = 1;
    private int     maxConcurrentStreams    = 1000;
    /**
     * 65535 is the protocol's initial flow-control window, and 16384 is its default and smallest
     * legal maximum frame payload.
     */
    private int     initialWindowSize       = 65535;
    private int     maxFrameSize            = 16384;
    /**
     * Integer.MAX_VALUE leaves the header list size effectively unlimited for the decoder.
     */
    private int     headerListSize          = Integer.MAX_VALUE;

    private Encoder encoder;
    /**
     * Field initializers run in declaration order, so headerListSize and headerTableSize already
     * hold their defaults here; moving this line above them would build the decoder with zeros.
     */
    private Decoder decoder                 = new Decoder(headerListSize, headerTableSize);
    
    public ConnectionSettings() {
        // The constructor body runs after all field initializers, so the encoder gets the 65536
        // table size.
        encoder = new Encoder(headerTableSize);
    }

    /* (non-Javadoc)
     * @see com.ibm.rational.test.lt.recorder.proxy.h2.IConnectionSettings#getEncoder()
     */
    @Override
    public Encoder getEncoder() {
        return encoder;
    }

    /* (non-Javadoc)
     * @see com.ibm.rational.test.lt.recorder.proxy.h2.IConnectionSettings#getDecoder()
     */
    @Override
    public Decoder getDecoder() {
        return decoder;
    }
    
    /* (non-Javadoc)
     * @see com.ibm.rational.test.lt.recorder.proxy.h2.IConnectionSettings#getHeaderTableSize()
     */
    @Override
    public int getHeaderTableSize() {
        return headerTableSize;
    }

    /* (non-Javadoc)
     * @see com.ibm.rational.test.lt.recorder.proxy.h2.IConnectionSettings#setHeaderTableSize(int)
     */
    @Override
    public void setHeaderTableSize(int headerTableSize) {
        this.headerTableSize = headerTableSize;
    }

    /* (non-Javadoc)
     * @see com.ibm.rational.test.lt.recorder.proxy.h2.IConnectionSettings#getEnablePush()
     */
    @Override
    public int getEnablePush() {
        return enablePush;
    }

    /* (non-Javadoc)
     * @see com.ibm.rational.test.lt.recorder.proxy.h2.IConnectionSettings#setEnablePush(int)
     */
    @Override
    public void setEnablePush(int enablePush) {
        this.enablePush = enablePush;
    }

    /* (non-Javadoc)
     * @see com.ibm.rational.test.lt.recorder.proxy.h2.IConnectionSettings#getMaxConcurrentStreams()
     */
    @Override
    public int getMaxConcurrentStreams() {
        return maxConcurrentStreams;
    }

    /* (non-Javadoc)
     * @see com.ibm.rational.test.lt.recorder.proxy.h2.IConnectionSettings#setMaxConcurrentStreams(int)
     */
    @Override
    public void setMaxConcurrentStreams(int maxConcurrentStreams) {
        this.maxConcurrentStreams = maxConcurrentStreams;
    }

    /* (non-Javadoc)
     * @see com.ibm.rational.test.lt.recorder.proxy.h2.IConnectionSettings#getInitialWindowSize()
     */
    @Override
    public int getInitialWindowSize() {
        return initialWindowSize;
    }

    /* (non-Javadoc)
     * @see com.ibm.rational.test.lt.recorder.proxy.h2.IConnectionSettings#setInitialWindowSize(int)
     */
    @Override
    public void setInitialWindowSize(int initialWindowSize) {
        this.initialWindowSize = initialWindowSize;
    }

    /* (non-Javadoc)
     * @see com.ibm.rational.test.lt.recorder.proxy.h2.IConnectionSettings#getMaxFrameSize()
     */
    @Override
    public int getMaxFrameSize() {
        return maxFrameSize;
    }

    /* (non-Javadoc)
     * @see com.ibm.rational.test.lt.recorder.proxy.h2.IConnectionSettings#setMaxFrameSize(int)
     */
    @Override
    public void setMaxFrameSize(int maxFrameSize) {
        this.maxFrameSize = maxFrameSize;
    }

    /* (non-Javadoc)
     * @see com.ibm.rational.test.lt.recorder.proxy.h2.IConnectionSettings#getHeaderListSize()
     */
    @Override
    public int getHeaderListSize() {
        return headerListSize;
    }

    /* (non-Javadoc)
     * @see com.ibm.rational.test.lt.recorder.proxy.h2.IConnectionSettings#setHeaderListSize(int)
     */
    @Override
    public void setHeaderListSize(int headerListSize) {
        this.headerListSize = headerListSize;
    }
    


}
