// Stand-in for the maker's serialization library (com.hcl.test.serialization): reads an object.
package com.hcl.test.serialization;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public interface IDeserializer {
	Object read(InputStream in) throws IOException, InvalidContentException;

	default Object read(String text) throws InvalidContentException {
		try {
			return read(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)));
		} catch (IOException e) {
			throw new InvalidContentException(e.getMessage(), e);
		}
	}

	/** reads a document whose root is of the named type */
	default Object read(InputStream in, String rootType) throws IOException, InvalidContentException {
		return read(in);
	}

	/** reads a document whose root is of the named type */
	default Object read(String text, String rootType) throws InvalidContentException {
		return read(text);
	}
}
