/*
 * Exercises the stored-procedure parameter row source and the result-set row sources against one
 * PostgreSQL server, started once for the class. start() seeds schema "rec" with a catalog row
 * that maps procedure TOTALS to its result table TOTALS_RESULTS. That table holds two recorded
 * calls, '1' and '2'. It also creates a two-row ROWS table. Every test reads through the shared
 * connection, and stop() closes the connection before the cluster.
 */
package com.talnoro.ghv.jdbc.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rqm.appscan.common.PostgresCluster;
import com.talnoro.ghv.jdbc.common.file.ResultSetSheetLink;
import com.talnoro.ghv.jdbc.common.tester.SQLProcessor;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The JDBC row sources (366) of a stored procedure's recorded parameters and result sets, on a PostgreSQL server that the test starts. */
class JdbcRowSourcesTest {

	private static PostgresCluster cluster;
	private static Connection conn;

	@BeforeAll
	static void start() throws Exception {
		cluster = new PostgresCluster();
		conn = cluster.connect();
		try (Statement st = conn.createStatement()) {
			// Every statement goes in one execute call as a single semicolon-separated script,
			// which the PostgreSQL driver runs in order.
			st.execute("CREATE SCHEMA rec; CREATE TABLE rec.COM_IBM_STPR (PROC_NAME varchar, PROC_TABLE_NAME varchar);"
					+ "INSERT INTO rec.COM_IBM_STPR VALUES ('TOTALS', 'TOTALS_RESULTS');"
					+ "CREATE TABLE rec.TOTALS_RESULTS (PROC_RESULT_ID varchar, IN_A int, OUT_TOTAL int, OUT_ROWS varchar, RESULT_CODE int);"
					+ "INSERT INTO rec.TOTALS_RESULTS VALUES ('1', 2, 5, 'c1', 0), ('2', 3, 7, 'c2', 1);"
					+ "CREATE TABLE rec.ROWS (COM_IBM_ROW int, NAME varchar); INSERT INTO rec.ROWS VALUES (1, 'a'), (2, 'b');");
		}
	}

	@AfterAll
	static void stop() throws Exception {
		if (conn != null)
			conn.close();
		if (cluster != null)
			cluster.close();
	}

	/**
	 * The source is drained with hasNext/getNext, and each row's values are copied into a list so
	 * that whole results compare with List.equals. The source is exhausted afterwards.
	 */
	private static List<List<Object>> rows(RowSource source) throws SQLException {
		List<List<Object>> rows = new ArrayList<>();
		while (source.hasNext()) {
			List<Object> row = new ArrayList<>();
			source.getNext().forEach(row::add);
			rows.add(row);
		}
		return rows;
	}

	@Test
	void parametersOfOneCallSplitIntoInboundAndOutbound() throws Exception {
		// With false, the inbound side of call '2' is read: IN_A holds 3, so there is one row [3]
		// under the column name "a".
		StoredProcedureParameterRowSource in = new StoredProcedureParameterRowSource(false, conn, "rec", "TOTALS", "2");
		assertEquals("TOTALS_RESULTS", in.getResultTableName());
		assertEquals(List.of("a"), in.getColumnNames());
		assertEquals(List.of(List.of(3)), rows(in));
		assertFalse(in.hasNext());

		// With true, the outbound side of call '1' is read. OUT_TOTAL gives 5 and RESULT_CODE
		// gives 0 under "<RESULT_CODE>". Because "out_rows" is named as a cursor, the OUT_ROWS
		// cell becomes a link to the sheet "rows Result Set" instead of its value 'c1'.
		StoredProcedureParameterRowSource out = new StoredProcedureParameterRowSource(true, conn, "rec", "TOTALS", "1");
		out.setOutParameterCursorNames(List.of("out_rows"));
		assertEquals(List.of("total", "rows", "<RESULT_CODE>"), out.getColumnNames());
		assertEquals(List.of("int4", "varchar", "int4"), out.getColumnJDBCDataTypeNames());
		assertTrue(out.hasNext());
		List<Object> row = new ArrayList<>();
		out.getNext().forEach(row::add);
		assertEquals(5, row.get(0));
		assertEquals("rows Result Set", assertInstanceOf(ResultSetSheetLink.class, row.get(1)).getSheetName());
		assertEquals(0, row.get(2));
	}

	@Test
	void anUnknownProcedureIsRefusedAndTheSourceStaysEmpty() throws Exception {
		// The catalog has no row for NONE, so getColumnCount throws and the source yields no rows.
		StoredProcedureParameterRowSource none = new StoredProcedureParameterRowSource(true, conn, "rec", "NONE", "1");
		assertThrows(SQLException.class, none::getColumnCount);
		assertFalse(none.hasNext());
	}

	@Test
	void resultSetRowsLeaveOutTheToolsColumnsUpToTheMaximum() throws Exception {
		// Ordered by NAME, the rows are (1, 'a') and (2, 'b'). The procedure source, with 1 as its
		// last argument, gives one column and only the row "a". JDBCRowSource with 0 gives both
		// columns of both rows.
		SQLProcessor.ProcessedQuery query = new SQLProcessor.ProcessedQuery("SELECT * FROM ROWS ORDER BY NAME");
		StoredProcedureResultSetRowSource source = new StoredProcedureResultSetRowSource(conn, query, "rec", 1);
		assertEquals(1, source.getColumnCount());
		assertEquals(List.of(List.of("a")), rows(source));
		assertEquals(List.of(List.of(1, "a"), List.of(2, "b")), rows(new JDBCRowSource(conn, query, "rec", 0)));
	}
}
