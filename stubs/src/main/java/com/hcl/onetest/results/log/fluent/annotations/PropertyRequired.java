// Stand-in for the maker's results log library (com.hcl.onetest.results.log), which the test kernel
// writes its structured results log through.
package com.hcl.onetest.results.log.fluent.annotations;

public enum PropertyRequired {
	TRUE, FALSE, DEFAULT
}
