// Stand-in for the Java-COM bridge's runtime (com.ibm.rjcb, which no registry serves): a Java proxy
// of a COM object, held by its native interface pointer. An object is created by its class id in
// the bridge library that the proxy's class has loaded (createInstance); a class that the library
// doesn't serve, or no library, is refused.
package com.ibm.rjcb;

import java.io.IOException;
import java.util.Enumeration;
import java.util.NoSuchElementException;

public class ComObjectProxy {

	/** The COM interface pointer that the bridge's native methods take; 0 for none. */
	protected long native_object;

	protected ComObjectProxy(String clsid, String iid) throws IOException {
		try {
			native_object = createInstance(clsid, iid);
		} catch (UnsatisfiedLinkError e) {
			native_object = 0;
		}
		if (native_object == 0) {
			throw new IOException("No COM server for class " + clsid + " (interface " + iid + ") on this machine");
		}
	}

	/** The new object's pointer; 0 when the loaded bridge library serves no such class. */
	private static native long createInstance(String clsid, String iid);

	public ComObjectProxy(long native_object) {
		this.native_object = native_object;
	}

	protected ComObjectProxy(Object com_proxy_object, String iid) throws IOException {
		if (!(com_proxy_object instanceof ComObjectProxy)) {
			throw new IOException("Not a COM object: " + com_proxy_object);
		}
		this.native_object = ((ComObjectProxy) com_proxy_object).native_object;
	}

	/**
	 * Finds the bridge library of that name in the folders of java.library.path and answers its
	 * path; the bridge's proxies then load it.
	 */
	protected static String loadRJCBridge(String bridgeName, String bridgeId, String bridgeVersion) {
		String file = System.mapLibraryName(bridgeName);
		for (String dir : System.getProperty("java.library.path", "").split(java.io.File.pathSeparator)) {
			java.io.File candidate = new java.io.File(dir, file);
			if (candidate.isFile()) return candidate.getAbsolutePath();
		}
		return new java.io.File(file).getAbsolutePath();
	}

	/** The bridge is linked into the process already (handle from it): nothing to load. */
	protected static void initializeUniDirBridge(long bridgeHandle, String bridgeName, String bridgeId, String bridgeVersion) {
	}

	/** An enumeration of a COM collection, held by the native pointer of its enumerator. */
	public static class NewEnum extends ComObjectProxy implements Enumeration<Object> {

		public NewEnum(long native_object) {
			super(native_object);
		}

		public boolean hasMoreElements() {
			return false;
		}

		public Object nextElement() {
			throw new NoSuchElementException();
		}
	}
}
