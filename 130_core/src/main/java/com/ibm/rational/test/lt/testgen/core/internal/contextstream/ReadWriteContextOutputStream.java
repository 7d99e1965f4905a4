/*
 * Writes context-tagged objects to the shared file, giving each distinct context a byte code and
 * recording it in the shared ReadWriteContextStream so that readers can map codes back to
 * contexts.
 */
package com.ibm.rational.test.lt.testgen.core.internal.contextstream;

import com.ibm.rational.test.lt.recorder.core.internal.contextstream.AbstractContextObjectOutputStream;

import java.io.IOException;

public class ReadWriteContextOutputStream extends AbstractContextObjectOutputStream {
	private final ReadWriteContextStream readWriteContextStream;
	private byte nextContextIndex = 1; //0 is reserved for null context.
	
	public ReadWriteContextOutputStream(ReadWriteContextStream readWriteContextStream) throws IOException {
		super(new RandomAccessFileOutputStream(readWriteContextStream.file), readWriteContextStream.provider);
		this.readWriteContextStream = readWriteContextStream;
	}

	@Override
	protected byte getContextCode(Object context) throws IOException {
		if(context == null)
			return 0;
		// A context seen before reuses its recorded code, so every occurrence of it is written
		// with the same byte.
		final Byte code = readWriteContextStream.contextIndexes.get(context);
		if (code != null)
			return code;
		// A new context takes the next code, starting at 1. addContext appends it to the contexts
		// list, whose index 0 holds null, so the first new context sits at index 1 and a reader's
		// get(code) finds it.
		final byte ret = nextContextIndex++;
		readWriteContextStream.addContext(ret, context);
		return ret;
	}
}
