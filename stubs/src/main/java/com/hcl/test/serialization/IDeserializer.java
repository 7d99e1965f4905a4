// Stand-in for the maker's serialization library (com.hcl.test.serialization): reads an object.
package com.hcl.test.serialization;

public interface IDeserializer {
	Object read(String text) throws InvalidContentException;

	/** reads a document whose root is of the named type */
	Object read(String text, String rootType) throws InvalidContentException;
}
