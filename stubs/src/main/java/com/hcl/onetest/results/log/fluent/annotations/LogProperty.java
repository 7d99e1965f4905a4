// Stand-in for the maker's results log library (com.hcl.onetest.results.log), which the test kernel
// writes its structured results log through.
package com.hcl.onetest.results.log.fluent.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Names the property that a parameter of a log method is written as. */
@Retention(RetentionPolicy.RUNTIME)
public @interface LogProperty {
	String name() default "";

	/** The media type of a property whose value is content (an image, a document). */
	String contentType() default "";

	PropertyRequired required() default PropertyRequired.DEFAULT;
}
