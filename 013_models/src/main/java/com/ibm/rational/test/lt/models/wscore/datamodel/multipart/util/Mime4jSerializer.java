package com.ibm.rational.test.lt.models.wscore.datamodel.multipart.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

import org.apache.james.mime4j.dom.Multipart;
import org.apache.james.mime4j.message.DefaultMessageWriter;

/** Writes a multipart body as the text of a message: its parts between its boundaries. */
public final class Mime4jSerializer {

	private Mime4jSerializer() {
	}

	/** The multipart's text, empty when there is none. */
	public static String serialize(Multipart multipart) {
		if (multipart == null)
			return ""; //$NON-NLS-1$
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			new DefaultMessageWriter().writeMultipart(multipart, out);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return out.toString(StandardCharsets.UTF_8);
	}
}
