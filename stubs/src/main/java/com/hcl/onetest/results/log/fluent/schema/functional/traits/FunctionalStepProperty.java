// Stand-in for the maker's results log library (com.hcl.onetest.results.log), which the test kernel
// writes its structured results log through.
package com.hcl.onetest.results.log.fluent.schema.functional.traits;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** A property shown with a functional step, in the given order. */
@Retention(RetentionPolicy.RUNTIME)
public @interface FunctionalStepProperty {
	int value() default 0;
}
