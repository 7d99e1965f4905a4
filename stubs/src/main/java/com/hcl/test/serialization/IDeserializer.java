// Stand-in for the maker's serialization library (com.hcl.test.serialization): reads objects
// from XML through a builder.
package com.hcl.test.serialization;

import java.io.IOException;
import java.io.InputStream;

/** Reads one object from a stream. */
public interface IDeserializer {
	Object read(InputStream in) throws IOException, InvalidContentException;
}
