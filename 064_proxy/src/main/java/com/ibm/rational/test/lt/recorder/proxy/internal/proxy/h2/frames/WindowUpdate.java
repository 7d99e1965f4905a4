/*
 * Decodes and encodes the payload of an HTTP/2 WINDOW_UPDATE frame, which holds one 31-bit window
 * size increment. getOutputStream hands out a fresh in-memory buffer for a read step. getTarget
 * fixes that step at the four bytes the parent frame declares. stateComplete turns the collected
 * bytes into windowsSizeIncrement, which toBuffer writes back out.
 */
package com.ibm.rational.test.lt.recorder.proxy.internal.proxy.h2.frames;

import com.ibm.rational.test.lt.http.common.util.BufferUtils;
import com.ibm.rational.test.lt.recorder.proxy.h2.IFramePayload;
import com.ibm.rational.test.lt.recorder.proxy.h2.IRecorderFrame;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class WindowUpdate extends BasicFramePayload implements IFramePayload
{
    public int windowsSizeIncrement;

    private ByteArrayOutputStream bos;

    public WindowUpdate(IRecorderFrame parent) {
        super(parent);
        init();
    }

    @Override
    public void toBuffer(OutputStream os) throws IOException
    {
        BufferUtils.writeInt31(os, windowsSizeIncrement);
    }

    @Override
    protected void stateComplete(int bytesRead) throws IOException
    {
        byte[] b = bos.toByteArray();

        // Builds a big-endian int from the four bytes, and the mask drops the reserved top bit;
        // for example, bytes 0x80 0x00 0x00 0x05 give 5.
        windowsSizeIncrement = ((b[0] & 0xFF) << 24 | (b[1] & 0xFF) << 16 | (b[2] & 0xFF) << 8 | (b[3] & 0xFF)) & 0x7FFFFFFF;
    }

    @Override
    protected int getTarget(int step)
    {
        // Any payload length other than four is rejected here, so stateComplete can index b[0] to
        // b[3].
        if (parent.getFramePayloadLen() != 4)
            throw new IllegalStateException("Frame payload len for WindowUpdate should be 4");
        return parent.getFramePayloadLen();
    }

    @Override
    protected OutputStream getOutputStream(int step)
    {
        bos = new ByteArrayOutputStream();
        return bos;
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();

        sb.append("WINDOW_UPDATE ").append("Stream: ").append(parent.getStream()).append(" len: ").append(parent.getFramePayloadLen());
        sb.append(" windowsSizeIncrement: ").append(windowsSizeIncrement);
        sb.append("\n");

        return sb.toString();
    }
}
