/*
 * Tests the ChangeProperties and RevertProperties mains and CopyUtils.copyFile, using files in a
 * JUnit temporary directory. ChangeProperties runs in a child JVM through TestSupport.run, with
 * the update directory as working directory, because it reads updateini.jar from there;
 * RevertProperties runs in-process in the revert test. A change merges inputfile.properties into
 * the target, where the value REMOVE_LINE deletes a key, and records the replaced values in
 * backup.properties in the update directory's parent. A revert applies such a backup to the
 * target.
 */
package com.ibm.rational.update.ini;

import static com.ibm.rational.update.TestSupport.read;
import static com.ibm.rational.update.TestSupport.run;
import static com.ibm.rational.update.TestSupport.write;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.rational.update.TestSupport.Result;

class PropertiesUpdateTest {

	@TempDir
	File dir;

	/**
	 * Files are compared as loaded Properties, so only key-value pairs count, not line order or
	 * comments.
	 */
	private static Properties load(File f) throws Exception {
		Properties p = new Properties();
		try (FileInputStream in = new FileInputStream(f)) {
			p.load(in);
		}
		return p;
	}

	@Test
	void changePropertiesAppliesInputAndWritesBackupInFeatureDir() throws Exception {
		File updateDir = new File(dir, "feature/update");
		write(new File(updateDir, "updateini.jar"), "jar");
		write(new File(updateDir, "inputfile.properties"), "vm=-Xmx2g\nold=REMOVE_LINE\nnew=yes\n");
		File ini = write(new File(dir, "eclipse.ini"), "vm=-Xmx512m\nold=1\nkeep=k\n");

		// The arguments are U1, the update directory and the target file.
		Result r = run(updateDir, ChangeProperties.class, "U1", updateDir.getPath(), ini.getPath());

		assertEquals(0, r.exit(), r.out());
		Properties target = load(ini);
		assertEquals("-Xmx2g", target.getProperty("vm"));
		assertEquals("yes", target.getProperty("new"));
		assertEquals("k", target.getProperty("keep"));
		assertFalse(target.containsKey("old"));
		Properties backup = load(new File(dir, "feature/backup.properties"));
		assertEquals("-Xmx512m", backup.getProperty("vm"));
		assertEquals("1", backup.getProperty("old"));
		// The target had no "new", so the backup records REMOVE_LINE for it, which a revert turns
		// into deleting the key. The backup holds exactly the three keys the input touched; "keep"
		// is not among them.
		assertEquals(CommandConstants.REMOVE_LINE, backup.getProperty("new"));
		assertEquals(3, backup.size());
		// updateini.jar is copied up from the update directory into its parent.
		assertEquals("jar", read(new File(dir, "feature/updateini.jar")));
	}

	@Test
	void revertPropertiesRestoresBackedUpValues() throws Exception {
		write(new File(dir, "backup.properties"), "vm=-Xmx512m\nold=1\nnew=REMOVE_LINE\n");
		File ini = write(new File(dir, "eclipse.ini"), "vm=-Xmx2g\nnew=yes\nkeep=k\n");

		RevertProperties.main(new String[] { "U1", dir.getPath(), ini.getPath() });

		Properties target = load(ini);
		assertEquals("-Xmx512m", target.getProperty("vm"));
		assertEquals("1", target.getProperty("old"));
		assertEquals("k", target.getProperty("keep"));
		// The backup's REMOVE_LINE for "new" deletes the key from the target.
		assertFalse(target.containsKey("new"));
	}

	@Test
	void badArgumentsExitBeforeAnyFileIsWritten() throws Exception {
		File ini = write(new File(dir, "eclipse.ini"), "vm=1\n");
		// With only one argument, ChangeProperties exits with 2 and RevertProperties with 1.
		assertEquals(2, run(dir, ChangeProperties.class, "U1").exit());
		assertEquals(1, run(dir, RevertProperties.class, "U1").exit());

		// The directory holds no inputfile.properties, so the run stops with exit code 1.
		Result noInput = run(dir, ChangeProperties.class, "U1", dir.getPath(), ini.getPath());
		assertEquals(1, noInput.exit());
		assertTrue(noInput.out().contains("inputfile invalid"), noInput.out());

		Result noBackup = run(dir, RevertProperties.class, "U1", dir.getPath(), ini.getPath());
		assertEquals(1, noBackup.exit());
		assertTrue(noBackup.out().contains("backup file invalid"), noBackup.out());

		// Without updateini.jar in the working directory the copy throws and nothing is changed.
		File updateDir = new File(dir, "feature/update");
		write(new File(updateDir, "inputfile.properties"), "vm=2\n");
		// The copy fails before any write: the target keeps its exact text and no backup is made.
		Result noJar = run(updateDir, ChangeProperties.class, "U1", updateDir.getPath(), ini.getPath());
		assertTrue(noJar.out().contains("Missing source file"), noJar.out());
		assertEquals("vm=1\n", read(ini));
		assertFalse(new File(dir, "feature/backup.properties").exists());
	}

	@Test
	void copyFileKeepsAnExistingTargetUnlessOverwriteAndRejectsMissingSource() throws Exception {
		File src = write(new File(dir, "a"), "new");
		File dest = write(new File(dir, "b"), "old");

		// Without overwrite, an existing target is left as it was and false is returned; with
		// overwrite, it is replaced. A missing source throws IllegalArgumentException even when
		// overwrite is true.
		assertFalse(CopyUtils.copyFile(src, dest, false));
		assertEquals("old", read(dest));
		assertTrue(CopyUtils.copyFile(src.getPath(), dest.getPath(), true));
		assertEquals("new", read(dest));
		assertThrows(IllegalArgumentException.class, () -> CopyUtils.copyFile(new File(dir, "none"), dest, true));
	}
}
