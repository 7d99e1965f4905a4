/*
 * Builds the multipart/related MIME body for a SOAP message with attachments with JavaMail, in
 * either XOP or SwA packaging. create_javax_mail_internet_MimeMultipart turns the call's
 * MimeAttachments into Axis attachment parts and passes them to createMP. createMP picks the
 * multipart content type, adds the serialized envelope as the root part and appends one body part
 * per attachment. The root part's Content-Id is the separator. The result is returned as an
 * Object, and the other two public methods cast it back to write it to a stream or to read its
 * content type, so they expect an object made by the first.
 */
package com.ibm.rational.test.lt.models.wscore.transport.impl;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.IAttachmentContainer;
import com.ibm.rational.test.lt.models.wscore.datamodel.mime.MimeAttachment;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.activation.DataHandler;
import javax.mail.MessagingException;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMultipart;
import javax.xml.soap.AttachmentPart;
import javax.xml.soap.MimeHeader;

import org.apache.axis.AxisFault;
import org.apache.axis.Part;
import org.apache.axis.attachments.AttachmentUtils;

class AxisSerializer
{

    private static final String APPLICATION_SOAP_XML = "application/soap+xml";
    private static final String APPLICATION_XOP_XML = "application/xop+xml";
    private static final String TEXT_XML = "text/xml";
    private static final String CHARSET = "charset=";
    private static final String SOAPACTION12 = "action=";
    private static final String START_TAG_TEXT_XML = "related; type=\"text/xml\"; start=\"<";
    private static final String END_TAG = ">\"";

    private static final String UTF_8 = "UTF-8";

    private static final String CONTENT_TYPE = "Content-Type";
    private static final String CONTENT_ID = "Content-Id";
    private static final String BINARY = "binary";
    private static final String APPLICATION_OCTET_STREAM = "application/octet-stream";
    
    private AxisSerializer()
    {

    }

    public static Object create_javax_mail_internet_MimeMultipart(final IAttachmentContainer call,
            String serializedMessage, boolean useXOP, boolean isSOAP12, String soapActionSoap12, String boundary,
            String separator) throws Exception
    {
        Iterator iter;
        Collection<AttachmentPart> collection = new ArrayList<AttachmentPart>();
        iter = call.getAttachments().getAbstractAttachment().iterator();
        while (iter.hasNext())
        {
            // Every attachment must be a MimeAttachment; any other type fails this cast with a
            // ClassCastException.
            MimeAttachment attachment = (MimeAttachment) iter.next();
            AttachmentPart part = AxisAttachmentUtils.getAttachmentPart(attachment);
            collection.add(part);
        }
        MimeMultipart part = AxisSerializer.createMP(serializedMessage, collection, separator,
                boundary, useXOP, isSOAP12, soapActionSoap12);
        return part;
    }

    /**
     * Returns application/soap+xml when the flag is true and text/xml otherwise; createMP passes
     * isSOAP12, and the value serves both as the XOP start-info and as the root part's type
     * parameter.
     */
    private static String getStartInfo(boolean isSoap)
    {
        StringBuffer ct = new StringBuffer();
        if (isSoap)
        {
            ct.append(APPLICATION_SOAP_XML);
        }
        else
        {
            ct.append(TEXT_XML);            
        }

        return ct.toString();
    }
    /**
     * soapActionSoap12 is not used. With XOP the result is application/xop+xml whose type is
     * application/soap+xml for SOAP 1.2 and text/xml otherwise; without XOP it is text/xml. Both
     * carry the given encoding as charset.
     */
    private static String getMimeContentTypeForPackagingFirstPart(boolean useXOP, boolean isSoap12, String encoding, String soapActionSoap12)
    {
        StringBuffer ct = new StringBuffer();
        
        if (useXOP)
        {
            ct.append(APPLICATION_XOP_XML).append("; type=\"").append(getStartInfo(isSoap12)).append("\"");
        }
        else
        {
            ct.append(TEXT_XML);
        }
        // Example: without XOP and with UTF-8 this gives text/xml; charset=UTF-8.
        return ct.append("; ").append(CHARSET).append(encoding).toString();
    }

    private static MimeMultipart createMimeMultipartXOP(String contentType, String id, String boundary, String soapActionSoap12)
    {
        StringBuffer ct = new StringBuffer();
        // Example: id "root" and contentType "text/xml" give related; type="application/xop+xml";
        // start="<root>"; start-info="text/xml". The id is wrapped in angle brackets to match the
        // root part's Content-Id.
        ct.append("related; type=\"").append(APPLICATION_XOP_XML).append("\"; start=\"<").append(id)
                        .append(">\"; start-info=\"").append(contentType).append("\"");

        // Example: an action of urn:op appends ; action="urn:op", while a null action adds
        // nothing.
        if (soapActionSoap12!=null)
        {
            ct.append("; ").append(SOAPACTION12).append("\"").append(soapActionSoap12).append("\"");
        }

        MimeMultipart mimeMP = new SoaMimeMultipart(ct.toString(), boundary);
        
        return mimeMP;
    }

    
    /**
     * Example: id root gives related; type="text/xml"; start="<root>", the SwA form, which has no
     * start-info.
     */
    private static MimeMultipart createMimeMultiPartSwa(String id, String boundary)
    {
        StringBuffer ct = new StringBuffer();
        ct.append(START_TAG_TEXT_XML).append(id).append(END_TAG);
        MimeMultipart mimeMP = new SoaMimeMultipart(ct.toString(), boundary);
        return mimeMP;
    }
    
    private static MimeMultipart createMP(final String soapDatas,
            final Collection<AttachmentPart> parts, final String part_Separator, final String boundary, final boolean useXOP,
            final boolean isSOAP12, final String soapActionFor12) throws AxisFault
    {
        MimeMultipart multipart = null;
        try
        {
            // The separator doubles as the root part's Content-Id, so the start parameter of the
            // multipart and the root part's Content-Id header name the same id.
            String partID = part_Separator;

            if (useXOP)
            {
                multipart = createMimeMultipartXOP(getStartInfo(isSOAP12),
                                partID, boundary, soapActionFor12);
            }
            else
            {
                multipart = createMimeMultiPartSwa(partID, boundary);
            }

            MimeBodyPart messageBodyPart = new MimeBodyPart();
            // setText gives the part a text/plain type of its own; the Content-Type header set
            // next replaces it with the packaging type for the envelope.
            messageBodyPart.setText(soapDatas, UTF_8);

            messageBodyPart.setHeader("Content-Type", getMimeContentTypeForPackagingFirstPart(useXOP,
                            isSOAP12, UTF_8, soapActionFor12));

            messageBodyPart.setHeader(CONTENT_ID,"<"+partID+">");
            messageBodyPart.setHeader("Content-Transfer-Encoding", BINARY);

            // The root part is added first, and attachments follow in the order the collection
            // yields them.
            multipart.addBodyPart(messageBodyPart);
            Iterator<AttachmentPart> it = parts.iterator();
            while (it.hasNext())
            {
                // The cast holds for parts made by AxisAttachmentUtils.getAttachmentPart, which
                // creates them through an Axis Message.
                Part part = (Part) it.next();
                DataHandler dataHandler = AttachmentUtils.getActivationDataHandler(part);
                String contentID = part.getContentId();

                messageBodyPart = new MimeBodyPart();
                messageBodyPart.setDataHandler(dataHandler);

                String contentType = part.getContentType();
                // The content type falls back in order: the part's own, then the data handler's,
                // then application/octet-stream, and blank strings count as missing. Example: a
                // part typed " " whose handler reports image/png is sent as image/png.
                if (contentType == null || contentType.trim().length() == 0)
                {
                    contentType = dataHandler.getContentType();
                }
                
                if (contentType == null || contentType.trim().length() == 0)
                {
                    contentType = APPLICATION_OCTET_STREAM;
                }
               
                messageBodyPart.setHeader(CONTENT_TYPE, contentType);
                // Attachment ids are written in angle brackets, as the root part's id is.
                messageBodyPart.setHeader(CONTENT_ID, "<"+contentID+">");
                messageBodyPart.setHeader("Content-Transfer-Encoding", BINARY);

                // An empty exclusion list yields all of the part's headers, and setHeader replaces
                // earlier values. So a same-named header the part carries, such as the
                // Content-Transfer-Encoding that updateHeaders adds, overrides the value set
                // above.
                Iterator headers = part.getNonMatchingMimeHeaders(new String[0]);
                while (headers.hasNext())
                {
                    MimeHeader header = (MimeHeader) headers.next();
                    messageBodyPart.setHeader(header.getName(), header.getValue());
                }
                multipart.addBodyPart(messageBodyPart);
            }
        }
        catch (MessagingException e)
        {
            // On failure the error is logged and rethrown as an AxisFault.
            LoggingUtil.INSTANCE.error(AxisSerializer.class, e);
            throw AxisFault.makeFault(e);
        }
        
        return multipart;
    }

    /**
     * Errors while writing are logged and not thrown, so the method returns normally either way;
     * part must be a JavaMail MimeMultipart.
     */
    public static void write_javax_mail_internet_MimeMultipart_To_Stream(final Object part,
            final OutputStream stream)
    {
        try
        {
            ((javax.mail.internet.MimeMultipart) part).writeTo(stream);
        }
        catch (Exception e)
        {
            LoggingUtil.INSTANCE.error(AxisSerializer.class, e);
        } 
    }

    /**
     * Casts back like the writer, so an object not made by
     * create_javax_mail_internet_MimeMultipart fails with a ClassCastException.
     */
    public static String get_javax_mail_internet_MimeMultipart_ContentType(final Object part)
    {
        return ((javax.mail.internet.MimeMultipart) part).getContentType();
    }

    
}
