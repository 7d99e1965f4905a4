/*
 * Writes each object as one context code byte followed by the object serialized by a new
 * headerless ObjectOutputStream. The provider maps an object to its context. A subclass maps that
 * context to a code, and when it does so it may first write a declaration record under code 0.
 */
package com.ibm.rational.test.lt.recorder.core.internal.contextstream;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

public abstract class AbstractContextObjectOutputStream implements ContextObjectOutput {

	private final OutputStream os;
	private final IContextClassProvider contextProvider;

	public AbstractContextObjectOutputStream(OutputStream out, IContextClassProvider contextProvider) throws IOException {
		this.os = out;
		this.contextProvider = contextProvider;
	}

	protected void writeStreamHeader() {
	}
	
	public void close() throws IOException {
		os.close();
	}
	
	public void flush() throws IOException {
		os.flush();
	}

	@Override
	public final void writeContextObject(Object object) throws IOException {
	 	Object context = contextProvider.getContext(object);
		
		// getContextCode may emit a declaration record, so it must run before this object's code
		// byte is written.
		byte id = getContextCode(context);
		writeContextObject(object, id);
	}

	private void writeContextObject(Object object, byte contextCode) throws IOException {
		os.write(contextCode);
		writeObject(object);
	}

	private void writeObject(Object object) throws IOException {
		OutputStream fos = getFilteredObjectStream(os);
		// Because a new stream is made per object, no back-references or class descriptors are
		// shared between records, so each record can be read on its own.
		ObjectOutputStream oos = createObjectOutputStream(fos);
		oos.writeObject(object);
		closeFilteredObjectStream(fos);
	}

	protected ObjectOutputStream createObjectOutputStream(OutputStream out) throws IOException {
		return new ObjectOutputStreamWithoutHeader(out);
	}
	
	protected OutputStream getFilteredObjectStream(OutputStream plainStream) {
		return plainStream;
	}

	protected void closeFilteredObjectStream(OutputStream filteredObjectStream) throws IOException {
	}

	protected final void writeContextDeclaration(Object context) throws IOException {
		String contextId = contextProvider.toContextId(context);
		
		ContextDeclaration decl = new ContextDeclaration(contextId);
		// Code 0 is used for declarations, and the reader maps it to its null context, so the
		// declaration itself needs no class resolver.
		writeContextObject(decl, (byte)0);
	}

	protected abstract byte getContextCode(Object context) throws IOException;

	protected static class ObjectOutputStreamWithoutHeader extends ObjectOutputStream {
		public ObjectOutputStreamWithoutHeader(OutputStream out) throws IOException {
			super(out);
		}
		
		@Override
		protected void writeStreamHeader() throws IOException {
		}
	}
}
