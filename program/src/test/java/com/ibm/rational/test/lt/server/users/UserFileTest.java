/*
 * Checks that loadSystemUserFile reads rpt.data from user.home and not from java.io.tmpdir. A file
 * planted in the temp folder that lists user "other" must be ignored, and the loaded file holds
 * just the default users. Both properties point at temp folders during the test and are restored
 * in finally, so later tests see the JVM's own values.
 */
package com.ibm.rational.test.lt.server.users;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UserFileTest {

	@Test
	void systemUserFileIsKeptInTheUserHomeNotTheSharedTempFolder(@TempDir Path tmp) throws Exception {
		Path shared = Files.createDirectories(tmp.resolve("shared"));
		Path home = Files.createDirectories(tmp.resolve("home"));
		Files.writeString(shared.resolve("rpt.data"), "other: CRYPT:xx,ExecutionControl\n");
		String oldTmp = System.getProperty("java.io.tmpdir"), oldHome = System.getProperty("user.home");
		System.setProperty("java.io.tmpdir", shared.toString());
		System.setProperty("user.home", home.toString());
		try {
			UserFile uf = UserFile.loadSystemUserFile();
			assertNull(uf.findUser("other"));
			assertEquals(home.resolve("rpt.data").toFile(), uf.getFile());
			assertEquals(UserFile.DEFAULT_USERS.size(), uf.getUsers().size());
		} finally {
			System.setProperty("java.io.tmpdir", oldTmp);
			System.setProperty("user.home", oldHome);
		}
	}
}
