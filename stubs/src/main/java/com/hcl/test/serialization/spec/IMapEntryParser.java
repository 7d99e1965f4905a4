// Stand-in for the maker's serialization library (com.hcl.test.serialization): turns an entry of a
// map read from a document (its key and its value, already read) into an element of a list.
package com.hcl.test.serialization.spec;

public interface IMapEntryParser<T> {
	T parse(String key, Object value);
}
