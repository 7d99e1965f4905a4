// Stand-in for the maker's data set library (com.hcl.products.onetest.datasets), working on CSV files.
package com.hcl.products.onetest.datasets.options;

/** How a cursor shares the rows it reads with other cursors. */
public enum DSOpenMode {
	SHARED, PRIVATE, SEGMENTED
}
