// Stand-in for the Java-COM bridge's runtime (com.ibm.rjcb): the native pointers of the Java
// arguments of one call, kept until the call's end.
package com.ibm.rjcb;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ComProxyLocalFrame {

	private final List<Long> pointers = new ArrayList<Long>();

	/** The native pointer of a COM object's proxy, for an argument of the given interface. */
	public long nativeObject(Object value, Class<?> iface) throws IOException {
		if (!(value instanceof ComObjectProxy)) {
			throw new IOException("Not a COM object for " + iface.getName() + ": " + value);
		}
		long pointer = ((ComObjectProxy) value).native_object;
		pointers.add(pointer);
		return pointer;
	}

	public void release() {
		pointers.clear();
	}
}
