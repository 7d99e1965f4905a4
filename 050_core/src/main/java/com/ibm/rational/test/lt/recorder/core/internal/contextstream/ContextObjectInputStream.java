/*
 * Keeps contexts in a list indexed by code. Slot 0 is preset to null, matching the writer's code
 * 0.
 */
package com.ibm.rational.test.lt.recorder.core.internal.contextstream;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class ContextObjectInputStream extends AbstractContextObjectInputStream {

	private final ArrayList<Object> contexts = new ArrayList<Object>();

	public ContextObjectInputStream(InputStream is, IContextClassResolver resolver) throws IOException {
		super(is, resolver);

		contexts.add(null);
	}

	@Override
	protected Object getContext(byte code) {
		return contexts.get(code);
	}

	@Override
	protected void addContext(int index, Object context) {
		// Pads with nulls for any skipped codes. For example, with size 1 and index 3, two nulls
		// are added and the context lands at 3.
		while(contexts.size() < index) {
			contexts.add(null);
		}

		if(contexts.size() == index) {
			contexts.add(context);
		} 
		else {
			contexts.set(index, context);
		}
	}
}
