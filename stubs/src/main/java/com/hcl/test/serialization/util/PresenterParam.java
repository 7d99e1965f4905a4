// Stand-in for the maker's serialization library (com.hcl.test.serialization): marks a parameter
// of a presenter, set from the request.
package com.hcl.test.serialization.util;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface PresenterParam {
	String value() default "";
}
