/*
 * Supplies one stored procedure's recorded parameter values as rows. It first looks up the
 * procedure's result table in COM_IBM_STPR by procedure name, then selects that table's rows whose
 * PROC_RESULT_ID matches. The query runs lazily on the first call to any column or row accessor,
 * and it fills parallel column lists that those accessors and ResultRowIterator share. Outbound
 * mode exposes OUT_ columns and RESULT_CODE; otherwise IN_ columns are exposed, with the prefixes
 * stripped. hasNext advances the shared result set and closes it once rows run out.
 */
package com.talnoro.ghv.jdbc.common;

import com.talnoro.ghv.jdbc.common.file.ResultSetSheetLink;
import com.ibm.greenhat.logging.Level;
import com.ibm.greenhat.logging.Logger;
import com.ibm.greenhat.logging.LoggerFactory;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

public class StoredProcedureParameterRowSource implements RowSource {
	private static final String CLASS = StoredProcedureParameterRowSource.class.getName();
	private static final Logger logger = LoggerFactory.getLogger(CLASS);

	private Connection connection; // may be set to null
	private Statement statement; // may be set to null
	private ResultSet results; // may be set to null

	/**
	 * Set before any SQL runs, so a failed lookup is not retried: later hasNext calls see a null
	 * results and return false.
	 */
	private boolean hasRunQuery;

	private final String schema;
	private final String procName;
	private final String resultId;
	private String resultTableName;

	/**
	 * These three lists are parallel: entry k in each describes the same exposed column, and
	 * includedCols holds its 1-based column number in the result set.
	 */
	private final List<String> columnNames = new ArrayList<String>();
	private final List<String> columnDataTypes = new ArrayList<String>();
	private final List<Integer> includedCols = new ArrayList<Integer>();
	
	private List<String> outParameterCursorNames;
	/**
	 * Holds result set column numbers, not positions in includedCols, which is why the iterator
	 * checks includedCols.get(index) against it.
	 */
	private final List<Integer> outParameterCursorColNums = new ArrayList<Integer>();

	private final boolean provideOutboundParameters;

	public StoredProcedureParameterRowSource(boolean isOutboundParameters, Connection connection,
			String schema, String procName, String resultId) {
		this.provideOutboundParameters = isOutboundParameters;
		this.connection = connection;
		this.schema = schema;
		this.procName = procName;
		this.resultId = resultId;
	}

	/**
	 * Triggers the lookup on first use, so it can throw if the procedure has no metadata row.
	 */
	public String getResultTableName() throws SQLException {
		if (!this.hasRunQuery) {
			runQuery();
		}
		return this.resultTableName;
	}

	/**
	 * Provide the names of the out-parameter columns in the result table that hold cursors.
	 * Values of these columns are returned as result set links.
	 */
	public void setOutParameterCursorNames(List<String> outCursorNames) {
		// Read only inside runQuery, so it must be set before the first accessor call. Names are
		// matched case-sensitively against the full column name, including its OUT_ prefix.
		this.outParameterCursorNames = outCursorNames;
	}

	private void runQuery() throws SQLException {
		this.hasRunQuery = true;
		
		try {
			StringBuilder sb = new StringBuilder();
			
			sb.append("SELECT ");

			sb.append("PROC_TABLE_NAME");

			sb.append(" FROM ");
			if (this.schema != null) {
				sb.append(this.schema).append(".");
			}
			sb.append("COM_IBM_STPR");
			
			sb.append(" WHERE ");
			sb.append("PROC_NAME");
			sb.append(" = ");
			sb.append("?");

			String sql = sb.toString();
			PreparedStatement s = this.connection.prepareStatement(sql);
			this.statement = s;
			s.setString(1, this.procName);
			ResultSet rs = s.executeQuery();
			// Only the first matching metadata row is used.
			if (rs.next()) {
				this.resultTableName = rs.getString(1);
				s.close();
			} 
			else {
				throw new SQLException("Stored procedure meta data not found for procedure " + this.procName);
			}

			
			sb = new StringBuilder();
			
			sb.append("SELECT * FROM ");
			if (this.schema != null) {
				sb.append(this.schema).append(".");
			}
			sb.append(this.resultTableName);

			sb.append(" WHERE ");
			sb.append("PROC_RESULT_ID");
			sb.append(" = "); // ID is not a String
			sb.append("?");

			sql = sb.toString();
			PreparedStatement resultStatement = this.connection.prepareStatement(sql);
			this.statement = resultStatement;
			resultStatement.setString(1, this.resultId);
			this.results = resultStatement.executeQuery();

			ResultSetMetaData md = this.results.getMetaData();
			int numCols = md.getColumnCount();
			for (int i = 1; i <= numCols; ++i) {
				String colName = md.getColumnName(i);
				String colType = md.getColumnTypeName(i);
				
				// The prefix test ignores case, and the substring drops exactly four characters,
				// so "out_AMOUNT" is exposed as "AMOUNT".
				if (this.provideOutboundParameters && colName.toUpperCase().startsWith("OUT_")) {
					if ( outParameterCursorNames != null && outParameterCursorNames.contains(colName) ) {
						this.outParameterCursorColNums.add(i); 
					}
					
					this.columnNames.add(colName.substring("OUT_".length()));
					this.columnDataTypes.add(colType);
					this.includedCols.add(i);
				}
				else if (!this.provideOutboundParameters && colName.toUpperCase().startsWith("IN_")) {
					this.columnNames.add(colName.substring("IN_".length()));
					this.columnDataTypes.add(colType);
					this.includedCols.add(i);
				}
				else if (this.provideOutboundParameters && colName.toUpperCase().equals("RESULT_CODE")) {
					// The angle brackets keep this name apart from any stripped parameter name.
					this.columnNames.add("<RESULT_CODE>");
					this.columnDataTypes.add(colType);
					this.includedCols.add(i);
				}
			}
		}
		catch (SQLException e) {
			// Releases the statement and drops the connection before rethrowing, so this source
			// cannot be queried again.
			close();
			throw e;
		}
	}

	@Override
	public int getColumnCount() throws SQLException {
		if (!this.hasRunQuery) {
			runQuery();
		}
		return this.columnNames.size();
	}

	@Override
	public Iterable<String> getColumnNames() throws SQLException {
		if (!this.hasRunQuery) {
			runQuery();
		}
		return this.columnNames;
	}

	@Override
	public Iterable<String> getColumnJDBCDataTypeNames()
			throws SQLException {
		if (!this.hasRunQuery) {
			runQuery();
		}
		return this.columnDataTypes;
	}

	@Override
	public boolean canSupplyColumnJDBCDataTypeNames() {
		return true;
	}

	@Override
	public boolean hasNext() throws SQLException {
		if (!this.hasRunQuery) {
			runQuery();
		}

		boolean result = false;

		if (this.results != null) {
			try {
				result = this.results.next();
			} finally {
				// Closing as soon as next returns false or throws means a caller that reads every
				// row does not need to call close itself.
				if (!result) {
					close();
				}
			}
		}
		return result;
	}

	@Override
	public Iterable<Object> getNext() throws SQLException {
		if (!this.hasRunQuery) {
			runQuery();
		}

		// The values come from the current row of the shared result set, so they must be read
		// before the next hasNext call. iterator() hands out an iterator only once and returns
		// null after that.
		return new Iterable<Object>() {
			boolean done = false;

			@Override
			public Iterator<Object> iterator() {
				if (!this.done) {
					this.done = true;
					return new ResultRowIterator();
				}
				return null;
			}
		};
	}

	@Override
	public void close() throws SQLException {
		try {
			if (this.results != null) {
				this.results.close();
			}
		} catch (SQLException e) {
			// make note of the exception and just carry on.
			logger.log(Level.WARNING, e, "Caught exception closing "+"results set", new Object[0]);
		}
		this.results = null;

		try {
			if (this.statement != null) {
				this.statement.close();
			}
		} catch (SQLException e) {
			// make note of the exception and just carry on.
			logger.log(Level.WARNING, e, "Caught exception closing "+"statement", new Object[0]);
		}
		this.statement = null;

		// The connection is only dropped, not closed, because the caller that passed it in still
		// owns it.
		this.connection = null;
	}

	protected class ResultRowIterator implements Iterator<Object> {
		private int index = 0;

		@Override
		public boolean hasNext() {
			// Yields one value per included column, in the order they appear in the result set.
			if (this.index < StoredProcedureParameterRowSource.this.includedCols.size()) {
				return true;
			}
			return false;
		}

		@Override
		public Object next() {
			try {
				
				// Cursor columns are not read from the result set. For column OUT_RATES, for
				// example, the value is a ResultSetSheetLink named "RATES Result Set".
				if (StoredProcedureParameterRowSource.this.provideOutboundParameters
						&& StoredProcedureParameterRowSource.this.outParameterCursorColNums.contains(
								StoredProcedureParameterRowSource.this.includedCols.get(this.index))) {
					
					String colName = StoredProcedureParameterRowSource.this.columnNames.get(this.index++);
					return new ResultSetSheetLink(colName + " Result Set");
				} 
				else {
					return StoredProcedureParameterRowSource.this.results.getObject(
							StoredProcedureParameterRowSource.this.includedCols.get(this.index++));
				}
			} catch (SQLException e) {
				// Iterator.next cannot throw checked exceptions, so the SQLException is carried as
				// the cause.
				NoSuchElementException nse = new NoSuchElementException();
				nse.initCause(e);
				throw nse;
			}

		}

		@Override
		public void remove() {
			throw new UnsupportedOperationException();
		}
	}

}
