/*
 * A packet converter that cuts large proxy data packets into smaller packets before passing them
 * on. initialize reads chunkSize and maxChunks from the configuration. writePacket streams the
 * content of any IProxyDataPacket larger than chunkSize into new packets built by copie, and
 * forwards each one through the base class's writePacket. Packets of other types, packets no
 * larger than chunkSize, and all packets when chunkSize is 0 go on unchanged. If an exception is
 * caught, its stack trace is printed and the original packet is forwarded whole.
 */
package com.ibm.rational.test.lt.testgen.http.common.core.internal.converter;

import com.ibm.rational.test.lt.recorder.core.io.IRecorderPacketReference;
import com.ibm.rational.test.lt.recorder.core.packet.IPacketAttachment;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.http.common.core.internal.proxydata.ProxyDataPacket;
import com.ibm.rational.test.lt.recorder.http.common.core.internal.proxydata.ProxyReceivePacket;
import com.ibm.rational.test.lt.recorder.http.common.core.internal.proxydata.ProxySendPacket;
import com.ibm.rational.test.lt.recorder.http.common.core.proxydata.IProxyDataPacket;
import com.ibm.rational.test.lt.testgen.core.conversion.BasePacketConverter;
import com.ibm.rational.test.lt.testgen.core.conversion.IPacketConverterContext;
import com.ibm.rational.test.lt.testgen.core.store.ConvertedAttachmentOutputStream;

import java.io.IOException;
import java.io.InputStream;

import org.eclipse.core.runtime.CoreException;

public class PacketSpliter extends BasePacketConverter {

    /**
     * ID of the converter
     */
    public static final String ID = "com.ibm.rational.test.lt.testgen.http.common.core.packetSplitter";

    private static final String CHUNK_SIZE ="chunkSize";

    private static final String MAX_CHUNKS ="maxChunks";

    private int chunkSize;
    private int maxChunks;

    
    @Override
    public void initialize(IPacketConverterContext context) throws CoreException {
        super.initialize(context);

        // A missing or zero chunkSize turns splitting off, because writePacket requires chunkSize
        // > 0.
        chunkSize =context.getConfiguration().getInteger(CHUNK_SIZE,0);
        // A maxChunks of 0 puts no limit on the number of pieces.
        maxChunks =context.getConfiguration().getInteger(MAX_CHUNKS,0);
    }


    @Override
    public void writePacket(IRecorderPacketReference ref, long minPendingPacketTime) throws IOException {
        try{
            IRecorderPacket packet = ref.getRecorderPacket();
            if (packet instanceof IProxyDataPacket) {
                IProxyDataPacket proxyPacket = (IProxyDataPacket) packet;
                long size = proxyPacket.getSize();
                if ((chunkSize>0) && (size>chunkSize)){
                    InputStream inputStream=proxyPacket.createInputStream();
                    try {
                    byte[] buf =new byte[chunkSize];
                    int i=0;
                    // The loop keeps one piece back for the remainder. With size 2500, chunkSize
                    // 1000 and maxChunks 0, it writes 1000 and then 1000, stops at size 500, and
                    // the last piece takes those 500. With maxChunks 2 it stops after i=0, so one
                    // piece of 1000 and a last piece of 1500 are written, giving at most maxChunks
                    // pieces in total.
                    while ((size>chunkSize) && ((maxChunks == 0) || (i<maxChunks-1))){
                        ProxyDataPacket newpacket = copie(proxyPacket,i);
                        ConvertedAttachmentOutputStream outputStream=(ConvertedAttachmentOutputStream)newpacket.getPacketAttachment().getOutputStream();
                        // read may return fewer bytes than chunkSize, so the piece's size and the
                        // remaining size both use readCount.
                        int readCount=inputStream.read(buf);
                        outputStream.write(buf, 0, readCount);
                        newpacket.addToSize(readCount);
                        outputStream.close();
                        size-=readCount;
                        super.writePacket(getContext().createPacketReference(newpacket), minPendingPacketTime);

                        i++;
                    }
                    // The last piece copies whatever is left in the stream in one write and takes
                    // the tracked remaining size.
                    if (size!=0){
                        ProxyDataPacket newpacket = copie(proxyPacket,i);
                        ConvertedAttachmentOutputStream outputStream=(ConvertedAttachmentOutputStream)newpacket.getPacketAttachment().getOutputStream();
                        outputStream.write(proxyPacket.getPacketAttachment(), inputStream);
                        newpacket.addToSize(size);
                        outputStream.close();
                        super.writePacket(getContext().createPacketReference(newpacket), minPendingPacketTime);
                    }
                    // Returning here keeps the original, unsplit packet from also being forwarded.
                    return;
                    } finally {
                        inputStream.close();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.writePacket(ref, minPendingPacketTime);
    }
  

    /**
     * Builds an empty packet in the same direction as the source, receive or send, with the same
     * connection id and recorder id and the same end time. The start time is shifted by
     * rangeOffset, so pieces 0, 1 and 2 get start, start+1 and start+2. The new attachment starts
     * at size 0 and is filled by the caller. Any other packet type throws, and writePacket catches
     * that exception.
     */
    private ProxyDataPacket copie(IProxyDataPacket proxyPacket, int rangeOffset) throws Exception {
        ProxyDataPacket packet;
        if (proxyPacket instanceof ProxyReceivePacket){
            packet=new ProxyReceivePacket((int)proxyPacket.getConnectionId(),proxyPacket.getRecorderId());
        } else if (proxyPacket instanceof ProxySendPacket){
            packet=new ProxySendPacket((int)proxyPacket.getConnectionId(),proxyPacket.getRecorderId());
        } else {
            throw new Exception();
        }
        packet.setTimeLeaving(proxyPacket.getEndTimestamp());
        packet.setTimeEntering(proxyPacket.getStartTimestamp()+rangeOffset);
        IPacketAttachment attachment=getContext().createPacketAttachment();
        packet.setContent(attachment, 0L);
        return packet;
    }
}
