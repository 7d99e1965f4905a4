/*
 * Reads context-tagged objects from the shared file and resolves each context code against the
 * list that the writer side filled in ReadWriteContextStream.
 */
package com.ibm.rational.test.lt.testgen.core.internal.contextstream;

import com.ibm.rational.test.lt.recorder.core.internal.contextstream.AbstractContextObjectInputStream;

import java.io.IOException;

public class ReadWriteContextInputStream extends AbstractContextObjectInputStream {
	private final ReadWriteContextStream readWriteContextStream;

	public ReadWriteContextInputStream(ReadWriteContextStream readWriteContextStream) throws IOException {
		super(new RandomAccessFileInputStream(readWriteContextStream.file), readWriteContextStream.resolver);
		this.readWriteContextStream = readWriteContextStream;
	}

	@Override
	protected void addContext(int index, Object context) {
		// Reading only resolves codes the writer has already registered, so registering new
		// contexts here is refused.
		throw new IllegalStateException();
		//Cannot add context while reading.
	}

	@Override
	protected Object getContext(byte code) {
		// The code is the list index: 0 gives the null context, and the writer appends later
		// contexts at positions matching their codes.
		return readWriteContextStream.contexts.get(code);
	}
}
