// Stand-in for the maker's data set library (com.hcl.products.onetest.datasets), working on CSV files.
package com.hcl.products.onetest.datasets;

import java.util.List;

/** A cursor on the rows of a data set. */
public interface IDataSetCursor {
	/**
	 * Adds a row.
	 * @param index where the row goes (from 0), -1 for after the last
	 * @param values the values in column order; missing ones are empty
	 * @param encrypt whether the values are to be encrypted
	 */
	void addRow(long index, List<String> values, boolean encrypt) throws DataSetException;

	/**
	 * Ends the cursor.
	 * @param save whether the rows changed are written to the data set
	 */
	void close(boolean save, boolean force, boolean delete) throws DataSetException;
}
