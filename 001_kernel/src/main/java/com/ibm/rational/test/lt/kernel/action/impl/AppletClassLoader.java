/*
 * Loads classes by reading their .class bytes from the system class path and defining them in this
 * loader, rather than asking a parent loader first. loadClass calls findClass, which turns the
 * binary name into a resource path, has loadClassData read the bytes and defines them. If defining
 * throws, the system class loader loads the class instead; a missing resource falls back to
 * Class.forName.
 */
package com.ibm.rational.test.lt.kernel.action.impl;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AppletClassLoader extends ClassLoader {

	/**
	 * Constructor for AppletClassLoader
	 */
	public AppletClassLoader() {
		super();
	}
	/**
	 * @see java.lang.ClassLoader#findClass(String)
	 */
	protected Class<?> findClass(String name) throws ClassNotFoundException {
		StringBuffer sb = new StringBuffer(name);

		int i = 0;
		// Replaces the last dot until none remain, so "a.b.C" becomes "a/b/C".
		while ( (i = sb.lastIndexOf(".")) > -1) {
			sb.replace(i, i + 1, "/");
		}

		byte classData[] = loadClassData(sb.toString());
		
		try {
			return defineClass(name, classData, 0, classData.length);
		} catch (Throwable t) {
			//fall back on the default system class loader
			return ClassLoader.getSystemClassLoader().loadClass(name);
		}
	}
	
	byte[] loadClassData(String name) throws ClassNotFoundException {


		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		String resourceName = name + ".class";

		InputStream is = getSystemResourceAsStream(resourceName);

		//retry with a leading slash
		if (is == null)
			is = getSystemResourceAsStream("/" + resourceName);


		int b;
		try {
			if (is != null) {
				while ((b = is.read()) != -1) {
					baos.write(b);
				}
			} else {
				// This is not an IOException, so it escapes the catch below and reaches the
				// caller.
				throw new ClassNotFoundException(name);
			}

		} catch (IOException ioex) {
			ioex.printStackTrace();
		}

		byte[] foo = baos.toByteArray();
		return foo;
	}
	/* (non-Javadoc)
	 * @see java.lang.ClassLoader#loadClass(java.lang.String)
	 */
	public Class<?> loadClass(String name) throws ClassNotFoundException {
		try {
			return findClass(name);
		} catch (ClassNotFoundException cnfe) {
			return Class.forName(name);
		}
	}
}
