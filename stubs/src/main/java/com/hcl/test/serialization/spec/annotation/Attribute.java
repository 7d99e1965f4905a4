// Stand-in for the maker's serialization library (com.hcl.test.serialization): a field or getter written and read as an attribute, under its own name when the value is empty.
package com.hcl.test.serialization.spec.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Attribute {
	String value() default "";
}
