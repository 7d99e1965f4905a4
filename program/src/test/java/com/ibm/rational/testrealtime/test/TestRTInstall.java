package com.ibm.rational.testrealtime.test;

import com.ibm.rational.testrt.core.common.TestRT;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * A test tool installation for the tests: the settings' descriptions (one group, "Settings") and
 * one target package, "HostGcc", for C sources (.c).
 */
public class TestRTInstall {

	public static void install(Path dir) throws Exception {
		Path lib = Files.createDirectories(dir.resolve("plugins/Common/lib"));
		Files.writeString(lib.resolve(TestRT.PROPERTIES_FILENAME),
				"properties = {\nproperty = {\npath = \"/Settings\";\ntype = \"Group\";\n}\n}\n");
		Path tdp = Files.createDirectories(dir.resolve("targets/gcc"));
		Files.writeString(tdp.resolve("gcc.ini"), "NAME = \"HostGcc\";\nLANGUAGE = \"C\";\nSRCEXT = \"c\";\n");
		TestRT.setTestRTInstallDir(dir.toString());
		TestRT.setTDPSearchPath(dir.resolve("targets").toString());
	}

	/**
	 * Back to the installation that the environment names (none here); the settings' descriptions
	 * that the tool keeps once read are dropped too, so that later tests see none, as on this machine.
	 */
	public static void uninstall() throws Exception {
		TestRT.setTestRTInstallDir(null);
		TestRT.setTDPSearchPath(null);
		Field settings = TestRT.class.getDeclaredField("settingsMap");
		settings.setAccessible(true);
		settings.set(null, null);
	}
}
