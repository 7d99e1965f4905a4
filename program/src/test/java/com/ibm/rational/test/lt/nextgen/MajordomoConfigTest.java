/*
 * Checks majordomo.config from installer to agent. MajordomoConfig.main writes the file under
 * Majordomo in the install folder from its positional arguments, and a new MajordomoConfig reads
 * it back. addWorkbench and removeWorkbench take a WorkRequest whose details are the payload's
 * text. They change the in-memory lists and rewrite the file. Every install call overwrites the
 * previous file, so each test starts from what it installs.
 */
package com.ibm.rational.test.lt.nextgen;

import static org.junit.jupiter.api.Assertions.*;

import com.ibm.rational.test.lt.core.comm.AddWorkbench;
import com.ibm.rational.test.lt.core.comm.RemoveWorkbench;
import com.ibm.rational.test.lt.core.comm.WorkRequest;
import com.ibm.rational.test.lt.core.comm.WorkRequestResult;
import com.ibm.rational.test.lt.nextgen.model.ServerInfo;
import com.ibm.rational.test.lt.nextgen.model.WorkbenchInfo;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * majordomo.config: written by the installer (MajordomoConfig's main), found and read by the agent,
 * changed by the work requests that add and remove workbenches.
 */
class MajordomoConfigTest {
	/**
	 * Fresh install folder per test.
	 */
	@TempDir
	Path dir;

	/**
	 * The Majordomo folder must exist before main writes majordomo.config into it; the reader is
	 * built afterwards, so it sees that file.
	 */
	private MajordomoConfig install(String... args) throws Exception {
		Files.createDirectories(dir.resolve("Majordomo"));
		MajordomoConfig.main(args);
		return new MajordomoConfig(dir.toString(), null, null, null, false);
	}

	@Test
	void theAgentReadsWhatTheInstallerWrote() throws Exception {
		// The arguments in order are workbench host, port, install folder, server host, server
		// port, token, space and path context. The quotes and spaces around the host are stripped,
		// an empty port becomes null, and the trailing slash of the path is dropped.
		MajordomoConfig config = install(" \"wb.example\" ", "7081", dir.toString(), "ots.example", "", "tok", "space", "/api/");
		List<WorkbenchInfo> workbenches = config.getWorkbenchList();
		assertEquals(1, workbenches.size());
		assertEquals("wb.example", workbenches.get(0).getHostName());
		assertEquals(7081, workbenches.get(0).getPort());
		ServerInfo server = config.getServerList().get(0);
		assertEquals("ots.example", server.getHostName());
		assertNull(server.getPort());
		assertEquals("tok", server.getToken());
		assertEquals("/api", server.getPathContext());
		// No interval argument exists, so 10 is the default.
		assertEquals(10, config.getPollInterval());

		// Empty host and port give the placeholder host and port 7080; with only three arguments
		// no server is written.
		WorkbenchInfo defaulted = install("", "", dir.toString()).getWorkbenchList().get(0);
		assertEquals("HOST NOT SPECIFIED", defaulted.getHostName());
		assertEquals(7080, defaulted.getPort());
		assertEquals("ots.example", install("wb.example", "7081", dir.toString(), "ots.example").getServerList().get(0).getHostName());
	}

	/**
	 * The details are the payload's toString, which is what addWorkbench and removeWorkbench
	 * parse.
	 */
	private static WorkRequest request(String type, Object details) {
		WorkRequest request = new WorkRequest();
		request.setType(type);
		request.setDetails(details.toString());
		return request;
	}

	@Test
	void aWorkbenchIsAddedOnceAndRemovedByHostAndPort() throws Exception {
		// each entry's host is looked up: 127.0.0.1 and localhost are the same host, the port tells them apart
		MajordomoConfig config = install("127.0.0.1", "7080", dir.toString());
		AddWorkbench add = new AddWorkbench();
		add.setHost("localhost");
		add.setPort("7081");
		// Written straight to the file, as the next assert reads.
		WorkRequestResult added = config.addWorkbench(request("addworkbench", add));
		assertTrue(added.isSuccess());
		assertEquals("ADDSUCCESS", added.getStatus());
		assertTrue(Files.readString(dir.resolve("Majordomo/majordomo.config")).contains("<hostName>localhost</hostName>"));
		add.setHost("LOCALHOST");
		// LOCALHOST with port 7081 is the same entry, so it is not added twice.
		assertEquals("ALREADYINCONFIG", config.addWorkbench(request("addworkbench", add)).getStatus());

		RemoveWorkbench hostOnly = new RemoveWorkbench();
		hostOnly.setHost("localhost");
		// A host without a port is refused with status EXCEPTION rather than removing every entry
		// of that host.
		WorkRequestResult refused = config.removeWorkbench(request("removeworkbench", hostOnly));
		assertFalse(refused.isSuccess());
		assertEquals("EXCEPTION", refused.getStatus());
		RemoveWorkbench remove = new RemoveWorkbench();
		remove.setHost("localhost");
		remove.setPort("7081");
		assertEquals("REMOVESUCCESS", config.removeWorkbench(request("removeworkbench", remove)).getStatus());
		assertEquals(1, config.getWorkbenchList().size());
		assertEquals(7080, config.getWorkbenchList().get(0).getPort());
	}

	@Test
	void theInstallersPlaceholderHostDoesNotStopARemoval() throws Exception {
		// Installs the placeholder host, which the removal below must get past.
		MajordomoConfig config = install("", "", dir.toString());
		AddWorkbench add = new AddWorkbench();
		add.setHost("localhost");
		add.setPort("7081");
		config.addWorkbench(request("addworkbench", add));
		RemoveWorkbench remove = new RemoveWorkbench();
		remove.setHost("localhost");
		remove.setPort("7081");
		assertEquals("REMOVESUCCESS", config.removeWorkbench(request("removeworkbench", remove)).getStatus());
		// The whole localhost entry is gone from the file.
		assertFalse(Files.readString(dir.resolve("Majordomo/majordomo.config")).contains("localhost"));
	}

	@Test
	void withoutAConfigurationTheAgentCannotStart() {
		// Nothing was installed in dir, so there is no file to read.
		assertThrows(ConfigException.class, () -> new MajordomoConfig(dir.toString(), null, null, null, false));
	}
}
