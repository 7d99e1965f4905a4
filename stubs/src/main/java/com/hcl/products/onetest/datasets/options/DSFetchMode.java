// Stand-in for the maker's data set library (com.hcl.products.onetest.datasets), working on CSV files.
package com.hcl.products.onetest.datasets.options;

/** The order in which a cursor gives the rows. */
public enum DSFetchMode {
	SEQUENTIAL, RANDOM, SHUFFLE
}
