package com.ibm.rational.test.lt.recorder.core.internal.contextstream;

import java.io.IOException;

/**
 * Reads back the objects that a {@link ContextObjectOutput} wrote, each with the classes of its
 * context.
 */
public interface ContextObjectInput {

	Object readContextObject() throws IOException, ClassNotFoundException;

	void close() throws IOException;

}
