// Stand-in for the maker's serialization library (com.hcl.test.serialization, which no registry
// serves): the text formats.
package com.hcl.test.serialization;

public enum Format {
	XML, JSON, JSON_INDENTED
}
