/*
 * Carries one request and its response as separate serialized attachments. They are set either
 * from ready attachments with an explicit length or from model objects through toAttachment, and
 * are read back by casting the deserialized object.
 */
package com.ibm.rational.test.lt.recorder.ws.internal.gscpacket;

import com.ibm.rational.test.lt.models.wscore.datamodel.message.Request;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.Response;
import com.ibm.rational.test.lt.recorder.core.packet.IPacketAttachment;
import com.ibm.rational.test.lt.recorder.core.packet.IPacketAttachmentFactory;
import com.ibm.rational.test.lt.recorder.ws.gscpacket.IGscDataPacket;

public class GscDataPacket extends GscPacket implements IGscDataPacket {
	private static final long serialVersionUID = -8698953302022070603L;
	IPacketAttachment request = null;
	IPacketAttachment response = null;

	public GscDataPacket(short recorderId) {
		super(recorderId);
	}

	/**
	 * Returns null when no request attachment was set; a stored object of another type fails the
	 * cast with ClassCastException.
	 */
	public Request getRequest() throws Exception {
		return (Request)deserialize(this.request);
	}

	public Response getResponse() throws Exception {
		return (Response)deserialize(this.response);
	}

	/**
	 * Each call adds len to size, so setting the request twice counts both lengths.
	 */
	public void setRequest(IPacketAttachment request, long len) {
		this.request = request;
		this.size += len;
	}

	public void setResponse(IPacketAttachment response, long len) {
		this.response = response;
		this.size += len;
	}

	/**
	 * Serializes through the factory and adds a fixed 12 to size, not the serialized length.
	 */
	public void setRequest(Request request, IPacketAttachmentFactory factory) {
		setRequest(toAttachment(request, factory), 12);
	}

	public void setResponse(Response response, IPacketAttachmentFactory factory) {
		setResponse(toAttachment(response, factory), 12);
	}
}
