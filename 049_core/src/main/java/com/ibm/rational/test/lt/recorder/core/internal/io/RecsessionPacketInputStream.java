/*
 * Reads recorded packets from a recsession stream, built on a context object stream. The base
 * stream calls createObjectInputStream to get a local stream for each context. The decrypter
 * supplied at construction wraps the raw bytes through one hook and finalizes them through
 * another. Each local stream turns an attachment id into an attachment object backed by the shared
 * stream resolver. The PacketContextResolver created in the constructor records any packet
 * upgrades, and hasUpgradedPackets reads that back.
 */
package com.ibm.rational.test.lt.recorder.core.internal.io;

import com.ibm.rational.test.lt.recorder.core.internal.attachments.IAttachmentStreamResolver;
import com.ibm.rational.test.lt.recorder.core.internal.attachments.IPersistedAttachmentResolver;
import com.ibm.rational.test.lt.recorder.core.internal.attachments.LocalInputPacketAttachment;
import com.ibm.rational.test.lt.recorder.core.internal.contextstream.AbstractContextObjectInputStream;
import com.ibm.rational.test.lt.recorder.core.internal.contextstream.ContextObjectInputStream;
import com.ibm.rational.test.lt.recorder.core.internal.io.encrypt.IDecrypter;
import com.ibm.rational.test.lt.recorder.core.packet.IPacketAttachment;

import java.io.IOException;
import java.io.InputStream;

/**
 * Packet input stream for recsession files, decrypting the object stream and
 * reporting whether packets were upgraded while reading.
 */
public class RecsessionPacketInputStream extends ContextObjectInputStream {

	private final IAttachmentStreamResolver streamResolver;
	private final IDecrypter decrypter;
	
	public RecsessionPacketInputStream(IAttachmentStreamResolver streamResolver, InputStream in, IDecrypter decrypter)
			throws IOException {
		// hasUpgradedPackets casts the context resolver back to PacketContextResolver, so it must
		// stay this type.
		super(in, new PacketContextResolver());
		this.streamResolver = streamResolver;
		this.decrypter = decrypter;
	}

	protected AbstractContextObjectInputStream.LocalContextObjectInputStream createObjectInputStream(InputStream in, Object context)
			throws IOException {
		return new RecsessionLocalPacketInputStream(in, context);
	}
	
	protected InputStream getUnfilteredObjectStream(InputStream encryptedStream) {
		// The object stream reads the plaintext this returns; closeUnfilteredObjectStream passes
		// the same wrapped stream back to the decrypter to finalize it.
		return decrypter.createEmbeddedDecryptionStream(encryptedStream);
	}
	
	protected void closeUnfilteredObjectStream(InputStream unfilteredStream) throws IOException {
		decrypter.finalizeStream(unfilteredStream);
	}

	protected class RecsessionLocalPacketInputStream extends AbstractContextObjectInputStream.LocalContextObjectInputStream implements IPersistedAttachmentResolver {

		public RecsessionLocalPacketInputStream(InputStream in, Object context) throws IOException {
			super(in, context);
		}

		public IPacketAttachment resolveAttachment(int id) {
			// No lookup happens here: each call builds a new attachment holding the outer stream
			// resolver and the id.
			return new LocalInputPacketAttachment(streamResolver, id);
		}
		
	}
	
	public boolean hasUpgradedPackets() {
		return ((PacketContextResolver)getContextClassResolver()).hasUpgrades();
	}
}
