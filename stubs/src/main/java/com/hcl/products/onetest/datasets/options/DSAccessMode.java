// Stand-in for the maker's data set library (com.hcl.products.onetest.datasets), working on CSV files.
package com.hcl.products.onetest.datasets.options;

/** What a cursor may do with the data set. */
public enum DSAccessMode {
	READ, READ_WRITE
}
