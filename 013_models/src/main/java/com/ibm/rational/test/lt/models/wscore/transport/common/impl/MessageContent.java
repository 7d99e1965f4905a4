/*
 * Holds the SOAP bytes of one message, their charset and the Axis attachment parts read with it,
 * plus a flag telling whether the body was already split as multipart. setSoappart sets the body
 * and charset together. setAttachments only appends parts, and getAttachments returns them as a
 * new array. reset empties only the body bytes and leaves the charset, attachments and flag as
 * they were.
 */
package com.ibm.rational.test.lt.models.wscore.transport.common.impl;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;

import java.util.Iterator;
import java.util.Vector;

import org.apache.axis.AxisFault;
import org.apache.axis.attachments.AttachmentPart;
import org.apache.axis.attachments.Attachments;

/**
 * This class can be used by the HTTP and JMS protocols. It's a common object
 * that allows to contain the SOAP and the attachments part of a SOAP/HTTP
 * message.
 */
public class MessageContent {

	private boolean chunked_Processed = false;

	public byte[] getSoappart() {
		return soappart;
	}

	public void setSoappart(byte[] payload, String charset) {
		this.soappart = payload;
        setCharsetForSoapPart(charset);
	}

	private void setCharsetForSoapPart(String charset) {
		// Upper-cased and trimmed, so " utf-8" is stored as "UTF-8"; a null charset throws
		// NullPointerException here.
		this.charset = charset.toUpperCase();
		this.charset = this.charset.trim();
	}

	public String getCharsetforSoapPart() {
		return charset;
	}

	public void reset() {
		soappart = new byte[0];
	}

	public void setAttachments(Attachments attachmentsImpl) {
		Iterator iter = null;
		if (attachmentsImpl == null) {
			return;
		}
		try {
			iter = attachmentsImpl.getAttachments().iterator();
			Object o;
			while (iter.hasNext()) {
				o = iter.next();
				if (o instanceof AttachmentPart) {
					AttachmentPart part = (AttachmentPart) o;
					// Parts are appended, so a second call keeps the earlier parts, and entries
					// that are not AttachmentPart are skipped.
					attachments.add(part);
				}
			}
		} catch (AxisFault e) {
            LoggingUtil.INSTANCE.error(getClass(), e);
		}
	}

	public AttachmentPart[] getAttachments() {
		return attachments.toArray(new AttachmentPart[attachments.size()]);
	}

	public boolean isChunkedProcessed() {
		return chunked_Processed;
	}

	public void setChunkedProcessed() {
		this.chunked_Processed = true;
	}

	private Vector<AttachmentPart> attachments = new Vector<AttachmentPart>();
	private byte[] soappart;
	private String charset = null;

}
