/*
 * Gives each distinct non-null context a code that counts up from 1, and null gets 0. The first
 * time a context appears, it receives the next code and a declaration is written, so the reader
 * learns it before the object.
 */
package com.ibm.rational.test.lt.recorder.core.internal.contextstream;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ContextObjectOutputStream extends AbstractContextObjectOutputStream {

	private byte nextContextIndex = 1;
	private final Map<Object,Byte> contextIndexes = new HashMap<Object,Byte>();

	public ContextObjectOutputStream(OutputStream out, IContextClassProvider contextProvider) throws IOException {
		super(out, contextProvider);
	}

	@Override
	protected byte getContextCode(Object context) throws IOException {
		if(context == null) {
			return 0;
		}

		Byte code = contextIndexes.get(context);
		if(code == null) {
			byte ret = nextContextIndex++;
			
			contextIndexes.put(context, ret);

			writeContextDeclaration(context);

			return ret;
		}
		return code;
	}

	public Set<Object> getContexts() {
		// Returns the map's live key view of every context seen so far.
		return contextIndexes.keySet();
	}
}
