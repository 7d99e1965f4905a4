/*
 * Buffers written bytes in memory until their count reaches a threshold parsed from a string, then
 * hands the backing array to a subscriber. When flowing is enabled, the buffered bytes are also
 * forwarded to another timestamped stream, stamped with the provider's last timestamp, and the
 * buffer is reset.
 */
package com.ibm.rational.test.lt.recorder.proxy.streams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class BufferedByteArrayOutputStream extends ByteArrayOutputStream {
	
	private IContentsSubscriber subscriber;
	
	private int nbBytes;
	
	private IXOutputStream flowStream;
	private boolean flowBytes;
	
	private BufferedByteArrayXOutputStream tpProvider;
	
	/**
	 * Checking at once means a threshold of 0, including a null or unparseable count, notifies the
	 * subscriber before any write.
	 */
	public BufferedByteArrayOutputStream(IContentsSubscriber subscriber, String nbBytes, IXOutputStream flowStream, boolean flowBytes, BufferedByteArrayXOutputStream tpProvider) {
		this.subscriber = subscriber;
		this.nbBytes = getILen(nbBytes);
				
		this.flowStream = flowStream;
		this.flowBytes = flowBytes;
		
		this.tpProvider = tpProvider;
		
		//SHOULD NOT BE ALLOWED: BUT CAN BE THE USE CASE, TO HAVE nb CAPTURE BYTES AT 0
		//TO IGNORE ALL OF IT
		this.checkForFlush();
	}
	
	public synchronized void write(byte[] b) {
		this.write(b, 0, b.length);
	}
	
	public synchronized void write(int b) {
		super.write(b);
		this.checkForFlush();
	}

    public synchronized void write(byte[] b, int off, int len) {
        super.write(b, off, len);
        this.checkForFlush();
    }
    
    private void checkForFlush() {
    	// The subscriber gets the whole backing array, which may be longer than count. Without
    	// flowing, or when the forward fails, the buffer is never reset, so every later write
    	// notifies again.
    	if(this.count>=this.nbBytes) {
    		this.subscriber.contentsCaptured(this.buf);
    		if(this.flowBytes) {
    			try {
					this.flowStream.write(this.tpProvider.getLastTimestamp(), this.buf, 0, this.count);
					this.reset();
				} catch (IOException e) {
					this.subscriber.getContext().getLog().logError(e);
				}
    		}
    	}
    }
    
    /**
     * Null or non-numeric text yields 0, e.g. "abc" gives 0.
     */
    private int getILen(String slen) {
		int ilen = 0;
		if(slen!=null) {
			try {
				ilen = Integer.parseInt(slen);
			}catch(NumberFormatException e) {
				ilen = 0;
			}
		}
		return ilen;
	}
}
