package com.ibm.rational.test.lt.recorder.socket.installer;

import static org.junit.jupiter.api.Assertions.*;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The socket recorder's install step, as TestInstaller runs it, on a Windows XP SP2 named by the settings. */
class SckRecorderInstallStepTest {

	@BeforeAll
	static void windowsXpSp2() {
		System.setProperty("rpt.socket.os.name", "Windows XP"); //$NON-NLS-1$ //$NON-NLS-2$
		System.setProperty("rpt.socket.os.version", "5.1 build 2600 Service Pack 2"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Test
	void installsThePlatformsWrapperAndRefusesAMissingDirectory(@TempDir Path plugin) throws Exception {
		Path win32 = Files.createDirectories(plugin.resolve("native/intel/win32")); //$NON-NLS-1$
		Files.writeString(win32.resolve("ws2_32.xpsp2.dll"), "xp sp2 wrapper"); //$NON-NLS-1$ //$NON-NLS-2$
		Files.writeString(win32.resolve("ws2_32.vista.dll"), "vista wrapper"); //$NON-NLS-1$ //$NON-NLS-2$
		StringWriter log = new StringWriter();
		new SckRecorderInstallStep().run(new String[] { plugin.toString() }, new PrintWriter(log, true));
		assertEquals("", log.toString()); //$NON-NLS-1$
		assertEquals("xp sp2 wrapper", Files.readString(win32.resolve("ws2_32.dll"))); //$NON-NLS-1$ //$NON-NLS-2$

		new SckRecorderInstallStep().run(new String[] { plugin.resolve("none").toString() }, new PrintWriter(log, true)); //$NON-NLS-1$
		assertTrue(log.toString().startsWith("Argument <this-plugin-directory> does not exist"), log.toString()); //$NON-NLS-1$
	}
}
