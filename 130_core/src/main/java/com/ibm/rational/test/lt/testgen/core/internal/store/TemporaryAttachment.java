/*
 * Keeps a converted attachment as an ordered list of sub-attachments. Writers either append whole
 * attachments with add, or write bytes into a data attachment that getDataAttachment creates
 * lazily in the storage's temporary attachment file. Calling add or close ends the current data
 * attachment, so the next byte write starts a fresh one placed after it. The package-private
 * constructor wraps an existing list with no output stream, which the storage uses to build
 * partial attachments.
 */
package com.ibm.rational.test.lt.testgen.core.internal.store;

import com.ibm.rational.test.lt.recorder.core.packet.IPacketAttachment;
import com.ibm.rational.test.lt.testgen.core.store.ConvertedAttachmentOutputStream;
import com.ibm.rational.test.lt.testgen.core.store.IConvertedPacketAttachment;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class TemporaryAttachment implements IConvertedPacketAttachment {

    private final transient TemporaryPacketStorage provider;
    private final int id;
    private transient ConvertedAttachmentOutputStream outputStream;
    /**
     * Package-private so the storage can copy the sub-attachments that remain after a partial
     * read; element order is the read order.
     */
    transient List<IPacketAttachment> content;
    private transient IPacketAttachment currentDataAttachment;

    public TemporaryAttachment(TemporaryPacketStorage provider, int id) {
        this.provider = provider;
        this.id = id;
        this.outputStream = new ConvertedAttachmentOutputStream(this);
        content = new ArrayList<IPacketAttachment>();
    }

    /**
     * No output stream here, so getOutputStream returns null and the content list is only read.
     */
    TemporaryAttachment(TemporaryPacketStorage provider, int id, List<IPacketAttachment> content) {
        this.provider = provider;
        this.id = id;
        this.outputStream = null;
        this.content = content;
    }

    public InputStream createInputStream() {
        return new ConvertedAttachmentInputStream(content);
    }

    public ConvertedAttachmentOutputStream getOutputStream() {
        return outputStream;
    }

    /**
     * Closing the open data attachment first keeps a later byte write from landing before this
     * attachment in the content order.
     */
    public void add(IPacketAttachment attachment) throws IOException {
        closeCurrentAttachment();
        content.add(attachment);
    }

    private void closeCurrentAttachment() throws IOException {
        if (currentDataAttachment != null) {
            currentDataAttachment.getOutputStream().close();
            currentDataAttachment = null;
        }
    }

    /**
     * Reuses one data attachment for consecutive writes until add or close clears it; it is placed
     * in content as soon as it is created.
     */
    public IPacketAttachment getDataAttachment() throws IOException {
        if (currentDataAttachment == null) {
            currentDataAttachment = provider.getTemporaryAttachmentFile().createPacketAttachment();
            content.add(currentDataAttachment);
        }
        return currentDataAttachment;
    }

    public IPacketAttachment getPartialAttachment(IPacketAttachment attachment, InputStream inputStream)
            throws IOException {
        return provider.getPartialAttachment(attachment, inputStream);
    }

    public void close() throws IOException {
        closeCurrentAttachment();
    }

    int getId() {
        return id;
    }

}
