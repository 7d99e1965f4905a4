// Stand-in for the maker's serialization library (com.hcl.test.serialization): an object as text.
package com.hcl.test.serialization.presentation;

public interface IStringProvider<T> {
	String getString(T object);
}
