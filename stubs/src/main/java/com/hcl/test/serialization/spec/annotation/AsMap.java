// Stand-in for the maker's serialization library (com.hcl.test.serialization): a list attribute written and read as a map, whose entries the parser turns into the elements.
package com.hcl.test.serialization.spec.annotation;

import com.hcl.test.serialization.spec.IMapEntryParser;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface AsMap {
	Class<? extends IMapEntryParser<?>> keyParser();
}
