// Stand-in for the maker's serialization library (com.hcl.test.serialization): the type of a document's root read into a parameter.
package com.hcl.test.serialization.spec.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface RootType {
	String value();
}
