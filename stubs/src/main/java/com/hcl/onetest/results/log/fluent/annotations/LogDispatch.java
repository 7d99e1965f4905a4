// Stand-in for the maker's results log library (com.hcl.onetest.results.log), which the test kernel
// writes its structured results log through.
package com.hcl.onetest.results.log.fluent.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks a logger method that hands elements between logs instead of writing one. */
@Retention(RetentionPolicy.RUNTIME)
public @interface LogDispatch {
	DispatchOperation value();

	enum DispatchOperation {
		/** Returns the element that a share id names, to write into it. */
		GET_SHARED,
		/** Shares an activity: returns its share id and the activity to write through. */
		SHARE,
		/** Returns an id that hands the element over to another log. */
		TRANSFER,
		/** Takes over an element that another log transferred. */
		ACCEPT
	}
}
