// Stand-in for the maker's results log library (com.hcl.onetest.results.log), which the test kernel
// writes its structured results log through.
package com.hcl.onetest.results.log.fluent.schema.functional;

/** A functional step made of other steps. */
public interface FunctionalCompositeStep {
}
