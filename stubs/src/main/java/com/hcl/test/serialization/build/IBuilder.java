// Stand-in for the maker's serialization library (com.hcl.test.serialization): reads objects
// from XML through a builder.
package com.hcl.test.serialization.build;

import com.hcl.test.serialization.InvalidContentException;

import java.util.List;
import java.util.Map;

/**
 * Builds objects from a document, element by element, children first: build receives an element's
 * name, its attributes and the objects built from its child elements, and returns the object it
 * stands for. The object built from the root element is what is read.
 */
public interface IBuilder {
	Object build(String element, Map<String, String> attributes, List<Object> children) throws InvalidContentException;
}
