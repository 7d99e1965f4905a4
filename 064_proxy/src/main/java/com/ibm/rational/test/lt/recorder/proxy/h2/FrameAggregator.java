/*
 * Splits a byte stream into HTTP/2 frames by alternating between two states of
 * AbstractStateBufferedOutputStream. Even states gather a 9-byte frame header, and odd states
 * stream the payload into the frame's own payload object. When a header completes, a RecorderFrame
 * is built from it; when its payload completes, the frame goes to the listener. Each payload state
 * relies on the frame set by the header state before it.
 */
package com.ibm.rational.test.lt.recorder.proxy.h2;

import com.ibm.rational.test.lt.recorder.proxy.internal.proxy.h2.AbstractStateBufferedOutputStream;
import com.ibm.rational.test.lt.recorder.proxy.internal.proxy.h2.frames.RecorderFrame;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class FrameAggregator extends AbstractStateBufferedOutputStream {
    
    public interface IFrameListener {
        public void newFrame(IRecorderFrame frame);
    }

    private IConnectionSettings     connectionSettings;
    private RecorderFrame           frame;
    private IFrameListener          frameListener;
    private ByteArrayOutputStream   bos;
    
    public FrameAggregator(IConnectionSettings connectionSettings, IFrameListener frameListener) {
        this.connectionSettings = connectionSettings;
        this.frameListener = frameListener;

        init();
    }
    

    @Override
    protected final void stateComplete(int state)  throws IOException {
        byte t[] = bos.toByteArray();
        if ((state % 2) == 0) {
            // Decodes the 24-bit length, the type, the flags and the 31-bit stream id; the mask
            // drops the reserved top bit. For example, bytes 00 00 0C 01 04 00 00 00 03 give
            // length 12, type 1, flags 4 and stream 3.
            int flen = ((t[0] & 0xFF) <<16) | ((t[1] & 0xFF) << 8) | (t[2] & 0xFF);
            int ftype = t[3] & 0xFF;
            int fflag = t[4] & 0xFF;
            int fstream = (((t[5] & 0xFF) << 24) | ((t[6] & 0xFF) << 16) | ((t[7] & 0xFF) << 8) | (t[8] & 0xFF)) & 0x7FFFFFFF;
            frame = new RecorderFrame(connectionSettings, flen, ftype, fflag, fstream);

        } else {
            frameListener.newFrame(frame);
        }
    }

    @Override
    protected final int getTarget(int state) {
        if ((state % 2) == 0) // Header
            return 9;
        else {
            // Type 32 always takes 15 payload bytes, whatever length the header gives.
            if (frame.getType() == 32)
                return 15 ;
            else
            return frame.getFramePayloadLen();  // Size according to header
        }
    }

    @Override
    protected final OutputStream getOutputStream(int state) {
        if ((state % 2) == 0)
        {
            // A fresh buffer is made for each header, so toByteArray in stateComplete yields only
            // that header's 9 bytes.
            bos = new ByteArrayOutputStream();
            return bos;
        }
        else
            return (AbstractStateBufferedOutputStream)frame.getFramePayload();
    }
    
    @Override
    public void write(int c)   throws IOException {
        super.write(c);
    }
    @Override
    public void write(byte[] b) throws IOException {
        super.write(b);
    }
    @Override
    public void write(byte[] b, int off, int len)  throws IOException{
        super.write(b, off, len);
    }

}
