/*
 * Writes five objects through a context stream whose provider maps strings to "text", integers to
 * "number" and anything else to no context, then reads them back with a resolver that declares
 * "number" unavailable. The second test sends one long string under a context the reader lacks and
 * rebuilds it from the placeholder's document. The order of reads must match the order of writes,
 * because each readContextObject returns the next object.
 */
package com.ibm.rational.test.lt.recorder.core;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ibm.rational.test.lt.recorder.core.internal.contextstream.ContextObjectInputStream;
import com.ibm.rational.test.lt.recorder.core.internal.contextstream.ContextObjectOutputStream;
import com.ibm.rational.test.lt.recorder.core.internal.contextstream.IContextClassProvider;
import com.ibm.rational.test.lt.recorder.core.internal.contextstream.IContextClassResolver;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;

/**
 * The stream that carries packets and agent events: each object is read back with the classes of
 * the context it was written in, a context being declared once, before its first object; objects
 * of a context that the reader lacks come back as placeholders.
 */
class ContextObjectStreamTest {

	@Test
	void objectsComeBackInTheirContexts() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ContextObjectOutputStream out = new ContextObjectOutputStream(bytes, new IContextClassProvider() {
			// The Long 2L falls to null, so it is written without any context.
			public Object getContext(Object object) { return object instanceof String ? "text" : object instanceof Integer ? "number" : null; }
			public String toContextId(Object context) { return (String) context; }
		});
		for (Object o : new Object[] { "a", 1, "b", 2L, 3 })
			out.writeContextObject(o);
		// Only "text" and "number" are recorded; the null context of 2L adds none, and repeated
		// contexts count once.
		assertEquals(2, out.getContexts().size());

		List<String> resolved = new ArrayList<>();
		ContextObjectInputStream in = new ContextObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()), new IContextClassResolver() {
			public Object toContextObject(String contextId) { return contextId; }
			public Class<?> resolveClass(String name, Object context) throws ClassNotFoundException {
				resolved.add(context + ":" + name);
				return Class.forName(name);
			}
			// Only "number" is missing here, so both integers come back as placeholders while the
			// strings and the Long come back as written.
			public boolean isAvailable(Object context) { return !"number".equals(context); }
			public Object getPlaceholderObject(Document doc, Object context) { return "unavailable " + context; }
		});
		List<Object> read = new ArrayList<>();
		for (int i = 0; i < 5; i++)
			read.add(in.readContextObject());
		// Trace: "a" is text, 1 is an unavailable number, "b" is text, 2L has no context, and 3 is
		// an unavailable number.
		assertEquals(List.of("a", "unavailable number", "b", 2L, "unavailable number"), read);
		// The resolver is asked for classes only under the text context; neither the Long nor the
		// unavailable integers reach resolveClass.
		assertEquals(List.of(), resolved.stream().filter(r -> !r.startsWith("text:")).toList());
	}

	@Test
	void longTextOfAnUnavailableContextComesBackWhole() throws Exception {
		String text = "\u00e9".repeat(40000); // two bytes a character: a slice of 65535 bytes ends inside one
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ContextObjectOutputStream out = new ContextObjectOutputStream(bytes, new IContextClassProvider() {
			public Object getContext(Object object) { return "text"; }
			public String toContextId(Object context) { return (String) context; }
		});
		out.writeContextObject(text);
		ContextObjectInputStream in = new ContextObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()), new IContextClassResolver() {
			public Object toContextObject(String contextId) { return contextId; }
			public Class<?> resolveClass(String name, Object context) throws ClassNotFoundException { return Class.forName(name); }
			// With every context unavailable, the string can come back only through
			// getPlaceholderObject.
			public boolean isAvailable(Object context) { return false; }
			// The placeholder is the root element's text, so the assertion below holds only if the
			// whole string, including the character cut by a slice boundary, reaches the document.
			public Object getPlaceholderObject(Document doc, Object context) { return doc.getDocumentElement().getTextContent(); }
		});
		assertEquals(text, in.readContextObject());
	}
}
