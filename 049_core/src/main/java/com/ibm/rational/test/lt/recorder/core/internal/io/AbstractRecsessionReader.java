/*
 * Opens a recorder session packet file, checks its header and hands out its packets one at a time.
 * The constructor reads the header in order from the raw file stream: magic bytes and format
 * version, an 8-byte footer position that is skipped, then a serialized encryption key for version
 * 3 and later or a 4-byte legacy header for version 2 and earlier. The caller's key must be
 * compatible with the stored one, and its decrypter is used for the rest of the file. The
 * remaining bytes pass through the overridable adjustPacketFileInputStream hook into a
 * RecsessionPacketInputStream, which readPacket drains until an EndPacket or end of file.
 */
package com.ibm.rational.test.lt.recorder.core.internal.io;

import com.ibm.rational.test.lt.recorder.core.internal.RecorderMessages;
import com.ibm.rational.test.lt.recorder.core.internal.attachments.EmptyPacketAttachment;
import com.ibm.rational.test.lt.recorder.core.internal.attachments.IAttachmentStreamResolver;
import com.ibm.rational.test.lt.recorder.core.internal.attachments.LocalInputPacketAttachment;
import com.ibm.rational.test.lt.recorder.core.internal.attachments.LocalInputPartialPacketAttachment;
import com.ibm.rational.test.lt.recorder.core.internal.io.attachment.IContentInputStream;
import com.ibm.rational.test.lt.recorder.core.internal.io.encrypt.IDecrypter;
import com.ibm.rational.test.lt.recorder.core.internal.io.persistent.EndPacket;
import com.ibm.rational.test.lt.recorder.core.internal.io.persistent.IEncryptionKey;
import com.ibm.rational.test.lt.recorder.core.internal.io.persistent.NullEncryptionKey;
import com.ibm.rational.test.lt.recorder.core.io.IPacketInputStream;
import com.ibm.rational.test.lt.recorder.core.packet.IPacketAttachment;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.core.util.FutureVersionException;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.util.Arrays;

/**
 * Default implementation of {@link IPacketInputStream}
 * 
 */
public class AbstractRecsessionReader implements IPacketInputStream {
    protected final IAttachmentStreamResolver attachmentStreamResolver;
    /**
     * Owns the file stream once construction succeeds, so close only needs to close this.
     */
    protected final RecsessionPacketInputStream packetInputStream;
    /**
     * Either 1 for the legacy magic or the stored short, which is never above 3.
     */
    protected final short version;
    
    protected AbstractRecsessionReader(File packetFile, IAttachmentStreamResolver attachmentStreamResolver, IEncryptionKey encryptionKey) throws IOException {
        this.attachmentStreamResolver = attachmentStreamResolver;
        FileInputStream packetFileInputStream = new FileInputStream(packetFile);
        // Stays false until the packet stream takes ownership, so the finally block closes the
        // file only when a header check or read fails.
        boolean opened = false;
        try {
            // The header is read from the unbuffered stream, because a buffer would read ahead
            // past the header and those bytes would be lost to the packet stream.
            version = checkMagicAndReadVersion(packetFileInputStream);
            skipFooterPosition(packetFileInputStream);
            IEncryptionKey actualEncryptionKey;
            // Files before version 3 carry no key and are treated as unencrypted.
            if(version >= 3) {
                actualEncryptionKey = readEncryptionKey(packetFileInputStream);
            } else {
                actualEncryptionKey = new NullEncryptionKey();
            }
            // Throws if a caller's key does not match the stored key, for example a plain key for
            // an encrypted file; the finally block still closes the file.
            if(!actualEncryptionKey.isCompatible(encryptionKey)) { // Verification of key
                throw new IllegalArgumentException("Specified encryption argument does not match actual stream encryption method");
            }
            // The decrypter comes from the caller's key, since the stored key is only used for the
            // compatibility check.
            IDecrypter decrypter = encryptionKey.toDecrypter();
            if(version <= 2)
                skipDeprecatedHeader(packetFileInputStream);
            // Subclasses override the hook to keep the stream unbuffered and capture its channel.
            packetInputStream = new RecsessionPacketInputStream(attachmentStreamResolver, adjustPacketFileInputStream(packetFileInputStream), decrypter);
            opened = true;
        } finally {
            if(!opened) {
                try {
                    // A failure on close is dropped so the exception from the header check reaches
                    // the caller.
                    packetFileInputStream.close();
                } catch (IOException e) {
                    // Keep the original exception
                }
            }
        }
    }

    /**
     * @param is Should not be wrapped into a BufferedInputStream
     * @return the key read from the stream
     * @throws IOException
     */
    protected static IEncryptionKey readEncryptionKey(InputStream is) throws IOException {
        // ObjectInputStream reads its own stream header before the single key object.
        ObjectInputStream ois = new ObjectInputStream(is);
        try {
            return (IEncryptionKey) ois.readObject();
        } catch (ClassNotFoundException e) { // Key class not available
            // A key class that cannot be loaded is reported as an IOException.
            throw new IOException("Unsupported encryption method", e);
        }
    }

    private void skipDeprecatedHeader(InputStream is) throws IOException {
        // Versions 1 and 2 have 4 bytes between the footer position and the first packet.
        is.skip(4); // Deprecated header of older versions
    }
    
    protected static void skipFooterPosition(InputStream is) throws IOException {
        // The reader starts at the first packet, so the footer offset is not needed.
        is.skip(8); // Footer position
    }

    /**
     * Adjusts the input stream of the packet file before it is encapsulated by a {@link RecsessionPacketInputStream}.
     * 
     * @param fis -
     * @return the adjusted input stream
     */
    protected InputStream adjustPacketFileInputStream(FileInputStream fis) {
        // Buffering is fine for pure sequential reading; seekable readers must not buffer, or the
        // channel position would run ahead of the next packet.
        return new BufferedInputStream(fis);
    }

    /**
     * @param is Should not be wrapped into a BufferedInputStream
     * @return -
     * @throws IOException
     */
    protected static short checkMagicAndReadVersion(InputStream is) throws IOException {
        byte [] buf = new byte[Utils.MAGIC.length];
        // A file shorter than the magic gives n below the length and falls through to the
        // invalid-format error.
        int n = is.read(buf);
        if(n == buf.length) {
            if(Arrays.equals(buf, Utils.MAGIC)) {
                DataInputStream dis = new DataInputStream(is);
                // The version is a big-endian short right after the current magic.
                short v = dis.readShort();
                if(v > 3) {
                    // Only versions up to 3 can be parsed; a larger one means the file was written
                    // by a newer format.
                    throw new FutureVersionException(RecorderMessages.ABST_RECREADER_NEWER_VERSION);
                }
                return v;
            } else if(Arrays.equals(buf, Utils.MAGIC_V1))
                return 1;
        }
        // Reached when the read is short or the bytes match neither magic.
        throw new IOException(RecorderMessages.ABST_RECREADER_INVALID_FORMAT);
    }

    @Override
    public void close() throws IOException {
        packetInputStream.close();
    }

    @Override
    public synchronized IRecorderPacket readPacket() throws IOException, ClassNotFoundException {
        // Synchronized so concurrent callers never interleave the reads of one packet.
        try {
            Object o = packetInputStream.readContextObject();
            // An EndPacket and a truncated file both end the stream with null.
            if(o instanceof EndPacket)
                return null;
            else
                return (IRecorderPacket)o;
        } catch(EOFException e) {
            return null;
        }
    }

    @Override
    public IPacketAttachment getPartialPacketAttachment(IPacketAttachment attachment, InputStream packetAttachmentInputStream) {
        // Both the attachment and its stream must come from this reader's resolver, compared by
        // identity; otherwise IllegalArgumentException is thrown.
        if(attachment instanceof LocalInputPacketAttachment) {
            LocalInputPacketAttachment a = (LocalInputPacketAttachment)attachment;
            if(a.getStreamResolver() == attachmentStreamResolver) {
                if(packetAttachmentInputStream instanceof IContentInputStream) {
                    IContentInputStream acis = (IContentInputStream)packetAttachmentInputStream;
                    if(acis.getReadAttachmentFile() == attachmentStreamResolver) {
                        // An attachment stream that has been read to the end gives an empty
                        // attachment; otherwise the new attachment resumes at the current block
                        // index and offset.
                        if(acis.isEndOfContentReached()) {
                            return new EmptyPacketAttachment();
                        } else
                            return new LocalInputPartialPacketAttachment(attachmentStreamResolver, a.getId(), acis.getCurrentBlockIndex(), acis.getCurrentBlockOffset());
                    }
                }
                throw new IllegalArgumentException("InputStream has not been obtained through the specified attachment");
            }
        }
        throw new IllegalArgumentException("Attachment has not been obtained through this packet input stream (type: "+attachment.getClass()+")");
    }
    
    public boolean hasUpgradedPackets() {
        return packetInputStream.hasUpgradedPackets();
    }
}
