/*
 * Runs a SQL query lazily on the first call to a row or column method, then hands out its columns
 * and rows in turn. getColumnNames() is the gate: it runs the query once, and every other accessor
 * calls it first, so callers need no set-up call. hasNext() advances the cursor and closes the
 * statement at the end. getNext() reads the current row through the recorded column indices.
 */
package com.talnoro.ghv.jdbc.common;

import com.talnoro.ghv.jdbc.common.tester.SQLProcessor;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a query, run on the connection when first asked, in the alternate schema when one is
 * given, up to maxRowCount rows (all when 0 or less).
 */
public class JDBCRowSource implements RowSource {

	/** The prefix of the tables and columns that the tools add to a schema. */
	private static final String IBM_COLUMN_PREFIX = "COM_IBM_";

	private final Connection connection;
	private final SQLProcessor.ProcessedQuery query;
	private final String alternateSchema;
	private final int maxRowCount;

	private Statement statement;
	private ResultSet results;
	private boolean hasRunQuery;
	private final List<String> columnNames = new ArrayList<String>();
	private final List<String> columnDataTypes = new ArrayList<String>();
	/**
	 * Holds the JDBC indices (1-based) of the columns kept, in output order. For example, with IBM
	 * columns ignored and columns ID, COM_IBM_KEY, NAME, this holds 1 and 3.
	 */
	private final List<Integer> includedCols = new ArrayList<Integer>();

	public JDBCRowSource(Connection connection, SQLProcessor.ProcessedQuery query, String alternateSchema,
			int maxRowCount) {
		this.connection = connection;
		this.query = query;
		this.alternateSchema = alternateSchema;
		this.maxRowCount = maxRowCount;
	}

	/** Whether the columns that the tools add (named COM_IBM_...) are left out of the rows. */
	protected boolean ignoreIBMCols() {
		return false;
	}

	private void runQuery() throws SQLException {
		// This is set before anything can fail, so a failed query is not run again. Later calls
		// then see no columns and no results.
		this.hasRunQuery = true;
		try {
			if (this.alternateSchema != null) {
				// The schema stays set on the connection after the query.
				this.connection.setSchema(this.alternateSchema);
			}
			this.statement = this.connection.createStatement();
			if (this.maxRowCount > 0) {
				this.statement.setMaxRows(this.maxRowCount);
			}
			this.results = this.statement.executeQuery(this.query.getSQL());
			ResultSetMetaData md = this.results.getMetaData();
			for (int i = 1; i <= md.getColumnCount(); ++i) {
				String colName = md.getColumnName(i);
				if (!ignoreIBMCols() || !colName.toUpperCase().startsWith(IBM_COLUMN_PREFIX)) {
					this.columnNames.add(colName);
					this.columnDataTypes.add(md.getColumnTypeName(i));
					this.includedCols.add(i);
				}
			}
		} catch (SQLException e) {
			// Releases the statement before the exception is rethrown.
			close();
			throw e;
		}
	}

	@Override
	public int getColumnCount() throws SQLException {
		return ((List<String>) getColumnNames()).size();
	}

	@Override
	public Iterable<String> getColumnNames() throws SQLException {
		if (!this.hasRunQuery) {
			runQuery();
		}
		return this.columnNames;
	}

	@Override
	public Iterable<String> getColumnJDBCDataTypeNames() throws SQLException {
		getColumnNames();
		return this.columnDataTypes;
	}

	@Override
	public boolean canSupplyColumnJDBCDataTypeNames() {
		return true;
	}

	@Override
	public boolean hasNext() throws SQLException {
		getColumnNames();
		boolean result = false;
		if (this.results != null) {
			try {
				result = this.results.next();
			} finally {
				// Closes once the cursor passes the last row, and also when next() throws.
				if (!result) {
					close();
				}
			}
		}
		return result;
	}

	@Override
	public Iterable<Object> getNext() throws SQLException {
		getColumnNames();
		List<Object> row = new ArrayList<Object>();
		for (int col : this.includedCols) {
			row.add(this.results.getObject(col));
		}
		return row;
	}

	@Override
	public void close() throws SQLException {
		// Calling close twice does no harm, because both fields are nulled. The finally block
		// closes the statement even when closing the results throws.
		try {
			if (this.results != null) {
				this.results.close();
			}
		} finally {
			this.results = null;
			if (this.statement != null) {
				this.statement.close();
			}
			this.statement = null;
		}
	}
}
