/*
 * Writes an object together with the context it belongs to.
 */
package com.ibm.rational.test.lt.recorder.core.internal.contextstream;

import java.io.IOException;

public interface ContextObjectOutput {

	void writeContextObject(Object object) throws IOException;

}
