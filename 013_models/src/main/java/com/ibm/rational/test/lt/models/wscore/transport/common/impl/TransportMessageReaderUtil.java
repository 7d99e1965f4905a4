package com.ibm.rational.test.lt.models.wscore.transport.common.impl;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.test.lt.models.wscore.transport.http.impl.HTTPResponse;
import com.ibm.rational.test.lt.models.wscore.transport.http.impl.HTTPUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;

import org.apache.axis.Message;

/**
 * This is a common part for the sampler SOAP over HTTP and  SOAP over JMS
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
}
