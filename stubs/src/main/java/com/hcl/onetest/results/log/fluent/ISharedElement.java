// Stand-in for the maker's results log library (com.hcl.onetest.results.log), which the test kernel
// writes its structured results log through.
package com.hcl.onetest.results.log.fluent;

/** An element shared under an id, through which other writers add to it. */
public interface ISharedElement<T> {
	String getShareId();

	T getElement();
}
