// Stand-in for the maker's data set library (com.hcl.products.onetest.datasets).
package com.hcl.products.onetest.datasets;

import java.util.ArrayList;
import java.util.List;

/** One row of a data set: its number (from 1) and its values, in column order. */
public class DataSetRow {
	private final int rowNumber;
	private final List<String> values;

	public DataSetRow(int rowNumber, List<String> values) {
		this.rowNumber = rowNumber;
		this.values = new ArrayList<String>(values);
	}

	public int getRowNumber() {
		return rowNumber;
	}

	public List<String> getValues() {
		return values;
	}
}
