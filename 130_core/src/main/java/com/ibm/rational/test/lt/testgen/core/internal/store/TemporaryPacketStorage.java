/*
 * Backs a test-generation session with temporary disk storage: a packet file for packet references
 * and a lazily created attachment file for converted attachment data. It hands out
 * TemporaryAttachment objects whose ids are their positions in a list, and resolveAttachment maps
 * ids back to them. It also tracks the PacketStore instances it creates and builds partial
 * attachments that resume where a given input stream stopped reading. Reference sources are
 * encoded as one-byte codes so they can be restored later, and dispose closes and deletes both
 * files before disposing the remaining stores.
 */
package com.ibm.rational.test.lt.testgen.core.internal.store;

import com.ibm.rational.test.lt.recorder.core.internal.attachments.EmptyPacketAttachment;
import com.ibm.rational.test.lt.recorder.core.internal.attachments.IPersistedAttachmentResolver;
import com.ibm.rational.test.lt.recorder.core.internal.attachments.LocalInputPacketAttachment;
import com.ibm.rational.test.lt.recorder.core.internal.attachments.LocalInputPartialPacketAttachment;
import com.ibm.rational.test.lt.recorder.core.internal.io.attachment.IContentInputStream;
import com.ibm.rational.test.lt.recorder.core.internal.io.attachment.ReadWriteAttachmentFile;
import com.ibm.rational.test.lt.recorder.core.io.IPacketReferenceInputStream;
import com.ibm.rational.test.lt.recorder.core.io.IRecorderPacketReference;
import com.ibm.rational.test.lt.recorder.core.io.IRecorderPacketReferenceSource;
import com.ibm.rational.test.lt.recorder.core.packet.IPacketAttachment;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.testgen.core.internal.TestgenPlugin;
import com.ibm.rational.test.lt.testgen.core.store.IConvertedPacketAttachment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class TemporaryPacketStorage implements IPersistedAttachmentResolver, IPacketStoreContext {

    /**
     * Codes returned by getRecorderPacketReferenceSourceCode and resolved by
     * getRecorderPacketReferenceSource; the two methods must stay in step.
     */
    private static final byte RECMODEL_READER_SOURCE = (byte) 0;
    private static final byte RANDOM_PACKET_FILE_SOURCE = (byte) 1;
    private final IPacketReferenceInputStream inputStream;
    private final RandomAccessPacketFile packetFile;
    private ReadWriteAttachmentFile temporaryAttachmentFile;
    /**
     * Entries are only appended, never removed, so an attachment's id always equals its index
     * here; resolveAttachment depends on that.
     */
    private ArrayList<TemporaryAttachment> temporaryAttachments = new ArrayList<TemporaryAttachment>();
    private ArrayList<PacketStore> packetStores = new ArrayList<PacketStore>();
    /**
     * Non-null only when the "store/temp" debug option is enabled; every counter and log call is
     * guarded by a null check.
     */
    private final Debug debug = TestgenPlugin.isDebugEnabled("store/temp") ? new Debug() : null;

    public TemporaryPacketStorage(IPacketReferenceInputStream inputStream) throws IOException {
        if (debug != null) {
            debug.log("Instantiating temporary packet storage");
        }
        this.inputStream = inputStream;
        // Created in the system temp directory and deleted in dispose.
        File file = File.createTempFile("rpt", ".packets");
        packetFile = new RandomAccessPacketFile(file, this);
    }

    public IConvertedPacketAttachment createPacketAttachment() {
        // Uses the current list size as the id, so the first attachment gets 0, the second 1, and
        // so on.
        TemporaryAttachment temporaryAttachment = new TemporaryAttachment(this, temporaryAttachments.size());
        addPacketAttachment(temporaryAttachment);
        return temporaryAttachment;
    }

    private void addPacketAttachment(TemporaryAttachment temporaryAttachment) {
        if (debug != null) {
            debug.attachmentCount++;
        }
        temporaryAttachments.add(temporaryAttachment);
    }

    public PacketStore createPacketStore() throws IOException {
        if (debug != null) {
            debug.packetStoreCount++;
        }
        PacketStore ret = new PacketStore(this);
        packetStores.add(ret);
        return ret;
    }

    public void packetStoreDisposed(PacketStore store) {
        if (debug != null) {
            debug.packetStoreRemovedCount++;
        }
        packetStores.remove(store);
    }

    IPacketReferenceInputStream getPacketInputStream() {
        return inputStream;
    }

    /**
     * Created on first need, so a session that never writes attachment bytes creates no attachment
     * file.
     */
    ReadWriteAttachmentFile getTemporaryAttachmentFile() throws IOException {
        if (temporaryAttachmentFile == null) {
            File file = File.createTempFile("rpt", ".attachments");
            if (debug != null) {
                debug.log("Creating temporary attachment file " + file);
            }

            temporaryAttachmentFile = new ReadWriteAttachmentFile(file, null);
        }
        return temporaryAttachmentFile;
    }

    /**
     * Closes each file before deleting it; a close failure is logged and the delete still runs.
     */
    public void dispose() {
        if (debug != null) {
            debug.logStats();
        }

        if (temporaryAttachmentFile != null) {
            if (debug != null) {
                debug.logFileStat("attachment file ", temporaryAttachmentFile.getFile());
            }
            try {
                temporaryAttachmentFile.close();
            } catch (IOException e) {
                TestgenPlugin.getDefault().logError(e);
            }
            temporaryAttachmentFile.getFile().delete();
        }
        try {
            if (debug != null) {
                debug.logFileStat("packet file ", packetFile.getFile());
            }
            packetFile.close();
        } catch (IOException e) {
            TestgenPlugin.getDefault().logError(e);
        }
        packetFile.getFile().delete();
        // Iterates over a copy because packetStoreDisposed removes entries from packetStores, and
        // that removal must not disturb this loop.
        ArrayList<PacketStore> copy = new ArrayList<PacketStore>(packetStores);
        if (debug != null && !copy.isEmpty()) {
            debug.log("Disposing " + copy.size() + " packet stores");
        }
        for (PacketStore packetStore : copy) {
            packetStore.dispose();
        }
    }

    /**
     * Ids come from list positions, so an id outside 0..size-1 makes get throw
     * IndexOutOfBoundsException.
     */
    public IPacketAttachment resolveAttachment(int id) {
        return temporaryAttachments.get(id);
    }

    /**
     * Returns an attachment holding only the content not yet read from inputStream, handling three
     * cases: temporary attachments, attachments stored in this storage's attachment file, and
     * everything else, which goes to the packet input stream.
     */
    IPacketAttachment getPartialAttachment(IPacketAttachment attachment, InputStream inputStream) throws IOException {
        if (attachment instanceof TemporaryAttachment) {
            TemporaryAttachment tempAttachment = (TemporaryAttachment) attachment;
            if (!(inputStream instanceof ConvertedAttachmentInputStream)) {
                throw new IllegalStateException("Attachment has not been obtained through this packet input stream");
            }
            ConvertedAttachmentInputStream convertedInput = (ConvertedAttachmentInputStream) inputStream;
            // Recurses on the sub-attachment being read; for example, with content [A, B, C] and
            // reading inside B (index 1), the result is [rest of B, C].
            IPacketAttachment currentSubAttachment = convertedInput.getCurrentAttachment();
            // No current sub-attachment means nothing remains to read.
            if (currentSubAttachment == null) {
                return new EmptyPacketAttachment();
            }
            int index = convertedInput.getCurrentAttachmentIndex();
            ArrayList<IPacketAttachment> newContent = new ArrayList<IPacketAttachment>();
            newContent.add(getPartialAttachment(currentSubAttachment, convertedInput.getCurrentInputStream()));
            newContent.addAll(tempAttachment.content.subList(index + 1, tempAttachment.content.size()));

            TemporaryAttachment temporaryAttachment = new TemporaryAttachment(this, temporaryAttachments.size(), newContent);
            addPacketAttachment(temporaryAttachment);
            return temporaryAttachment;
        }
        // Identity check: only attachments whose resolver is this storage's temporary attachment
        // file are handled here.
        if (attachment instanceof LocalInputPacketAttachment
                && ((LocalInputPacketAttachment) attachment).getStreamResolver() == temporaryAttachmentFile) {
            if (inputStream instanceof IContentInputStream) {
                LocalInputPacketAttachment localAttachment = (LocalInputPacketAttachment) attachment;
                IContentInputStream contentInput = (IContentInputStream) inputStream;
                if (contentInput.getReadAttachmentFile() == temporaryAttachmentFile) {
                    // Content already fully read gives an empty attachment rather than a
                    // zero-length partial one.
                    if (contentInput.isEndOfContentReached()) {
                        // TODO: what if inputStream was at the end of the file?
                        return new EmptyPacketAttachment();
                    }
                    // Resumes at the stream's current block and the offset inside that block.
                    return new LocalInputPartialPacketAttachment(temporaryAttachmentFile, localAttachment.getId(),
                            contentInput.getCurrentBlockIndex(), contentInput.getCurrentBlockOffset());
                }
            }
            throw new IllegalArgumentException("InputStream has not been obtained through the specified attachment");
        }
        return getPacketInputStream().getPartialPacketAttachment(attachment, inputStream);
    }

    /**
     * Packets are wrapped by the random-access packet file, and the counter only feeds the debug
     * statistics.
     */
    public IRecorderPacketReference createPacketReference(IRecorderPacket packet) {
        if (packet == null) {
            throw new IllegalArgumentException();
        }
        if (debug != null) {
            debug.packetReferenceCount++;
        }
        return packetFile.wrap(packet);
    }

    /**
     * Unknown codes give null.
     */
    public IRecorderPacketReferenceSource getRecorderPacketReferenceSource(byte code) {
        switch (code) {
        case RECMODEL_READER_SOURCE:
            return inputStream;
        case RANDOM_PACKET_FILE_SOURCE:
            return packetFile;
        }
        return null;
    }

    /**
     * Matches by identity; any other source gives -1, which no case in
     * getRecorderPacketReferenceSource resolves.
     */
    public byte getRecorderPacketReferenceSourceCode(IRecorderPacketReferenceSource source) {
        if (source == inputStream) {
            return RECMODEL_READER_SOURCE;
        }
        if (source == packetFile) {
            return RANDOM_PACKET_FILE_SOURCE;
        }
        // we could code other sources (e.g., other packet files), but none are
        // used ATM.
        return -1;
    }

    /**
     * Counts only the objects created or removed through this storage and prints them to standard
     * output when the storage is disposed.
     */
    private static class Debug {
        int attachmentCount;
        int packetStoreCount;
        int packetStoreRemovedCount;
        int packetReferenceCount;

        public void log(String msg) {
            System.out.println(TemporaryPacketStorage.class.getSimpleName() + ": " + msg);
        }

        public void logStats() {
            log("Total attachments created: " + attachmentCount);
            log("Total packet stores created: " + packetStoreCount);
            log("Total packet stores removed: " + packetStoreRemovedCount);
            log("Total packet references created " + packetReferenceCount);
        }

        public void logFileStat(String descr, File f) {
            log("Closing " + descr + " (size: " + f.length() + " bytes)");
        }
    }

}
