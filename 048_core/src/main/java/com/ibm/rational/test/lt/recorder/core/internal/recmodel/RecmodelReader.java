/*
 * Reads a recording back from a packet file and a separate attachment data file. The packet file
 * holds a signature, an eight-byte footer offset and a sequence of serialized packets ended by an
 * EndPacket. The constructor validates the signature, skips the offset and wraps the rest in a
 * RecModelPacketInputStream bound to the attachment file; readPacket then returns packets in order
 * until the end marker. The static readSession path instead follows the footer offset to
 * deserialize the session summary that was written when recording finished.
 */
package com.ibm.rational.test.lt.recorder.core.internal.recmodel;

import com.ibm.rational.test.lt.recorder.core.internal.RecorderLog;
import com.ibm.rational.test.lt.recorder.core.internal.attachments.EmptyPacketAttachment;
import com.ibm.rational.test.lt.recorder.core.internal.attachments.LocalInputPacketAttachment;
import com.ibm.rational.test.lt.recorder.core.internal.attachments.LocalInputPartialPacketAttachment;
import com.ibm.rational.test.lt.recorder.core.internal.nobundleactivation.RecmodelContentDescriber;
import com.ibm.rational.test.lt.recorder.core.internal.recmodel.attachment.IContentInputStream;
import com.ibm.rational.test.lt.recorder.core.internal.recmodel.attachment.ReadAttachmentFile;
import com.ibm.rational.test.lt.recorder.core.internal.session.persistent.TerminatedRecordingSession;
import com.ibm.rational.test.lt.recorder.core.io.IPacketInputStream;
import com.ibm.rational.test.lt.recorder.core.packet.IPacketAttachment;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.nio.channels.FileChannel;
import java.util.Arrays;

public class RecmodelReader implements IPacketInputStream {
    
    protected final RecModelPacketInputStream packetInputStream;
    protected final ReadAttachmentFile attachmentFile;

    /**
     * Read the serialized information contained in the recording session file.
     *  
     * @param file
     * @return null if no information could be found
     */
    public static TerminatedRecordingSession readSession(File file) throws IOException {
        // Only the packet file is opened, since the footer lives there.
        FileInputStream packetFileInputStream = new FileInputStream(Utils.getPacketFile(file));
        try {
            readAndCheckMagic(packetFileInputStream);
            return readInformation(packetFileInputStream);
        }
        finally {
            packetFileInputStream.close();
        }
    }

    public RecmodelReader(File file) throws IOException {
        // Opened first, so the finally block below closes it again if any later step throws, and
        // nothing stays open after a failed construction.
        this.attachmentFile = new ReadAttachmentFile(Utils.getDataFile(file));
        FileInputStream packetFileInputStream = null;
        boolean opened = false;
        try {
            packetFileInputStream = new FileInputStream(Utils.getPacketFile(file));
            readAndCheckMagic(packetFileInputStream);
            // Sequential reading starts right after the footer offset, which only readSession
            // uses.
            skipFooterPosition(packetFileInputStream);
            this.packetInputStream = new RecModelPacketInputStream(attachmentFile, adjustPacketFileInputStream(packetFileInputStream));
            opened = true;
        }
        finally {
            if (!opened) {
                try {
                    if (packetFileInputStream != null) packetFileInputStream.close();
                }
                finally {
                    attachmentFile.close();
                }
            }
        }
    }
    
    private void skipFooterPosition(InputStream is) throws IOException {
        is.skip(8L);
    }

    /**
     * Possibly adjusts the InputStream and returns a wrapper if necessary.
     */
    protected InputStream adjustPacketFileInputStream(FileInputStream fis) {
        // Called from the constructor before any subclass constructor body runs;
        // RecmodelSeekReader overrides it to keep the raw stream so that channel positions match
        // read positions.
        return new BufferedInputStream(fis);
    }

    private static short readMagic(InputStream is) throws IOException {
        byte[] buf = new byte[Utils.MAGIC.length];
        int n = is.read(buf);
        if (n == buf.length){
            // The newer signature is followed by an explicit two-byte version number; the older
            // signature implies version 1.
            if(Arrays.equals(buf, RecmodelContentDescriber.MAGIC_Vn)){
                DataInputStream dis = new DataInputStream(is);
                return dis.readShort();
            }
            if(Arrays.equals(buf, RecmodelContentDescriber.MAGIC)){
                return 1;
            }
        }
        // A short read or an unknown signature yields 0, which readAndCheckMagic rejects.
        return 0;
    }
    
    private static void readAndCheckMagic(InputStream is) throws IOException {
        short v = readMagic(is);
        // Only version 1 passes: 0 means no recognised signature, and a higher version read after
        // the newer signature is refused.
        if(v < 1){
            throw new IOException("This file is not a recsession file");
        }
        if(v > 1){
            throw new IOException("recsession");
        }
    }

    public void close() throws IOException {
        try {
            packetInputStream.close();
        }
        finally {
            attachmentFile.close();
        }
    }

    public IRecorderPacket readPacket() throws IOException, ClassNotFoundException {
        try {
            Object o = packetInputStream.readContextObject();
            // The EndPacket marker and a stream that ends without it both map to null, so callers
            // get a single end-of-stream signal.
            if (o instanceof EndPacket) return null;
            else return (IRecorderPacket)o;
        }
        catch (EOFException e) {
            return null;
        }
    }

    public IPacketAttachment getPartialPacketAttachment(IPacketAttachment attachment, InputStream packetAttachmentInputStream) {
        // Together, these four checks require that both the attachment and its content stream came
        // from this reader's attachment file; any mismatch raises IllegalArgumentException.
        if (!(attachment instanceof LocalInputPacketAttachment)) {
            throw new IllegalArgumentException("Attachment has not been obtained through this packet input stream (type: " + attachment.getClass() + ")");
        }
        LocalInputPacketAttachment a = (LocalInputPacketAttachment)attachment;
        if (a.getStreamResolver() != attachmentFile) {
            throw new IllegalArgumentException("Attachment has not been obtained through this packet input stream (type: " + attachment.getClass() + ")");
        }
        if (!(packetAttachmentInputStream instanceof IContentInputStream)) {
            throw new IllegalArgumentException("InputStream has not been obtained through the specified attachment");
        }
        IContentInputStream acis = (IContentInputStream)packetAttachmentInputStream;
        if (acis.getReadAttachmentFile() != a.getStreamResolver()) {
            throw new IllegalArgumentException("InputStream has not been obtained through the specified attachment");
        }
        // A fully consumed stream leaves nothing to resume, so an empty attachment is returned;
        // otherwise the new attachment resumes at the stream's current block index and its offset
        // within that block.
        if (acis.isEndOfContentReached()) {
            return new EmptyPacketAttachment();
        }
        else {
            return new LocalInputPartialPacketAttachment(
                attachmentFile, a.getId(), acis.getCurrentBlockIndex(), acis.getCurrentBlockOffset());
        }
    }

    private static TerminatedRecordingSession readInformation(FileInputStream fis) throws IOException {
        DataInputStream dis = new DataInputStream(fis);
        long confPos = dis.readLong();
        // Zero is the placeholder the writer leaves until its close writes the footer, so an
        // unfinished or interrupted recording has no session information.
        if (confPos == 0L) return null; // not finished recording
        // The DataInputStream is unbuffered, so exactly the eight offset bytes were consumed.
        // Moving the channel then repositions the FileInputStream itself: an offset of 5000 makes
        // the next read start at byte 5000.
        FileChannel channel = fis.getChannel();
        channel.position(confPos);
        // A fresh ObjectInputStream matches the separate ObjectOutputStream the writer used for
        // the footer; an unknown class is logged and treated as no information.
        ObjectInputStream ois = new ObjectInputStream(new BufferedInputStream(fis));
        try {
            return (TerminatedRecordingSession) ois.readObject();
        }
        catch (ClassNotFoundException e) {
            RecorderLog.logError(e);
            return null;
        }
    }
}
