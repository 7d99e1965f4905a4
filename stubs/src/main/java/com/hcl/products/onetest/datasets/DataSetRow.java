// Stand-in for the maker's data set library (com.hcl.products.onetest.datasets).
package com.hcl.products.onetest.datasets;

import java.util.ArrayList;
import java.util.List;

/** One row of a data set: its number (from 1) and its values, in column order. */
public class DataSetRow {
	private final int rowNumber;
	private final List<String> headers;
	private final List<String> values;

	public DataSetRow(int rowNumber, List<String> values) {
		this(rowNumber, new ArrayList<String>(), values);
	}

	/** @param headers the names of the columns, in the order of the values */
	public DataSetRow(int rowNumber, List<String> headers, List<String> values) {
		this.rowNumber = rowNumber;
		this.headers = new ArrayList<String>(headers);
		this.values = new ArrayList<String>(values);
	}

	public int getRowNumber() {
		return rowNumber;
	}

	public List<String> getValues() {
		return values;
	}

	/** @return the value in the column of that name, null when the data set has no such column */
	public String getValue(String columnName) {
		int i = headers.indexOf(columnName);
		return i < 0 || i >= values.size() ? null : values.get(i);
	}
}
