package com.ibm.rational.test.lt.runtime.sap.recorder.packet;

import com.ibm.rational.test.lt.recorder.core.packet.IPacketAttachment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A picture of the screen shown (a PNG image), attached to the packet.
 */
public class SapPngPacket extends SapPacket {
	private static final long serialVersionUID = 1L;

	private final IPacketAttachment data;

	public SapPngPacket(IPacketAttachment data) {
		this.data = data;
	}

	public IPacketAttachment getData() {
		return data;
	}

	/** The image's bytes (none when they can't be read). */
	public byte[] toByteArray() {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (InputStream in = data.createInputStream()) {
			in.transferTo(bytes);
		} catch (IOException e) {
			return new byte[0];
		}
		return bytes.toByteArray();
	}
}
