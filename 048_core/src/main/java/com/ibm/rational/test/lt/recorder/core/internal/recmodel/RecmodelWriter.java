/*
 * Writes a recording as two files: a packet file of serialized packets and an attachment data file
 * that reports statistics. The constructor writes a header made of Utils.MAGIC and a zero
 * eight-byte footer offset, then packets are appended through a buffered context object stream.
 * close appends an EndPacket and, optionally, the footer object from the writer observer, and
 * patches the header's offset to point at that footer, where RecmodelReader.readSession finds it.
 * The write methods and close are synchronized on the writer.
 */
package com.ibm.rational.test.lt.recorder.core.internal.recmodel;

import com.ibm.rational.test.lt.recorder.core.internal.IPacketAttachmentProvider;
import com.ibm.rational.test.lt.recorder.core.internal.RecorderLog;
import com.ibm.rational.test.lt.recorder.core.internal.contextstream.ContextObjectOutputStream;
import com.ibm.rational.test.lt.recorder.core.internal.recmodel.attachment.ReadWriteAttachmentFile;
import com.ibm.rational.test.lt.recorder.core.internal.recmodel.attachment.ReadWriteAttachmentFileWithStats;
import com.ibm.rational.test.lt.recorder.core.io.IPacketOutputStream;
import com.ibm.rational.test.lt.recorder.core.io.IRecorderPacketReference;
import com.ibm.rational.test.lt.recorder.core.io.IRecorderPacketReferenceSource;
import com.ibm.rational.test.lt.recorder.core.packet.IPacketAttachment;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.nio.channels.FileChannel;

public class RecmodelWriter implements IPacketOutputStream, IPacketAttachmentProvider, IRecorderPacketReferenceSource {
    /**
     * Byte offset of the footer-offset field, directly after the signature written by writeHeader.
     */
    private static final long PERSISTED_SESSION_POS_POSITION = Utils.MAGIC.length;
    
    private ContextObjectOutputStream packetOutputStream;
    private ReadWriteAttachmentFile attachmentFile;
    private File packetFile;
    private IRecmodelStatObserver statObserver;
    private IRecmodelWriterObserver writerObserver;
    /**
     * The raw stream is kept beside the object stream so that its channel can report and change
     * file positions.
     */
    private FileOutputStream packetFileOutputStream;

    public RecmodelWriter(File file, IRecmodelWriterObserver writerObserver, IRecmodelStatObserver statObserver) throws IOException {
        this.writerObserver = writerObserver;
        this.statObserver = statObserver;
        this.packetFile = file;
        this.packetFileOutputStream = new FileOutputStream(Utils.getPacketFile(file));
        try {
            this.attachmentFile = new ReadWriteAttachmentFileWithStats(Utils.getDataFile(file), statObserver);
            writeHeader();
            // Created after writeHeader, so the object stream starts after the header bytes.
            this.packetOutputStream = new ContextObjectOutputStream(new BufferedOutputStream(packetFileOutputStream));
        } catch (IOException e) {
            // If the attachment file or the header cannot be created, the packet file is closed
            // before the exception is rethrown.
            packetFileOutputStream.close();
            throw e;
        }
    }


    public synchronized void close() throws IOException {
        Object footerObject = null;
        if (writerObserver != null) {
            try {
                // A failure here is logged and the recording is closed without a footer, so
                // readSession later returns null for it.
                footerObject = writerObserver.getFooterObject();
            } catch (Throwable t) {
                RecorderLog.logError("An internal error occurred while persisting the recording session state. The recording will be unusable", t);
            }
        }
        try {
            packetOutputStream.writeContextObject(new EndPacket(), null);
            // The end marker is written before the footer, so readers stop before they reach the
            // footer bytes.
            if (footerObject != null) {
                writeInformation(footerObject);
            }
            packetOutputStream.close();
        }
        finally {
            try {
                try {
                    packetFileOutputStream.close();
                } finally {
                    attachmentFile.close();
                }
            }
            finally {
                // The observer is notified even when writing or closing the files failed.
                if (writerObserver != null) {
                    writerObserver.closed(this);
                }
            }
        }
    }

    private void writeInformation(Object footer) throws IOException {
        // We will manage the channel position manually, so we need to flush
        packetOutputStream.flush();
        FileChannel channel = packetFileOutputStream.getChannel();
        // pos is where the footer starts; for example, if the packets end at byte 5000, the header
        // field is later set to 5000.
        long pos = channel.position();
        // Allocate a new stream for this operation
        ObjectOutputStream oos = new ObjectOutputStream(new BufferedOutputStream(packetFileOutputStream));
        oos.writeObject(footer);
        // The footer must reach the file before the channel moves, or its buffered bytes would be
        // written over the header.
        oos.flush();
        // skip the magic
        channel.position(PERSISTED_SESSION_POS_POSITION);
        DataOutputStream dos = new DataOutputStream(packetFileOutputStream);
        // Overwrites the zero placeholder in place; the unbuffered DataOutputStream writes the
        // eight bytes at once.
        dos.writeLong(pos);
    }

    private void writeHeader() throws IOException {
        DataOutputStream dos = new DataOutputStream(packetFileOutputStream);
        dos.write(Utils.MAGIC);
        // Zero marks an unfinished recording until close patches in the footer offset.
        dos.writeLong(0L);
    }

    public synchronized void writePacket(IRecorderPacket p) throws IOException {
        packetOutputStream.writeContextObject(p, p.getPacketType());
        statObserver.addStat(p);
    }

    public synchronized IRecorderPacketReference writeReferenceablePacket(IRecorderPacket p) throws IOException {
        // Flushing first makes the channel position equal to where this packet's bytes begin, so
        // the returned reference carries the exact offset.
        packetOutputStream.flush();
        long pos = packetFileOutputStream.getChannel().position();
        packetOutputStream.writeContextObject(p, p.getPacketType());
        statObserver.addStat(p);
        return new WriteRecorderPacketReference(pos, this, p);
    }
    
    public File[] getProducedFiles() {
        try {
            // Utils.getPacketFile can throw IOException, in which case no files are reported.
            return new File[] { Utils.getPacketFile(packetFile), attachmentFile.getFile() };
        } catch (IOException e) {
            return new File[] {};
        }
    }
    
    public IPacketAttachment createPacketAttachment() {
        return attachmentFile.createPacketAttachment();
    }

    public int getPacketAttachmentId(IPacketAttachment packetAttachment) {
        return attachmentFile.getPacketAttachmentId(packetAttachment);
    }

    public IRecorderPacketReference fromHandle(long handle) {
        // Packets cannot be read back from the writer, so handles only go one way here.
        throw new UnsupportedOperationException("Use a reader to read back a packet");
    }

    public long toHandle(IRecorderPacketReference ref) {
        return ((WriteRecorderPacketReference)ref).getPosition();
    }
}
