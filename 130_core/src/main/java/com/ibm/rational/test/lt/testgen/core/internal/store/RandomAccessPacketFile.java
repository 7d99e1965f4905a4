/*
 * Stores recorder packets in one read-write random access file and serves as the reference source
 * that turns file offsets into packet references and back. Packets are appended at the end of the
 * file and serialized through a shared read-write context stream. Each packet's type is the
 * context used to load its classes from the bundle that declares that type. Reading seeks to an
 * offset and deserializes one object, resolving persisted attachments through the given resolver.
 * Writing replaces temporary attachments with persistent ones that carry their id. References from
 * wrap have no offset until written; those from fromHandle load their packet on demand.
 */
package com.ibm.rational.test.lt.testgen.core.internal.store;

import com.ibm.rational.test.lt.recorder.core.RecorderCore;
import com.ibm.rational.test.lt.recorder.core.extensibility.IPacketExtensionRegistry;
import com.ibm.rational.test.lt.recorder.core.internal.attachments.IPersistedAttachmentResolver;
import com.ibm.rational.test.lt.recorder.core.internal.attachments.PersistentPacketAttachment;
import com.ibm.rational.test.lt.recorder.core.internal.contextstream.AbstractContextObjectInputStream;
import com.ibm.rational.test.lt.recorder.core.internal.contextstream.AbstractContextObjectOutputStream;
import com.ibm.rational.test.lt.recorder.core.internal.contextstream.ContextObjectInput;
import com.ibm.rational.test.lt.recorder.core.internal.contextstream.ContextObjectOutput;
import com.ibm.rational.test.lt.recorder.core.internal.contextstream.IContextClassProvider;
import com.ibm.rational.test.lt.recorder.core.internal.contextstream.IContextClassResolver;
import com.ibm.rational.test.lt.recorder.core.io.IRecorderPacketReference;
import com.ibm.rational.test.lt.recorder.core.io.IRecorderPacketReferenceSource;
import com.ibm.rational.test.lt.recorder.core.packet.IPacketAttachment;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.testgen.core.internal.contextstream.ReadWriteContextInputStream;
import com.ibm.rational.test.lt.testgen.core.internal.contextstream.ReadWriteContextOutputStream;
import com.ibm.rational.test.lt.testgen.core.internal.contextstream.ReadWriteContextStream;

import java.io.EOFException;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;

import org.osgi.framework.Bundle;
import org.w3c.dom.Document;

public class RandomAccessPacketFile implements IRecorderPacketReferenceSource {
	
	private File file;
	private RandomAccessFile access;
	private ContextObjectInput inputStream;
	private ContextObjectOutput outputStream;
	
	public RandomAccessPacketFile(File file, IPersistedAttachmentResolver attachmentResolver) throws IOException {
		this.file = file;
		try {
			// Mode "rw" creates the file if it is absent; a FileNotFoundException is turned into
			// an unchecked IllegalStateException with no message.
			access = new RandomAccessFile(file, "rw");

			PacketContextProviderAndResolver providerAndResolver = new PacketContextProviderAndResolver();
			// The input and output streams share this one stream over the same file, so they move
			// the same file pointer, which is why every read and write first seeks.
			ReadWriteContextStream rwContextStream = new ReadWriteContextStream(access, providerAndResolver, providerAndResolver);
			
			this.inputStream = new PacketFileInputStream(attachmentResolver, rwContextStream);
			this.outputStream = new PacketFileOutputStream(rwContextStream);
		} 
		catch (FileNotFoundException e) {
			throw new IllegalStateException();
		}
	}
	
	public void close() throws IOException {
		access.close();
	}
	
	public IRecorderPacketReference wrap(IRecorderPacket packet) {
		// Position -1 marks a packet not yet written; the reference writes it on its first unload
		// or getPosition.
		return new RandomAccessPacketReference(this, -1, packet);
	}
	
	// Writes the packet at the end of the file, returns the newly created position
	// Not thread-safe
	long _writePacket(IRecorderPacket packet) throws IOException {
		// The new record starts at the current file length, and that offset becomes the handle;
		// for a 4096-byte file the packet is written at 4096.
		long pos = access.length();
		access.seek(pos);
		outputStream.writeContextObject(packet);
		return pos;
	}
	
	// Not thread-safe
	private IRecorderPacket readPacket() throws IOException, ClassNotFoundException {
		try {
			Object o = inputStream.readContextObject();
			return (IRecorderPacket)o;
		} catch (EOFException e) {
			// Reading at end of file yields null instead of an exception.
			return null;
		}
	}
	// Not thread-safe
	IRecorderPacket readPacket(long position) throws IOException, ClassNotFoundException {
		access.seek(position);
		return readPacket();
	}
	
	public File getFile() {
		return file;
	}

	public IRecorderPacketReference fromHandle(long handle) {
		// -1 is the marker for an unwritten packet, so it cannot name a stored one.
		if(handle == -1) throw new IllegalArgumentException();
		return new RandomAccessPacketReference(this, handle, null);
	}

	public long toHandle(IRecorderPacketReference ref) {
		// Only RandomAccessPacketReference instances are accepted; getPosition writes the packet
		// first if it has no offset yet.
		return ((RandomAccessPacketReference)ref).getPosition();
	}
	
	private static class PacketFileInputStream extends ReadWriteContextInputStream{
		private final IPersistedAttachmentResolver resolver;
		public PacketFileInputStream(IPersistedAttachmentResolver resolver, ReadWriteContextStream stream) throws IOException {
			super(stream);
			this.resolver = resolver;
		}
		@Override
		protected AbstractContextObjectInputStream.LocalContextObjectInputStream createObjectInputStream(InputStream is, Object context) throws IOException {
			return new LocalPacketInputStream(is, context);
		}
		/**
		 * Implements IPersistedAttachmentResolver by delegating to the resolver given to the file,
		 * so the object input stream itself can resolve attachment ids.
		 */
		class LocalPacketInputStream extends AbstractContextObjectInputStream.LocalContextObjectInputStream implements IPersistedAttachmentResolver {
			public LocalPacketInputStream(InputStream in, Object context) throws IOException {
				super(in, context);
			}
			public IPacketAttachment resolveAttachment(int id) {
				return resolver.resolveAttachment(id);
			}
		}
	}

	private static class PacketFileOutputStream extends ReadWriteContextOutputStream {
		public PacketFileOutputStream(ReadWriteContextStream readWriteContextStream) throws IOException {
			super(readWriteContextStream);
		}
		@Override
		protected ObjectOutputStream createObjectOutputStream(OutputStream out) throws IOException {
			return new PacketSerializationOutputStream(out);
		}
		
		private static class PacketSerializationOutputStream extends AbstractContextObjectOutputStream.ObjectOutputStreamWithoutHeader {
			public PacketSerializationOutputStream(OutputStream os) throws IOException {
				super(os);
				// ObjectOutputStream calls replaceObject only after this is enabled.
				enableReplaceObject(true);
			}
			protected Object replaceObject(Object obj) throws IOException {
				if(obj instanceof TemporaryAttachment){
					// A temporary attachment is written as a persistent attachment that holds only
					// its id, not its contents.
					return new PersistentPacketAttachment(((TemporaryAttachment)obj).getId());
				}
				return obj;
			}
		}
	}
	
	private static class PacketContextProviderAndResolver implements IContextClassProvider, IContextClassResolver {
		
		/**
		 * Looked up once per provider from the recorder core.
		 */
		private final IPacketExtensionRegistry registry = RecorderCore.INSTANCE.getPacketExtensionRegistry();
		
		public Object getContext(Object object) {
			// return the packet's type
			return ((IRecorderPacket)object).getPacketType();
		}
		public String toContextId(Object context) {
			// the context is the packet type string, so return it
			return (String)context;
		}
		public Class<?> resolveClass(String className, Object context) throws ClassNotFoundException {
			// load the class from the bundle declaring the packet type held in 'context'
			Bundle bundle = registry.getDeclaringBundle((String)context);
			// The packet type held as the context picks the bundle whose class loader loads the
			// class.
			return bundle.loadClass(className);
		}
		public Object toContextObject(String contextId) {
			return contextId;
		}
		public boolean isAvailable(Object context) {
			// Every context is reported available, and no placeholder object is ever produced.
			return true;
		}
		public Object getPlaceholderObject(Document object, Object context) {
			return null;
		}
	}
}
