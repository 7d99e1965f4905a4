// Stand-in for the maker's serialization library (com.hcl.test.serialization): a method's result is written with that presenter (a presenter class or a serialization package); typedRoot: the root node says its type.
package com.hcl.test.serialization.spec.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Representation {
	Class<?> value();
	boolean typedRoot() default true;
}
