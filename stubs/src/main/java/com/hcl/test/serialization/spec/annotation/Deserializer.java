// Stand-in for the maker's serialization library (com.hcl.test.serialization): a parameter is read with that builder or serialization package.
package com.hcl.test.serialization.spec.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Deserializer {
	Class<?> value() default Object.class;
}
