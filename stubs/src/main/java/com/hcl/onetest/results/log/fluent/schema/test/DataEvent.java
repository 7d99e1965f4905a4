// Stand-in for the maker's results log library (com.hcl.onetest.results.log), which the test kernel
// writes its structured results log through.
package com.hcl.onetest.results.log.fluent.schema.test;

/** An event of a test that carries data (its content properties). */
public interface DataEvent {
}
