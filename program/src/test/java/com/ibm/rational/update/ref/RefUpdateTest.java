/*
 * Exercises the referenced-product updater through its command line. updater() builds an updater
 * directory whose install.properties points at a CDI properties file and at a workbench eclipse
 * folder. apply unzips the update into an install directory, writes a link file into the
 * workbench's links folder, records what it wrote in a data file, and adds the product under bean
 * id REF1 to a registry file below the CDI home. rollback drops the product from the registry and
 * deletes the recorded files, link and data file only when no other product is still listed.
 */
package com.ibm.rational.update.ref;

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

class RefUpdateTest {

	@TempDir
	File dir;

	/**
	 * None of install, registryFile, dataFile or linkFile exists until apply writes it, so the
	 * tests use their existence as evidence of what apply and rollback did.
	 */
	File updater, workDir, install, fixZip, registryFile, dataFile, linkFile;

	/** An updater whose install.properties names a CDI home (dir/cdi) and a workbench (dir/wb/eclipse). */
	@BeforeEach
	void updater() throws Exception {
		updater = new File(dir, "upd");
		workDir = new File(updater, "u");
		write(new File(workDir, "update.jar"), "jar");
		// The file stays empty; the tests expect the registry in dir/cdi, the folder that holds
		// conf/.
		File cdiProperties = write(new File(dir, "cdi/conf/cdi.properties"), "");
		new File(dir, "wb/eclipse/links").mkdirs();
		// Two key=value lines with absolute paths, the only link from the updater to the CDI home
		// and the workbench.
		write(new File(updater, "eclipse/configuration/install.properties"),
				"cdiInstallProperties=" + cdiProperties.getPath() + "\ntargetWorkbench=" + new File(dir, "wb/eclipse").getPath() + "\n");
		install = new File(dir, "inst");
		// A directory entry plus one file, given as alternating name and content arguments.
		fixZip = zip(new File(dir, "fix.zip"), "plugins/", "", "plugins/p1/a.txt", "a");
		registryFile = new File(dir, "cdi/.sdpinst/cdi_ref.properties");
		dataFile = new File(dir, "wb/setup/uninst_REF1.dat");
		linkFile = new File(dir, "wb/eclipse/links/fix.link");
	}

	/**
	 * Arguments in order: command, updater directory, bean id, bean list, product, install
	 * directory, zip, link file name; workDir is the working directory, and update.jar is later
	 * expected copied up into updater.
	 */
	private Result apply(String product) throws Exception {
		return run(workDir, Update.class, "apply", updater.getPath(), "REF1", "b1,b2", product, install.getPath(),
				fixZip.getPath(), "fix.link");
	}

	/**
	 * rollback takes apply's first five arguments and needs no working directory of its own.
	 */
	private Result rollback(String product) throws Exception {
		return run(dir, Update.class, "rollback", updater.getPath(), "REF1", "b1,b2", product);
	}

	@Test
	void applyUnzipsLinksAndRegistersTheFirstProduct() throws Exception {
		Result r = apply("prodA");

		assertEquals(0, r.exit(), r.out());
		assertEquals("a", read(new File(install, "plugins/p1/a.txt")));
		// The link holds the canonical install path, while the data file's p: line keeps
		// install.getPath() unchanged.
		assertEquals("path=" + install.getCanonicalPath(), read(linkFile));
		String data = read(dataFile);
		assertTrue(data.startsWith("p:" + install.getPath() + "\n"), data);
		// Each unzipped file has an f: line relative to the install directory, and the link has an
		// l: line with its canonical path.
		assertTrue(data.contains("f:plugins/p1/a.txt\n") && data.contains("l:" + linkFile.getCanonicalPath()), data);
		String registry = read(registryFile);
		assertTrue(registry.contains("REF1.products=prodA"), registry);
		assertTrue(registry.contains("REF1.b2.location="), registry);
		assertEquals("jar", read(new File(updater, "update.jar")));
	}

	@Test
	void rollbackRemovesTheFilesOnlyWithTheLastProduct() throws Exception {
		assertEquals(0, apply("prodA").exit());
		assertEquals(0, apply("prodB").exit());
		// A second product is appended to the comma-separated list in the order applied.
		assertTrue(read(registryFile).contains("REF1.products=prodA,prodB"));

		// prodA is still listed, so the files must stay.
		assertEquals(0, rollback("prodB").exit());
		assertTrue(new File(install, "plugins/p1/a.txt").exists());
		assertTrue(read(registryFile).contains("REF1.products=prodA"));

		// prodA is now the only product left, so this rollback removes the install directory, the
		// link, the data file and every REF1 key.
		Result last = rollback("prodA");
		assertEquals(0, last.exit(), last.out());
		assertFalse(install.exists());
		assertFalse(linkFile.exists());
		assertFalse(dataFile.exists());
		assertFalse(read(registryFile).contains("REF1."));
	}

	@Test
	void rollbackKeepsDirectoriesThatHoldOtherFiles() throws Exception {
		assertEquals(0, apply("prodA").exit());
		// A file that apply did not write and the data file does not list.
		write(new File(install, "plugins/mine.txt"), "mine");

		// Only recorded files and directories left empty are deleted: plugins/p1 goes while
		// plugins stays, and the link file is kept too.
		assertEquals(0, rollback("prodA").exit());
		assertFalse(new File(install, "plugins/p1").exists());
		assertTrue(new File(install, "plugins/mine.txt").exists());
		assertTrue(linkFile.exists());
		assertFalse(dataFile.exists());
	}

	@Test
	void errorsExitWithStatusTwoAndTheirMessage() throws Exception {
		// A single argument after the command is rejected before any file is read.
		Result few = run(dir, Update.class, "apply", updater.getPath());
		assertEquals(2, few.exit());
		assertTrue(few.out().contains("Not enough parameter."), few.out());

		// The zip's only entry climbs out of the install directory; this call also leaves out the
		// link file name.
		File evil = zip(new File(dir, "evil.zip"), "../outside", "x");
		Result slip = run(workDir, Update.class, "apply", updater.getPath(), "REF1", "b1", "prodA", install.getPath(),
				evil.getPath());
		assertEquals(2, slip.exit());
		assertTrue(slip.out().contains("outside of the target directory"), slip.out());
		assertFalse(new File(dir, "outside").exists());

		// Without install.properties the CDI home cannot be located, so even rollback fails with
		// status 2.
		new File(updater, "eclipse/configuration/install.properties").delete();
		Result noHome = rollback("prodA");
		assertEquals(2, noHome.exit());
		assertTrue(noHome.out().contains("CDIHome cannot be found"), noHome.out());
	}
}
