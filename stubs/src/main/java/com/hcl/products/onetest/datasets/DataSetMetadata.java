// Stand-in for the maker's data set library (com.hcl.products.onetest.datasets), working on CSV files.
package com.hcl.products.onetest.datasets;

import java.util.ArrayList;
import java.util.List;

/** The column headers of a data set and its number of rows (the header line aside). */
public class DataSetMetadata {
	private final List<String> colHdrs;
	private final long totalRows;

	public DataSetMetadata(List<String> colHdrs, long totalRows) {
		this.colHdrs = new ArrayList<String>(colHdrs);
		this.totalRows = totalRows;
	}

	public List<String> getColHdrs() {
		return colHdrs;
	}

	public long getTotalRows() {
		return totalRows;
	}
}
