/*
 * Splits each proxy send or receive packet larger than the configured chunk size into several
 * packets of the same direction and connection, and passes every other packet to the base
 * converter unchanged. initialize reads chunkSize and maxChunks from the configuration, both
 * defaulting to 0. writePacket copies chunkSize bytes at a time into new packets built by copie
 * and sends each one on, with the last packet taking the remainder. When maxChunks is not 0, it
 * caps how many packets one original becomes.
 */
package com.ibm.rational.test.lt.testgen.http.common.core.internal.converter;

import com.ibm.rational.test.lt.recorder.core.io.IRecorderPacketReference;
import com.ibm.rational.test.lt.recorder.core.packet.IPacketAttachment;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.IProxyDataPacket;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxyDataPacket;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxyReceivePacket;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxySendPacket;
import com.ibm.rational.test.lt.testgen.core.conversion.BasePacketConverter;
import com.ibm.rational.test.lt.testgen.core.conversion.IPacketConverterContext;
import com.ibm.rational.test.lt.testgen.core.store.ConvertedAttachmentOutputStream;

import java.io.IOException;
import java.io.InputStream;

import org.eclipse.core.runtime.CoreException;

/**
 * Splits the data packet in a connection in more than one packet.
 */
public class PacketSplitter extends BasePacketConverter {

    public static final String ID = "com.ibm.rational.test.lt.testgen.http.common.core.packetSplitter";

    private static final String CHUNK_SIZE = "chunkSize";
    private static final String MAX_CHUNKS = "maxChunks";

    /**
     * Number of bytes per split packet.
     */
    private int chunkSize;
    /**
     * Upper limit on the packets one original is split into; 0 means no limit.
     */
    private int maxChunks;

    @Override
    public void initialize(IPacketConverterContext context) throws CoreException {
        super.initialize(context);

        chunkSize = context.getConfiguration().getInteger(CHUNK_SIZE, 0);
        maxChunks = context.getConfiguration().getInteger(MAX_CHUNKS, 0);
    }

    @Override
    public void writePacket(IRecorderPacketReference recorderPacket,
                                long minPendingPacketTime) throws IOException {
        try {
            IRecorderPacket packet = recorderPacket.getRecorderPacket();
            if (packet instanceof IProxyDataPacket) {
                IProxyDataPacket proxyPacket = (IProxyDataPacket) packet;
                long size = proxyPacket.getSize();
                // A chunk size of 0 disables the splitting
                if (chunkSize > 0 &&  size >  chunkSize ) {
                    //
                    // Break packet into individual packets
                    //
                    InputStream is = proxyPacket.createInputStream();
                    try {
                    byte[] buf = new byte[chunkSize];

                    int i = 0;
                    // For 2500 bytes with chunkSize 1000 and maxChunks 0, the loop emits 1000 and
                    // 1000 and leaves 500 for the final packet. With maxChunks 2 it stops after
                    // one chunk and the final packet takes 1500; with maxChunks 1 it never runs.
                    while (size > chunkSize && (maxChunks == 0 || i < maxChunks - 1)) {
                        // Split the data packet of this chunk size
                        ProxyDataPacket newpacket = copie(proxyPacket, i);

                        ConvertedAttachmentOutputStream os = (ConvertedAttachmentOutputStream)
                                                         newpacket.getPacketAttachment().getOutputStream();
                        // read may return fewer than chunkSize bytes; size is reduced by the count
                        // actually read, and the loop reads again.
                        int bytesRead = is.read(buf);
                        os.write(buf, 0, bytesRead);
                        newpacket.addToSize(bytesRead);
                        os.close();
                        size -= bytesRead;

                        super.writePacket(getContext().createPacketReference(newpacket),
                                                                          minPendingPacketTime);
                        i++;
                    }

                    // The final packet copies whatever the stream still holds and is credited with
                    // the remaining size count.
                    if (size != 0) {
                        // Write final packet with remaining data
                        ProxyDataPacket newpacket = copie(proxyPacket, i);
                        ConvertedAttachmentOutputStream os = (ConvertedAttachmentOutputStream)
                                                      newpacket.getPacketAttachment().getOutputStream();
                        os.write(proxyPacket.getPacketAttachment(), is);
                        newpacket.addToSize(size);
                        os.close();
                        super.writePacket(getContext().createPacketReference(newpacket),
                                                                          minPendingPacketTime);
                    }

                    // The original packet has been replaced by its chunks, so it is not passed on
                    // below.
                    return;
                    } finally {
                        is.close();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.writePacket(recorderPacket, minPendingPacketTime);
    }


    /**
     * Make a copy of existing packet
     * @param proxyPacket
     * @param index offset added to the start timestamp
     * @return new packet
     * @throws Exception
     */
    private ProxyDataPacket copie(IProxyDataPacket proxyPacket, int index) throws Exception {
        ProxyDataPacket newPacket;
        if (proxyPacket instanceof ProxyReceivePacket) {
            newPacket = new ProxyReceivePacket((int) proxyPacket.getConnectionId(),
                                            proxyPacket.getRecorderId());
        } else if (proxyPacket instanceof ProxySendPacket) {
            newPacket = new ProxySendPacket((int) proxyPacket.getConnectionId(),
                                            proxyPacket.getRecorderId());
        } else {
            // Only receive and send proxy packets can be copied; this plain Exception is caught in
            // writePacket.
            throw new Exception();
        }

        newPacket.setTimeLeaving(proxyPacket.getEndTimestamp());
        // Keep order by adjusting timestamps
        newPacket.setTimeEntering(proxyPacket.getStartTimestamp() + index);
        IPacketAttachment attachment = getContext().createPacketAttachment();
        // The size starts at 0, and writePacket adds the bytes it writes.
        newPacket.setContent(attachment, 0L);

        return newPacket;
    }

}
