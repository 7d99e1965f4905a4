package com.ibm.rational.test.lt.core.moeb.gestures;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

import org.xml.sax.SAXException;

/** Reads and writes a gestures file (.gestures): the library in JSON. */
public class GestureIO {

	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

	public static void write(OutputStream out, GestureLibrary library) throws IOException {
		Writer writer = new OutputStreamWriter(out, StandardCharsets.UTF_8);
		GSON.toJson(library, writer);
		writer.flush();
	}

	/** The library of a gestures file; a file that holds none is a SAXException. */
	public static GestureLibrary read(InputStream in) throws IOException, SAXException {
		try {
			GestureLibrary library = GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), GestureLibrary.class);
			if (library == null)
				throw new IOException("empty gestures file"); //$NON-NLS-1$
			return library;
		} catch (JsonParseException e) {
			throw new SAXException(e);
		}
	}
}
