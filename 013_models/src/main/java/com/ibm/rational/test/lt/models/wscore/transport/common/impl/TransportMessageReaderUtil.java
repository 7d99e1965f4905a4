package com.ibm.rational.test.lt.models.wscore.transport.common.impl;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.test.lt.models.wscore.transport.http.impl.HTTPResponse;
import com.ibm.rational.test.lt.models.wscore.transport.http.impl.HTTPUtil;

import com.ibm.rational.test.lt.models.wscore.datamodel.mime.AbstractAttachment;
import com.ibm.rational.test.lt.models.wscore.datamodel.mime.MimeAttachment;
import com.ibm.rational.test.lt.models.wscore.datamodel.mime.MimeContent;
import com.ibm.rational.test.lt.models.wscore.datamodel.mime.util.MimeCreationUtils;
import com.ibm.rational.test.lt.models.wscore.utils.util.UtilsCreationUtil;
import com.ibm.rational.test.lt.models.wscore.utils.util.ZipUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.soap.MimeHeader;

import org.apache.axis.Message;
import org.apache.axis.attachments.AttachmentPart;
import org.apache.axis.attachments.MultiPartDimeInputStream;
import org.apache.axis.attachments.MultiPartInputStream;
import org.apache.axis.attachments.MultiPartRelatedInputStream;

/**
 * This is a common part for the sampler SOAP over HTTP and  SOAP over JMS; it also splits a
 * recorded MIME multipart or DIME body into its parts.
 */
public class  TransportMessageReaderUtil
{
    private TransportMessageReaderUtil()  {
        super();
    }

    public static void readText(InputStream is, MessageContent response, String charset) throws IOException
    {
        
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			// Reads byte by byte up to end of stream. A socket timeout is logged and the bytes
			// read so far still become the SOAP part.
			for (int b = is.read(); b != -1; b = is.read()) {
				baos.write(b);
			}
		} catch (SocketTimeoutException ste) {
            LoggingUtil.INSTANCE.error(TransportMessageReaderUtil.class, ste);
		}
        response.setSoappart(baos.toByteArray(), charset);
        baos.close();
    }

    public static void readHTTPResponsePayload(InputStream is, HTTPResponse resp) throws IOException
    {
        MessageContent response = resp;

        String headerContentType = resp.getHeader("Content-Type");
        // Without a Content-Type header, this fallback string is handed to both parsers as if it
        // were the header value.
        if (null == headerContentType)
            headerContentType = "iso-8859-1";
        String location = resp.getHeader("Location");
        String contentType = HTTPUtil.parseContentType(headerContentType);
        String charset = HTTPUtil.parseCharset(headerContentType);
        readMessageContentStream(is, response, location, headerContentType, contentType, charset);
    }

    public static void readMessageContentStream(InputStream is, MessageContent content, String location, String headerContentType,
            String contentType, String charset) throws IOException
    {
        // Check the content type of the message and if it is a multipart
        // content then process it as a multipart using the Axis Message
        // Class,
        // which will parse it all out into the correct components.
        // Otherwise just read the contents in as a plain text/xml message.
        if (contentType != null && contentType.startsWith("multipart"))
        {
            Message message = new Message(is, true, headerContentType, location);
            // We should always have a SOAPBodyElement, so capture
            // this as the String representation of Soap component
            // of the message
            content.setSoappart(message.getSOAPPartAsBytes(), charset);
            // Read off the attachments and into the attachment
            // collection of the content
            content.setAttachments(message.getAttachmentsImpl());
            // Marks the SOAP part as already decoded, so HTTPTransport.receive does not de-chunk
            // it again.
            content.setChunkedProcessed();
        }
        else
        {
            // Raw bytes are kept as they arrived, so a chunked body still holds its chunk framing
            // at this point.
            readText(is, content, charset);
        }
    }

    /** The root part (the first) of a MIME multipart body of that content type, as a stream. */
    public static InputStream getFirstAttachmentsStreamFromStreamForMime(InputStream is, String contentType) throws IOException
    {
        return new MultiPartRelatedInputStream(contentType, is);
    }

    /** The first record of a DIME body, as a stream. */
    public static InputStream getFirstAttachmentStreamFromStreamForDime(InputStream is) throws IOException
    {
        return new MultiPartDimeInputStream(is);
    }

    /** All the parts of a MIME multipart body of that content type, the root part first. */
    public static AbstractAttachment[] getAttachmentsFromStreamForMime(InputStream is, String contentType) throws IOException
    {
        MultiPartRelatedInputStream parts = new MultiPartRelatedInputStream(contentType, is);
        return getAttachments(parts, parts.getContentId());
    }

    /** All the records of a DIME body, the first one first. */
    public static AbstractAttachment[] getAttachmentsFromStreamForDime(InputStream is) throws IOException
    {
        MultiPartDimeInputStream parts = new MultiPartDimeInputStream(is);
        return getAttachments(parts, parts.getContentId());
    }

    /**
     * The root part is read to its end before the other parts: each part becomes a MIME attachment
     * with its content id, content type, headers and bytes.
     */
    private static AbstractAttachment[] getAttachments(MultiPartInputStream parts, String rootContentId) throws IOException
    {
        List<AbstractAttachment> all = new ArrayList<AbstractAttachment>();
        MimeAttachment root = MimeCreationUtils.createMimeAttachment();
        root.setContentId(rootContentId);
        root.setMimeContent(MimeCreationUtils.createMimeContent(MimeContent.Encoding_Binary, new ByteArrayInputStream(ZipUtil.getBytes(parts))));
        all.add(root);
        for (Iterator iter = parts.getAttachments().iterator(); iter.hasNext();)
        {
            AttachmentPart part = (AttachmentPart) iter.next();
            MimeAttachment attachment = MimeCreationUtils.createMimeAttachment();
            attachment.setContentId(part.getContentId());
            attachment.setContentType(part.getContentType());
            for (Iterator headers = part.getAllMimeHeaders(); headers.hasNext();)
            {
                MimeHeader header = (MimeHeader) headers.next();
                attachment.getSimpleProperty().add(UtilsCreationUtil.createSimpleProperty(header.getName(), header.getValue()));
            }
            String encoding = part.getFirstMimeHeader("Content-Transfer-Encoding"); //$NON-NLS-1$
            attachment.setMimeContent(MimeCreationUtils.createMimeContent(encoding == null ? MimeContent.Encoding_Binary : encoding,
                    part.getActivationDataHandler().getInputStream()));
            all.add(attachment);
        }
        return all.toArray(new AbstractAttachment[all.size()]);
    }
}
