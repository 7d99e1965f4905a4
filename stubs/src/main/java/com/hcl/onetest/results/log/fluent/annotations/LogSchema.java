// Stand-in for the maker's results log library (com.hcl.onetest.results.log), which the test kernel
// writes its structured results log through.
package com.hcl.onetest.results.log.fluent.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** The schema that a logger interface writes: its namespace, version and the schemas it uses. */
@Retention(RetentionPolicy.RUNTIME)
public @interface LogSchema {
	String namespace();

	int version() default 1;

	int revision() default 0;

	Class<?>[] dependencies() default {};
}
