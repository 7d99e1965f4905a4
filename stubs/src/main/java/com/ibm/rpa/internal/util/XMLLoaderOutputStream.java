// Stand-in for the statistical model's loader stream (com.ibm.rpa.internal.util): the bytes written
// to it are handed to the XML loader, which adds them to its agent's data; closing it ends the load.
package com.ibm.rpa.internal.util;

import java.io.IOException;
import java.io.OutputStream;

import org.eclipse.hyades.loaders.util.XMLLoader;

public class XMLLoaderOutputStream extends OutputStream {
	private final XMLLoader loader;

	public XMLLoaderOutputStream(XMLLoader loader) {
		this.loader = loader;
	}

	@Override
	public void write(int b) throws IOException {
		loader.loadEvent(new byte[] { (byte) b }, 1);
	}

	@Override
	public void write(byte[] b, int off, int len) throws IOException {
		byte[] copy = new byte[len];
		System.arraycopy(b, off, copy, 0, len);
		loader.loadEvent(copy, len);
	}

	@Override
	public void close() {
		loader.cleanUp();
	}
}
