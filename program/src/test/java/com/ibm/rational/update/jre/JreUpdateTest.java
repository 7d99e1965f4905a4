/*
 * Exercises the JRE updater's command-line entry point by running Update against an install
 * directory under a per-test temporary folder. Each test builds a zip with TestSupport.zip, whose
 * arguments alternate entry names and contents, with directory entries ending in "/" and holding
 * empty content. It then runs one command through TestSupport.run and checks the exit status, the
 * printed output and the files left on disk. apply swaps in the zipped jre and keeps the previous
 * one in a backup directory, rollback restores that backup, purge deletes a backup directory, and
 * every error tested here exits with status 2.
 */
package com.ibm.rational.update.jre;

import static com.ibm.rational.update.TestSupport.read;
import static com.ibm.rational.update.TestSupport.run;
import static com.ibm.rational.update.TestSupport.write;
import static com.ibm.rational.update.TestSupport.zip;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.rational.update.TestSupport.Result;

class JreUpdateTest {

	/**
	 * JUnit gives each test a fresh directory, so a test sees only what oldJre and the test itself
	 * write.
	 */
	@TempDir
	File dir;

	File eclipse;

	/**
	 * Runs before each test and seeds the install with a single jre/bin/java holding "old", so any
	 * other content there proves a replacement.
	 */
	@BeforeEach
	void oldJre() throws Exception {
		eclipse = new File(dir, "eclipse");
		write(new File(eclipse, "jre/bin/java"), "old");
	}

	@Test
	void applyReplacesJreKeepsBackupAndCopiesJarToFeatureDir() throws Exception {
		// The command runs with this folder as its working directory, and the last assertion
		// expects updatejre.jar to have been copied from it into its parent, feature/.
		File updateDir = new File(dir, "feature/update");
		write(new File(updateDir, "updatejre.jar"), "jar");
		File jreZip = zip(new File(dir, "jre.zip"), "jre/", "", "jre/bin/", "", "jre/bin/java", "new");

		// Arguments in order: command, install directory, jre zip.
		Result r = run(updateDir, Update.class, "apply", eclipse.getPath(), jreZip.getPath());

		// Passing r.out() as the message shows the updater's output when the exit status is not 0.
		assertEquals(0, r.exit(), r.out());
		assertEquals("new", read(new File(eclipse, "jre/bin/java")));
		// The replaced jre survives whole under the jre.601bkup name.
		assertEquals("old", read(new File(eclipse, "jre.601bkup/bin/java")));
		assertEquals("jar", read(new File(dir, "feature/updatejre.jar")));
	}

	@Test
	void applyMakesTheFoldersThatTheZipDoesNotList() throws Exception {
		File updateDir = new File(dir, "feature/update");
		write(new File(updateDir, "updatejre.jar"), "jar");
		// The zip holds only the file entry and no directory entries, so apply must create jre/
		// and jre/bin/ itself.
		File jreZip = zip(new File(dir, "jre.zip"), "jre/bin/java", "new");

		Result r = run(updateDir, Update.class, "apply", eclipse.getPath(), jreZip.getPath());

		assertEquals(0, r.exit(), r.out());
		assertEquals("new", read(new File(eclipse, "jre/bin/java")));
	}

	@Test
	void rollbackPutsBackupBackAndPurgeDeletesIt() throws Exception {
		// Seeds an existing backup with "older" so its restore can be told apart from the current
		// "old" jre.
		write(new File(eclipse, "jre.601bkup/bin/java"), "older");
		write(new File(eclipse, "mine/bin/java"), "mine");

		// Run from dir rather than a feature/update folder, so rollback does not depend on
		// updatejre.jar being present.
		assertEquals(0, run(dir, Update.class, "rollback", eclipse.getPath()).exit());
		assertEquals("older", read(new File(eclipse, "jre/bin/java")));
		assertFalse(new File(eclipse, "jre.601bkup").exists());
		// No jre.todelete directory is left behind either, so the replaced jre is gone rather than
		// set aside.
		assertFalse(new File(eclipse, "jre.todelete").exists());

		// A fourth argument names the backup directory.
		assertEquals(0, run(dir, Update.class, "purge", eclipse.getPath(), "x", "mine").exit());
		// Only the named directory is removed; the restored jre stays.
		assertFalse(new File(eclipse, "mine").exists());
		assertTrue(new File(eclipse, "jre/bin/java").exists());
	}

	@Test
	void failedApplyLeavesTheOldJreInPlace() throws Exception {
		// The last entry resolves above the install directory, so apply must reject the zip even
		// though its first two entries are valid.
		File evil = zip(new File(dir, "evil.zip"), "jre/bin/", "", "jre/bin/java", "new", "../outside", "x");
		Result slip = run(dir, Update.class, "apply", eclipse.getPath(), evil.getPath());
		assertEquals(2, slip.exit());
		assertTrue(slip.out().contains("outside of the target directory"), slip.out());
		// Nothing is written outside, the current jre still holds "old", and no backup was made.
		assertFalse(new File(dir, "outside").exists());
		assertEquals("old", read(new File(eclipse, "jre/bin/java")));
		assertFalse(new File(eclipse, "jre.601bkup").exists());

		// With a backup already present, apply fails on that check instead, again with status 2
		// and the old jre untouched.
		write(new File(eclipse, "jre.601bkup/bin/java"), "older");
		Result backedUp = run(dir, Update.class, "apply", eclipse.getPath(), evil.getPath());
		assertEquals(2, backedUp.exit());
		assertTrue(backedUp.out().contains("Backup directory already exists"), backedUp.out());
		assertEquals("old", read(new File(eclipse, "jre/bin/java")));
	}

	@Test
	void commandErrorsExitWithStatusTwo() throws Exception {
		Result unknown = run(dir, Update.class, "upgrade", eclipse.getPath());
		assertEquals(2, unknown.exit());
		assertTrue(unknown.out().contains("Unrecognized command: upgrade"), unknown.out());

		// oldJre creates no backup, so both rollback and purge fail on the missing backup
		// directory.
		Result noBackup = run(dir, Update.class, "rollback", eclipse.getPath());
		assertEquals(2, noBackup.exit());
		assertTrue(noBackup.out().contains("Backup directory not found"), noBackup.out());
		Result noPurge = run(dir, Update.class, "purge", eclipse.getPath());
		assertEquals(2, noPurge.exit());
		assertTrue(noPurge.out().contains("Backup directory not found"), noPurge.out());

		// Only two arguments are given; the missing install directory is still what gets reported.
		Result noDir = run(dir, Update.class, "apply", new File(dir, "none").getPath());
		assertEquals(2, noDir.exit());
		assertTrue(noDir.out().contains("does not exist or is not a directory"), noDir.out());
	}
}
