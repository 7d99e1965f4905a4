// Stand-in for the maker's results log library (com.hcl.onetest.results.log), which the test kernel
// writes its structured results log through.
package com.hcl.onetest.results.log.fluent.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** A log event type (a point in time, with its properties), with its name. */
@Retention(RetentionPolicy.RUNTIME)
public @interface LogEvent {
	String value() default "";
}
