// Stand-in for the maker's data set service client (com.hcl.test.datasets.client). No data set
// service is at hand: the cursor works on rows that it holds itself.
package com.hcl.test.datasets.client;

import com.hcl.products.onetest.datasets.DataSetException;
import com.hcl.products.onetest.datasets.DataSetRow;

import java.util.ArrayList;
import java.util.List;

/** A cursor over a data set's rows: sequential or by number (from 1), with writes and deletes. */
public class RemoteCursor {
	public enum OpenMode { SHARED, PRIVATE, SEGMENTED }

	public enum FetchMode { SEQUENTIAL, RANDOM, SHUFFLE }

	public static class CursorOptions {
		private final OpenMode openMode;
		private final FetchMode fetchMode;

		public CursorOptions(OpenMode openMode, FetchMode fetchMode) {
			this.openMode = openMode;
			this.fetchMode = fetchMode;
		}

		public OpenMode getDsOpenMode() { return openMode; }
		public FetchMode getDsFetchMode() { return fetchMode; }
	}

	public static class Cursor {
		private final CursorOptions options;

		public Cursor(CursorOptions options) {
			this.options = options;
		}

		public CursorOptions getCursorOptions() { return options; }
	}

	private final List<String> headers;
	private final List<List<String>> rows = new ArrayList<List<String>>();
	private final Cursor cursor;
	private int next;

	public RemoteCursor(List<String> headers, List<List<String>> rows, CursorOptions options) {
		this.headers = new ArrayList<String>(headers);
		for (List<String> r : rows)
			this.rows.add(new ArrayList<String>(r));
		this.cursor = new Cursor(options);
	}

	public Cursor getCursor() { return cursor; }

	public synchronized List<String> getColHdrs() { return headers; }

	public synchronized int getTotalRows() { return rows.size(); }

	/** The next row, wrapping to the first after the last; null for an empty data set. */
	public synchronized DataSetRow getNextRow() {
		if (rows.isEmpty())
			return null;
		if (next >= rows.size())
			next = 0;
		next++;
		return new DataSetRow(next, headers, rows.get(next - 1));
	}

	public synchronized DataSetRow getRow(int row) throws DataSetException {
		check(row);
		return new DataSetRow(row, headers, rows.get(row - 1));
	}

	/** Writes the values into the row (-1: a new row at the end); clearData empties its other columns. */
	public synchronized void addRow(int row, List<String> values, boolean clearData) throws DataSetException {
		if (values == null || values.size() > headers.size())
			throw new DataSetException("Row does not fit the columns", "columns=" + headers.size()); //$NON-NLS-1$ //$NON-NLS-2$
		if (row == -1) {
			rows.add(new ArrayList<String>(values));
			return;
		}
		check(row);
		List<String> r = rows.get(row - 1);
		for (int i = 0; i < headers.size(); i++) {
			if (i < values.size())
				r.set(i, values.get(i));
			else if (clearData)
				r.set(i, ""); //$NON-NLS-1$
		}
	}

	/** Deletes rows start to end, both included; end -1 is the last row. */
	public synchronized void deleteRows(int start, int end) throws DataSetException {
		int last = end == -1 ? rows.size() : end;
		if (rows.isEmpty() && end == -1)
			return;
		check(start);
		check(last);
		rows.subList(start - 1, last).clear();
	}

	private void check(int row) throws DataSetException {
		if (row < 1 || row > rows.size())
			throw new DataSetException("No row " + row, "rows=" + rows.size()); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
