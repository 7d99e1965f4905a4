/*
 * Runs the agent's command-line programs and checks what they print. The in-process programs go
 * through out(), which captures standard output for the length of one main call. The cloud boot
 * test cannot run in process because it mounts over /opt and /etc/hosts and sets a host name. It
 * runs CloudBoot in a child JVM under unshare instead, and reads that process's combined output.
 */
package com.ibm.rational.test.lt.nextgen;

import static org.junit.jupiter.api.Assertions.*;

import com.ibm.rational.test.lt.boot.CloudBoot;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The agent's small programs: the address check, the network interface list, the configuration
 * model's round trip (util.Test), and the cloud machine's boot.
 */
class AgentToolsTest {
	/**
	 * JUnit gives each test a fresh folder; the boot test keeps its hosts file there and makes it
	 * CloudBoot's temp folder, which is where cloudboot.log appears.
	 */
	@TempDir
	Path dir;

	/**
	 * Like Runnable, but it may throw, so lambdas that call main methods with checked exceptions
	 * fit.
	 */
	interface Main {
		void run() throws Exception;
	}

	/**
	 * Swaps System.out for an autoflushing UTF-8 stream over a byte buffer and restores the old
	 * stream in finally, even when main throws, so later tests print normally; returns everything
	 * main printed.
	 */
	private static String out(Main main) throws Exception {
		PrintStream was = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		System.setOut(new PrintStream(bytes, true, StandardCharsets.UTF_8));
		try {
			main.run();
		} finally {
			System.setOut(was);
		}
		return bytes.toString(StandardCharsets.UTF_8);
	}

	@Test
	void theAddressCheckSaysWhetherAnAddressIsIPv4() throws Exception {
		// trim drops the line end that println adds; 256 fails because an octet only goes up to
		// 255.
		assertEquals("IP address 10.0.0.5 is valid", out(() -> ValidateIPv4.main(new String[] { "10.0.0.5" })).trim());
		assertEquals("IP address 10.0.0.256 is not valid", out(() -> ValidateIPv4.main(new String[] { "10.0.0.256" })).trim());
	}

	@Test
	void anIPv4AddressIsFourDecimalOctets() {
		assertTrue(ValidateIPv4.isValidInet4Address("255.0.0.1"));
		// Each entry breaks a different rule and must be refused: null, empty, three parts, five
		// parts, a trailing dot, an empty part, letters, and a negative part.
		for (String bad : new String[] { null, "", "1.2.3", "1.2.3.4.5", "1.2.3.4.", "1.2..4", "a.b.c.d", "1.2.3.-1" }) {
			assertFalse(ValidateIPv4.isValidInet4Address(bad), bad);
		}
	}

	@Test
	void theInterfaceListShowsTheLoopback() throws Exception {
		String printed = out(() -> AgentNetworkInterfaces.main(new String[0]));
		assertTrue(printed.contains("Name: lo\n"), printed);
		assertTrue(printed.contains("   127.0.0.1\n"), printed);
	}

	@Test
	void theConfigurationModelReadsBackWhatItWrites() throws Exception {
		// Fully qualified because the simple name Test would clash with JUnit's @Test import.
		String printed = out(() -> com.ibm.rational.test.lt.nextgen.util.Test.main(new String[0]));
		assertTrue(printed.contains("<hostName>hostname2</hostName>"), printed);
		// endsWith on the trimmed output requires the list size to be the last thing printed.
		assertTrue(printed.trim().endsWith("List size = 2"), printed);
	}

	/**
	 * CloudBoot's own test mode on a cloud agent named Cloud1, in namespaces of its own: /opt
	 * (where it writes the majordomo's configuration and runs its start script) and /etc/hosts are
	 * its own, and so is the host name.
	 */
	@Test
	void aCloudAgentBootsItsMajordomoWithTheProvisionedWorkbench() throws Exception {
		// Bind-mounted over /etc/hosts below, so the name Cloud1 resolves inside the namespace.
		Files.writeString(dir.resolve("hosts"), "127.0.0.1 localhost\n127.0.1.1 Cloud1\n");
		String md = "/opt/IBM/SDP/Majordomo";
		// The steps are joined by &&, so any failed step ends the shell with a nonzero exit. They
		// are: tmpfs on /opt so nothing real is written, a start script that writes "started", the
		// host name, CloudBoot in test mode with this JVM and class path, then printing the
		// written config and the marker.
		String script = "mount -t tmpfs tmpfs /opt && mount --bind " + dir.resolve("hosts") + " /etc/hosts && mkdir -p " + md
				+ " && printf '#!/bin/sh\\necho started > " + md + "/started\\n' > " + md + "/MDStart.sh && chmod +x " + md + "/MDStart.sh"
				+ " && hostname Cloud1 && '" + AgentHeadlessServerTest.java() + "' -Djava.io.tmpdir=" + dir + " -cp '" + System.getProperty("java.class.path") + "' "
				+ CloudBoot.class.getName() + " test=true && cat " + md + "/majordomo.config " + md + "/started";
		// unshare -m gives the shell private mounts and -u a private host name; stderr is merged
		// so a failure's messages show up in the assertion text.
		Process boot = new ProcessBuilder("unshare", "-mu", "sh", "-c", script).redirectErrorStream(true).start();
		// waitFor returns false if the child is still running after 60 seconds.
		assertTrue(boot.waitFor(60, TimeUnit.SECONDS));
		String printed = new String(boot.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertEquals(0, boot.exitValue(), printed);
		// The script sets neither address, so both come from CloudBoot's test mode.
		assertTrue(printed.contains("<ipAddress>10.37.3.4</ipAddress>"), printed);
		assertTrue(printed.contains("<hostName>10.37.3.5</hostName>"), printed);
		// The marker exists only if MDStart.sh actually ran.
		assertTrue(printed.trim().endsWith("started"), printed);
		assertTrue(Files.readString(dir.resolve("cloudboot.log")).contains("Majordomo startup done"));
	}
}
