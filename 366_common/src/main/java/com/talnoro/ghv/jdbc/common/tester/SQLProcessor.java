package com.talnoro.ghv.jdbc.common.tester;

/** What the tester runs on a database: its SQL, ready to run. */
public class SQLProcessor {

	/** A query as it is run. */
	public static class ProcessedQuery {

		private final String sql;

		public ProcessedQuery(String sql) {
			this.sql = sql;
		}

		public String getSQL() {
			return this.sql;
		}
	}
}
