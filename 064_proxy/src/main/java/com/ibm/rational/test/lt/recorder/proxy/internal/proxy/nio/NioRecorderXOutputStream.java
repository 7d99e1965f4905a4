/*
 * Output stream decorator that reports every chunk written through it to the recorder, as send or
 * receive data depending on its direction, before passing the same bytes on to the wrapped stream.
 * Recording depends on the connection context at each write, while forwarding always happens.
 */
package com.ibm.rational.test.lt.recorder.proxy.internal.proxy.nio;

import com.ibm.rational.test.lt.recorder.proxy.internal.proxy.Way;
import com.ibm.rational.test.lt.recorder.proxy.modifiers.IConnectionContext;
import com.ibm.rational.test.lt.recorder.proxy.streams.IXOutputStream;

import java.io.IOException;

public class NioRecorderXOutputStream implements IXOutputStream {

    private IConnectionContext connectionContext;
    private Way way;
    private IXOutputStream os;
    private NioProxyRecorder recorder;

    public NioRecorderXOutputStream(IConnectionContext connectionContext,
            Way way, IXOutputStream os, NioProxyRecorder recorder) {
        super();
        this.connectionContext = connectionContext;
        this.way = way;
        this.os = os;
        this.recorder = recorder;
    }

	/**
	 * Delegates with the whole array, so a null array throws before anything is recorded or
	 * forwarded.
	 */
	public void write(long startTimestamp, byte[] b) throws IOException {
        write(startTimestamp, b, 0, b.length);
    }

	public void write(long startTimestamp, byte[] b, int off, int len) throws IOException {
        // Checked on every write, so recording can start or stop mid-connection without affecting
        // the forwarded bytes.
        if (connectionContext.shouldRecord()) {
            if (way == Way.SEND) {
				recorder.sendData(connectionContext.getConnection(), startTimestamp, b, off, len);
            } else {
				recorder.receiveData(connectionContext.getConnection(), startTimestamp, b, off, len);
            }
        }
        os.write(startTimestamp, b, off, len);        
    }

    /**
     * Only closes the wrapped stream; the recorder's close packet is written elsewhere.
     */
    public void close() throws IOException {
        os.close();
    }

}
