/*
 * Base for this plug-in's recorder packets: it holds timing, size, connection and recorder ids,
 * returns one fixed packet type and version, and converts EMF objects to and from packet
 * attachments. Subclasses call toAttachment when storing a model object and deserialize when
 * reading it back, and add each attachment's length to size.
 */
package com.ibm.rational.test.lt.recorder.ws.internal.gscpacket;

import com.ibm.rational.test.lt.models.wscore.utils.util.EmfUtils;
import com.ibm.rational.test.lt.recorder.core.packet.IPacketAttachment;
import com.ibm.rational.test.lt.recorder.core.packet.IPacketAttachmentFactory;
import com.ibm.rational.test.lt.recorder.ws.Activator;
import com.ibm.rational.test.lt.recorder.ws.gscpacket.IGscPacket;
import com.ibm.rational.ttt.common.ustc.log.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.eclipse.emf.ecore.EObject;

public abstract class GscPacket implements IGscPacket {
	public static final String ID = "com.ibm.rational.test.lt.recorder.ws.gscPacket";
	public static final int VERSION = 1;

	private static final long serialVersionUID = 1L;

	private long enteringDate;
	private long leavingDate;
	/**
	 * Protected so subclasses can add attachment lengths; it starts at zero.
	 */
	protected long size;
	private int connectionId;

	private short recorderId;
	
	public GscPacket(short recorderId) {
		this.recorderId = recorderId;
	}
	
	public long getEndTimestamp() {
		return this.leavingDate;
	}
	
	public long getSize() {
		return this.size;
	}
	
	public long getStartTimestamp() {
		return this.enteringDate;
	}

	public void setEnteringDate(long enteringDate) {
		this.enteringDate = enteringDate;
	}
	
	public void setLeavingDate(long leavingDate) {
		this.leavingDate = leavingDate;
	}

	public int getConnectionId() {
		return this.connectionId;
	}
	
	public void setConnectionId(int connectionId) {
		this.connectionId  = connectionId;
	}

	/**
	 * Returns the same ID whatever the subclass, so the type alone does not tell a configuration,
	 * data or resource packet apart.
	 */
	public String getPacketType() {
		return ID;
	}
	
	public int getPacketVersion() {
		return VERSION;
	}
	
	/**
	 * The stream is closed in finally whether or not serialization succeeds; a failure is only
	 * logged, so the attachment is returned even then.
	 */
	protected IPacketAttachment toAttachment(EObject object, IPacketAttachmentFactory factory) {
		IPacketAttachment ret = factory.createPacketAttachment();
		OutputStream os = ret.getOutputStream();
		try {
			EmfUtils.serializeEObject(object, os);
		} catch (Exception e) {
			Log.log(Activator.getDefault(), "RPWF0140E_UNEXPECTED_EXCEPTION", e.getLocalizedMessage(), e);  //$NON-NLS-1$
		} finally {
			try {
				os.close();
			} catch (IOException e) {
				Log.log(Activator.getDefault(), "RPWF0140E_UNEXPECTED_EXCEPTION", e.getLocalizedMessage(), e);  //$NON-NLS-1$
			}
		}
		return ret;
	}
	
	/**
	 * Reads the attachment as XMI; the input stream is closed even when loading throws, and that
	 * exception propagates to the caller.
	 */
	protected EObject deserialize(IPacketAttachment attachment) throws Exception {
		if (attachment == null)
			return null;
		InputStream is = attachment.createInputStream();
		EObject[] objects;
		try {
			objects = EmfUtils.loadAsUriKind(is, "xmi");  //$NON-NLS-1$
		} finally {
			is.close();
		}
		// Anything but exactly one root object, such as an empty load or two roots, is rejected.
		if (objects.length != 1) {
			throw new Exception("Unexpected content in Gsc packet attachment");
		}
		return objects[0];
	}

	public short getRecorderId() {
		return this.recorderId;
	}

}
