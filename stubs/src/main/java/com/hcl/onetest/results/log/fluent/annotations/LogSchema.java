// Stand-in for the maker's results log library (com.hcl.onetest.results.log), which the test kernel
// writes its structured results log through.
package com.hcl.onetest.results.log.fluent.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** The schema that a logger interface writes: its namespace, version and the schemas it uses. */
@Retention(RetentionPolicy.RUNTIME)
public @interface LogSchema {
	String namespace() default "";

	int version() default 1;

	int revision() default 0;

	/** The older form of the namespace and version. */
	String domain() default "";

	int majorVersion() default 1;

	int minorVersion() default 0;

	Class<?>[] dependencies() default {};
}
