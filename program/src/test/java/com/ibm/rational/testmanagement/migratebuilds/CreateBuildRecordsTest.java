/*
 * Runs CreateBuildRecords.main against a server from CqWsOnlyProvider.serve. The server is set up
 * again before each test with one user, an empty list of BTBuild records and a Build list of two
 * names. run captures what main prints. The tests change the CQTM package revision, the Build list
 * or the login, then check which records exist and what text was printed.
 */
package com.ibm.rational.testmanagement.migratebuilds;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.stp.client.internal.cq.CqWsOnlyProvider;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** CreateBuildRecords (249) as the README runs it, on the change-request server's stand-in. */
class CreateBuildRecordsTest {

	/**
	 * User name and password, then the two names given to serve, in the other order.
	 */
	static final String[] ARGS = { "admin", "secret", "BUILDS", "Migration" };

	CqWsOnlyProvider.Server server;

	@BeforeEach
	void server() {
		server = CqWsOnlyProvider.serve("http://cq.builds.test/cqweb", "Migration", "BUILDS");
		server.addUser("admin", "secret");
		server.records.put("BTBuild", new ArrayList<Map<String, String>>());
		server.lists.put("Build", List.of("rel-1.0", "rel-1.1"));
	}

	static String run() {
		return run(ARGS);
	}

	/**
	 * System.out is swapped for an auto-flushing buffer and put back in finally, so output after a
	 * failing main still reaches the console.
	 */
	static String run(String... args) {
		PrintStream out = System.out;
		ByteArrayOutputStream text = new ByteArrayOutputStream();
		System.setOut(new PrintStream(text, true));
		try {
			CreateBuildRecords.main(args);
		} finally {
			System.setOut(out);
		}
		return text.toString();
	}

	@Test
	void writesARecordForEachBuild() {
		server.packageRevs.put("CQTM", "2.1");
		String out = run();
		// One record per build string, in list order, with ids numbered from 00000001 onward.
		assertEquals(List.of(Map.of("Build_System_ID", "rel-1.0", "id", "BUILDS00000001"), Map.of("Build_System_ID", "rel-1.1", "id", "BUILDS00000002")),
				server.records.get("BTBuild"));
		assertTrue(out.contains("Record name rel-1.1 created with ID BUILDS00000002"), out);
	}

	@Test
	void writesRecordsForALaterMajorRevision() {
		// Revision 3.0 is also accepted and writes both records.
		server.packageRevs.put("CQTM", "3.0");
		run();
		assertEquals(2, server.records.get("BTBuild").size());
	}

	@Test
	void refusesAnOldOrMissingPackageRevision() {
		// With 2.0 the build strings are still counted and printed, but no record is written, as
		// the last assertion shows; "21" has no dot and is reported as invalid.
		server.packageRevs.put("CQTM", "2.0");
		assertTrue(run().contains("Found 2 build string(s)"));
		server.packageRevs.put("CQTM", "21");
		assertTrue(run().contains("Invalid enabled package information: 21"));
		server.packageRevs.clear();
		assertTrue(run().contains("Could not get enabled package information"));
		assertTrue(server.records.get("BTBuild").isEmpty());
	}

	@Test
	void refusesAMissingBuildListOrLogin() {
		// A missing Build list and a wrong password end in the same message, and no record is
		// written.
		server.lists.clear();
		assertTrue(run().contains("Could not connect or get list of builds"));
		server.lists.put("Build", List.of("rel-1.0"));
		assertTrue(run("admin", "wrong", "BUILDS", "Migration").contains("Could not connect or get list of builds"));
		assertTrue(server.records.get("BTBuild").isEmpty());
	}
}
