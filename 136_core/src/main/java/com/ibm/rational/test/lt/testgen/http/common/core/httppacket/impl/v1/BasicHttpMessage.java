/*
 * Base for serialized HTTP message forms: it holds headers, content, size and the two timestamps,
 * and subclasses use setFields to copy them into the impl message they return from readResolve.
 */
package com.ibm.rational.test.lt.testgen.http.common.core.httppacket.impl.v1;

import com.ibm.rational.test.lt.recorder.core.packet.IPacketAttachment;
import com.ibm.rational.test.lt.testgen.http.common.core.httppacket.IHttpHeader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public abstract class BasicHttpMessage implements Serializable {
	private static final long serialVersionUID = 1L;
	protected List<IHttpHeader> headers = new ArrayList<IHttpHeader>();
	protected IPacketAttachment content;
	protected long enteringDate, leavingDate;
	protected long size;
	
	
	/**
	 * Transfer all fields to the specified message instance.
	 */
	protected void setFields(com.ibm.rational.test.lt.testgen.http.common.core.httppacket.impl.BasicHttpMessage msg) {
		// enteringDate becomes the start timestamp and leavingDate the end timestamp; content and
		// size go together through setContent.
		msg.setHeaders(headers);
		msg.setContent(content, size);
		msg.setStartTimestamp(enteringDate);
		msg.setEndTimestamp(leavingDate);
	}
}
