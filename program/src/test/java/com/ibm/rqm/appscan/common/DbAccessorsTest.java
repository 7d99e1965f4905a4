/*
 * Runs the data accessors against a real PostgreSQL database. A cluster is started once for the
 * class, and the schema resource beside DbAccessors is executed into it. Every test then shares
 * one DbAccessors built on that single connection. Tests seed rows with plain SQL through insert,
 * set up an inner accessor through its setters, execute it, and read its return code, output
 * values or result set. No test deletes anything, so each creates its own FolderItem and queries
 * only by that id, which keeps the tests independent of run order.
 */
package com.ibm.rqm.appscan.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.ibm.rqm.appscan.common.DbEnums.DBReturnCode;

/** The accessors against the shipped schema, on a PostgreSQL cluster that the test starts. */
class DbAccessorsTest
{
	private static PostgresCluster cluster;
	private static Connection conn;
	private static DbAccessors db;

	@BeforeAll
	static void start() throws Exception
	{
		cluster = new PostgresCluster();
		conn = cluster.connect();
		try (InputStream in = DbAccessors.class.getResourceAsStream("schema-postgresql.sql");
				Statement st = conn.createStatement())
		{
			// The script is read whole as UTF-8 and sent in a single execute call, so it must run
			// as one batch of statements.
			st.execute(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
		// The accessors are inner classes created with db.new, so every accessor a test makes is
		// bound to this one instance.
		db = new DbAccessors(conn);
	}

	@AfterAll
	static void stop() throws Exception
	{
		// Both checks matter when start fails partway, for example when initdb fails and leaves
		// cluster and conn null.
		if (conn != null)
			conn.close();
		if (cluster != null)
			cluster.close();
	}

	/**
	 * Binds values in order, so values[0] goes to parameter 1, and returns the first generated key
	 * as an int. The statement must generate a key; otherwise keys.next() finds no row and getInt
	 * fails.
	 */
	private static int insert(String sql, Object... values) throws Exception
	{
		try (PreparedStatement ps = conn.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS))
		{
			for (int i = 0; i < values.length; i++)
				ps.setObject(i + 1, values[i]);
			ps.executeUpdate();
			ResultSet keys = ps.getGeneratedKeys();
			keys.next();
			return keys.getInt(1);
		}
	}

	/**
	 * Creates a FolderItem with only Name set; the returned id scopes everything a test inserts or
	 * queries.
	 */
	private static int folderItem(String name) throws Exception
	{
		return insert("INSERT INTO FolderItem (Name) VALUES (?)", name);
	}

	@Test
	void repositoryVersionIsTheOneTheClientChecks() throws Exception
	{
		DbAccessors.DbRepository_Select_VersionAccessor version = db.new DbRepository_Select_VersionAccessor();
		version.execute();
		// The schema's version must equal the constant the client compares against, so the schema
		// and Constants have to change together.
		assertEquals(Constants.Check_DbVersion, version.getDatabaseVersion());
		assertEquals("928", version.getStoredProcedureVersion());
	}

	@Test
	void listCurrentUrlsGivesTheIterationsPagesAfterTheLastOne() throws Exception
	{
		int job = folderItem("scan");
		String page = "INSERT INTO Page (JobId, Iteration, TestURL) VALUES (?,?,?)";
		int first = insert(page, job, 1, "http://localhost/a");
		insert(page, job, 1, "http://localhost/b");
		insert(page, job, 2, "http://localhost/c");

		// Worked example: with lastPageId 0, both iteration-1 pages come back in insertion order
		// and the iteration-2 page never does. Passing the id of page a leaves only b, so only
		// pages after the given id are listed.
		assertEquals(List.of("http://localhost/a", "http://localhost/b"), urls(job, 0));
		assertEquals(List.of("http://localhost/b"), urls(job, first));
	}

	/**
	 * Always asks for iteration 1. execute must report true before getResultSet is read, and the
	 * result set is closed here.
	 */
	private static List<String> urls(int job, int lastPageId) throws Exception
	{
		DbAccessors.DbListCurrentURLsAccessor list = db.new DbListCurrentURLsAccessor();
		list.setJobId(job);
		list.setJobIteration(1);
		list.setLastPageId(lastPageId);
		assertTrue(list.execute());
		List<String> urls = new ArrayList<>();
		try (ResultSet rs = list.getResultSet())
		{
			while (rs.next())
				urls.add(rs.getString(Constants.DbColumns.TestURL));
		}
		return urls;
	}

	@Test
	void optionInsertedIsSeenBySelect() throws Exception
	{
		int item = folderItem("options");
		DbAccessors.DbFolderItemOption_Insert_NewAccessor add = newOption(item, "en-US");
		add.execute();
		assertEquals(DBReturnCode.eDRSuccess, add.getReturn());
		// The insert hands back the item's new options stamp, and the select for the same item,
		// current iteration and option type must report that stamp unchanged.
		assertNotNull(add.getNewOptionsLastUpdated());

		DbAccessors.DbFolderItemOption_SelectAccessor select = db.new DbFolderItemOption_SelectAccessor();
		select.setFolderItemId(item);
		select.setRequestIteration((short) DbEnums.ActivityIteration.eAICurrent);
		select.setOptionType(DbEnums.OptionType.esCOTAcceptLanguage);
		select.execute();
		assertEquals(DBReturnCode.eDRSuccess, select.getReturnValue());
		assertEquals(add.getNewOptionsLastUpdated(), select.getOptionsLastUpdated());

		// Reads the row straight from the table by the returned OptionId to confirm which item and
		// content the accessor stored.
		try (PreparedStatement ps = conn.prepareStatement("SELECT FolderItemId, Content FROM FolderItemOption WHERE OptionId = ?"))
		{
			ps.setInt(1, add.getOptionId());
			ResultSet rs = ps.executeQuery();
			assertTrue(rs.next());
			assertEquals(item, rs.getInt(Constants.DbColumns.FolderItemId));
			assertEquals("en-US", rs.getString(Constants.DbColumns.Content));
		}
	}

	@Test
	void optionInsertIsRefusedOnAStaleStampOrAnUnknownItem() throws Exception
	{
		int item = folderItem("stale");
		DbAccessors.DbFolderItemOption_Insert_NewAccessor first = newOption(item, "a");
		first.execute();
		// the check stamp is still the one from before the first insert
		DbAccessors.DbFolderItemOption_Insert_NewAccessor second = newOption(item, "b");
		second.execute();
		// A refused insert still reports the item's current stamp, the one the first insert left,
		// and sets no OptionId.
		assertEquals(DBReturnCode.eDRDataStale, second.getReturn());
		assertEquals(first.getNewOptionsLastUpdated(), second.getNewOptionsLastUpdated());
		assertTrue(second.isOptionIdNull());

		// -5 is an id no test ever inserted. Both the insert and the select answer
		// eDRRecordNotFound for it rather than throwing.
		DbAccessors.DbFolderItemOption_Insert_NewAccessor none = newOption(-5, "c");
		none.execute();
		assertEquals(DBReturnCode.eDRRecordNotFound, none.getReturn());
		DbAccessors.DbFolderItemOption_SelectAccessor select = db.new DbFolderItemOption_SelectAccessor();
		select.setFolderItemId(-5);
		select.execute();
		assertEquals(DBReturnCode.eDRRecordNotFound, select.getReturnValue());
	}

	/**
	 * Builds the accessor but does not execute it. It inserts an AcceptLanguage option as user 1
	 * and sets no check stamp of its own.
	 */
	private static DbAccessors.DbFolderItemOption_Insert_NewAccessor newOption(int item, String content) throws Exception
	{
		DbAccessors.DbFolderItemOption_Insert_NewAccessor add = db.new DbFolderItemOption_Insert_NewAccessor();
		add.setCurUserId(1);
		add.setFolderItemId(item);
		add.setOptionType(DbEnums.OptionType.esCOTAcceptLanguage);
		add.setContent(content);
		return add;
	}
}
