// Stand-in for the maker's serialization library (com.hcl.test.serialization): reads objects
// from XML through a builder.
package com.hcl.test.serialization;

/** The text formats of the library. */
public enum Format {
	XML, JSON, JSON_INDENTED
}
