// Stand-in for the maker's data set library (com.hcl.products.onetest.datasets), working on CSV files.
package com.hcl.products.onetest.datasets;

import com.hcl.products.onetest.datasets.options.CursorOptions;
import com.hcl.products.onetest.datasets.util.DataSetUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** A data set: a CSV file whose first line holds the column headers. */
public class DataSet {
	private final String path;

	DataSet(String path) {
		this.path = path;
	}

	/** @return the headers and number of rows, null when the file can't be read */
	public DataSetMetadata getMetaData() {
		try {
			List<List<String>> lines = DataSetUtil.readCSV(path);
			return new DataSetMetadata(lines.isEmpty() ? new ArrayList<String>() : lines.get(0),
					Math.max(0, lines.size() - 1));
		} catch (IOException e) {
			return null;
		}
	}

	/** @return a cursor on the rows as the file holds them now */
	public IDataSetCursor getCursor(final CursorOptions options) throws DataSetException {
		final List<List<String>> lines = DataSetUtil.read(path);
		final List<String> headers = lines.isEmpty() ? new ArrayList<String>() : lines.get(0);
		return new IDataSetCursor() {
			public void addRow(long index, List<String> values, boolean encrypt) {
				List<String> row = new ArrayList<String>(values);
				while (row.size() < headers.size())
					row.add(""); //-NLS-1$
				lines.add(index < 0 || index + 1 > lines.size() ? lines.size() : (int) index + 1, row);
			}

			public void close(boolean save, boolean force, boolean delete) throws DataSetException {
				if (save)
					DataSetUtil.write(path, lines);
			}
		};
	}
}
