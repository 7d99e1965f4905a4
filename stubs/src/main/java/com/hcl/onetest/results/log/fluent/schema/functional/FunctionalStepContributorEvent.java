// Stand-in for the maker's results log library (com.hcl.onetest.results.log), which the test kernel
// writes its structured results log through.
package com.hcl.onetest.results.log.fluent.schema.functional;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks a log method whose event adds to the functional step of its activity. */
@Retention(RetentionPolicy.RUNTIME)
public @interface FunctionalStepContributorEvent {
}
