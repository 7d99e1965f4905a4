/*
 * Runs a processed stored procedure query through JDBCRowSource with an alternate schema and row
 * limit, always ignoring IBM columns, and keeps the query for getQuery.
 */
package com.talnoro.ghv.jdbc.common;

import com.talnoro.ghv.jdbc.common.tester.SQLProcessor;

import java.sql.Connection;

public class StoredProcedureResultSetRowSource extends JDBCRowSource {

	private final SQLProcessor.ProcessedQuery query;

	public StoredProcedureResultSetRowSource(Connection connection,
			SQLProcessor.ProcessedQuery query, String alternateSchema, int maxRowCount) {
		super(connection, query, alternateSchema, maxRowCount);
		this.query = query;
	}

	@Override
	protected boolean ignoreIBMCols() {
		return true;
	}

	public SQLProcessor.ProcessedQuery getQuery() {
		return this.query;
	}
}
