// Stand-in for the maker's serialization library (com.hcl.test.serialization): writes an object.
package com.hcl.test.serialization;

public interface ISerializer {
	String toString(Object object);
}
