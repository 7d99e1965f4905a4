package com.ibm.rational.test.lt.execution.results.fri.internal.xmldata;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

/**
 * An element of a report's XML document, written to the document's stream as it is made: its
 * start tag, its attributes until {@link #closeAttribute()}, then its content, then its end tag.
 */
public class Element {

	private final OutputStream out;

	/** Starts the element of that tag in the stream. */
	public Element(OutputStream out, String tag) {
		this.out = out;
		write("<" + tag); //$NON-NLS-1$
	}

	private void write(String text) {
		try {
			out.write(text.getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public void setAttribute(String name, String value) {
		write(" " + name + "=\"" + escape(value) + "\""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	/** Ends the start tag: the element's content follows. */
	public void closeAttribute() {
		write(">"); //$NON-NLS-1$
	}

	public void closeElement(String tag) {
		write("</" + tag + ">"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	private static String escape(String value) {
		if (value == null)
			return ""; //$NON-NLS-1$
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$
	}
}
