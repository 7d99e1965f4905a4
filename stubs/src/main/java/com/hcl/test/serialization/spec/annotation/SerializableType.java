// Stand-in for the maker's serialization library (com.hcl.test.serialization): a class whose @Attribute members are written and read.
package com.hcl.test.serialization.spec.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface SerializableType {
	String value() default "";
}
