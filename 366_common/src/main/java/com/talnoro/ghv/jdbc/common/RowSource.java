package com.talnoro.ghv.jdbc.common;

import java.sql.SQLException;

/** Rows of a table, read one at a time: the column names first, then each row's values in their order. */
public interface RowSource {

	int getColumnCount() throws SQLException;

	Iterable<String> getColumnNames() throws SQLException;

	/** The JDBC type name of each column, when canSupplyColumnJDBCDataTypeNames() is true. */
	Iterable<String> getColumnJDBCDataTypeNames() throws SQLException;

	boolean canSupplyColumnJDBCDataTypeNames();

	/** Moves to the next row; false, and the source closed, when there is none. */
	boolean hasNext() throws SQLException;

	/** The values of the row that hasNext() moved to. */
	Iterable<Object> getNext() throws SQLException;

	void close() throws SQLException;
}
