/*
 * Records a watched file's content as packet attachments. The first chunk after a start or reset
 * creates a packet for the file and recorder id, hands it to the context, and opens the
 * attachment's stream. Later chunks go to the same stream until deletion or completion closes it,
 * so the next data starts a new packet.
 */
package com.ibm.rational.test.lt.recorder.core.internal.recorders;

import com.ibm.rational.test.lt.recorder.core.extensibility.IRecorderContext;
import com.ibm.rational.test.lt.recorder.core.packet.IPacketAttachment;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;

/**
 *
 * This class record a file as external recorder attachment.
 */
public class ExternalFileRecorder extends ExternalFileMonitor {

    private final IRecorderContext context;
    private OutputStream currentOutputStream;


    public ExternalFileRecorder(File file,boolean resume,IRecorderContext context) {
        super(file,resume);
        this.context = context;
    }

    @Override
    protected void dataCaptured(ByteBuffer byteBuffer) {
        try {
            // Writes only the chunk's bytes, from position to limit; for example, 100 bytes read
            // gives position 0 and limit 100.
            getOutputStream().write(byteBuffer.array(), byteBuffer.arrayOffset() + byteBuffer.position(), byteBuffer.limit() - byteBuffer.position());
        } catch (IOException e) {
            context.getLog().logError(e);
        }
    }

    @Override
    protected void completed() {
        closeCurrentStream();
    }

    @Override
    protected void fileCreated() {
        /* not used */
    }

    @Override
    protected void fileDeleted() {
        closeCurrentStream();
    }

    private OutputStream getOutputStream() {
        if (currentOutputStream == null) {
            ExternalRecorderFileOutputPacket packet =
                    new ExternalRecorderFileOutputPacket(file, context.getComponentUniqueId());
            IPacketAttachment attachment = context.createPacketAttachment();
            packet.setContent(attachment);
            // The stream is taken before packetCaptured, so the packet is passed on before any of
            // its data is written.
            currentOutputStream = attachment.getOutputStream();
            context.packetCaptured(packet);
        }
        return currentOutputStream;
    }

    private void closeCurrentStream() {
        if (currentOutputStream != null) {
            try {
                currentOutputStream.close();
            } catch (IOException e) {
                context.getLog().logError(e);
            }
            // Clearing the field makes the next chunk open a new packet.
            currentOutputStream = null;
        }
    }
}
