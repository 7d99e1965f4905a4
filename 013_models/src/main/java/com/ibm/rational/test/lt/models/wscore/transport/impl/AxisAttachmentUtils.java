/*
 * Converts attachments between the model's MimeAttachment and the Axis/SAAJ AttachmentPart, in
 * both directions. Outbound, getAttachmentPart copies the content id, type and headers onto a new
 * part, then wraps the attachment's content stream in a read-only data source. Inbound,
 * createAttachmentFromPart reads the encoding header and the content from an Axis part and keeps
 * the remaining headers as simple properties. The Content-Transfer-Encoding header carries the
 * content's encoding type both ways, and other headers map to simple properties.
 */
package com.ibm.rational.test.lt.models.wscore.transport.impl;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.mime.MimeAttachment;
import com.ibm.rational.test.lt.models.wscore.datamodel.mime.util.MimeCreationUtils;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.test.lt.models.wscore.utils.util.UtilsCreationUtil;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.xml.soap.AttachmentPart;
import javax.xml.soap.MimeHeader;

import org.apache.axis.Message;

public final class AxisAttachmentUtils
{

    private AxisAttachmentUtils()
    {
    }

    public static AttachmentPart getAttachmentPart(final MimeAttachment mAttachment) throws Exception
    {
        // The Message serves only as a factory for the part; it is not kept or returned.
        final Message message = new Message(null);
        final AttachmentPart part = message.createAttachmentPart();
        part.setContentId(mAttachment.getContentId());
        part.setContentType(mAttachment.getContentType());
        updateHeaders(mAttachment, part);
      
        // The stream is wrapped as it is and not read here, so its bytes are consumed later by
        // whatever reads the data handler.
        final InputStream stream = mAttachment.getMimeContent().getInputStream();
        final DataSource source = new ByteArrayDataSource(mAttachment.getContentType(), stream);
        final DataHandler handler = new DataHandler(source);
        part.setDataHandler(handler);
        return part;
    }

    public final static void updateHeaders(final MimeAttachment attach, final AttachmentPart part)
    {
        // addMimeHeader appends rather than replaces, so a simple property also named
        // Content-Transfer-Encoding leaves the part with two values for that header.
        part.addMimeHeader("Content-Transfer-Encoding", attach.getMimeContent().getEncodingType());
        Iterator iter = attach.getSimpleProperty().iterator();
        while (iter.hasNext())
        {
            SimpleProperty prop = (SimpleProperty) iter.next();
            part.addMimeHeader(prop.getName(), prop.getValue());
        }
    }

    public static MimeAttachment createAttachmentFromPart(final org.apache.axis.attachments.AttachmentPart part)
    {
        final MimeAttachment attach = MimeCreationUtils.createMimeAttachment();
        attach.setContentId(part.getContentId());
        attach.setContentType(part.getContentType());

        // A missing encoding header leaves the encoding unset; the content is still read.
        String[] encodings = part.getMimeHeader("Content-Transfer-Encoding");
        try
        {
            attach.setMimeContent(MimeCreationUtils.createMimeContent(
                    encodings != null && encodings.length > 0 ? encodings[0] : null,
                    part.getDataHandler().getInputStream()));
        }
        catch (Throwable e)
        {
            LoggingUtil.INSTANCE.error(AxisAttachmentUtils.class, e);
        }
        // These two headers are excluded because they were already mapped to the content's
        // encoding and the content id above; every other header becomes a simple property, the
        // reverse of updateHeaders.
        Iterator iter = part.getNonMatchingMimeHeaders(new String[] { "Content-Transfer-Encoding", "Content-Id" });
        while (iter.hasNext())
        {
            MimeHeader header = (MimeHeader) iter.next();
            attach.getSimpleProperty().add(
                    UtilsCreationUtil.createSimpleProperty(header.getName(), header.getValue()));
        }
        return attach;
    }

    /**
     * Data source over a stream supplied once; getInputStream hands back that same stream instance
     * on every call rather than a fresh one.
     */
    private static final class ByteArrayDataSource implements DataSource
    {
        private String contentType;

        private InputStream stream;

        public ByteArrayDataSource(String contentType, InputStream stream)
        {
            this.contentType = contentType;
            this.stream = stream;
        }

        public String getContentType()
        {
            return contentType;
        }

        public InputStream getInputStream()
        {
            return stream;
        }

        public String getName()
        {
            return ByteArrayDataSource.class.getSimpleName();
        }

        public OutputStream getOutputStream()
        {
            // Writing is refused, so the source can only be read.
            throw new UnsupportedOperationException();
        }

    }

}
