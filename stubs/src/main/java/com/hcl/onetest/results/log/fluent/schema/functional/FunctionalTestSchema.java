// Stand-in for the maker's results log library (com.hcl.onetest.results.log), which the test kernel
// writes its structured results log through.
package com.hcl.onetest.results.log.fluent.schema.functional;

/** The functional test schema. */
public interface FunctionalTestSchema {
}
