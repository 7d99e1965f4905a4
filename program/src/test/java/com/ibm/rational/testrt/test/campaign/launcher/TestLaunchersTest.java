/*
 * Runs the batch launcher application in-process, giving it a JDK dynamic proxy as its
 * IApplicationContext. The proxy's getArguments returns the argument array under APPLICATION_ARGS,
 * and every other method returns null. Each test checks the returned campaign status, and the
 * first also reads the batch-mode report that the launcher writes. Each finally block deletes that
 * report and resets TestRT's global settings, so later tests in the same workbench do not inherit
 * them.
 */
package com.ibm.rational.testrt.test.campaign.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.testrt.core.common.TestRT;
import com.ibm.rational.testrt.model.datatypes.CheckStatus;
import com.ibm.rational.testrt.test.run.TestCampaignStatus;

import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.equinox.app.IApplicationContext;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * The batch launcher of test campaigns (the application TestLaunchers), on a command line that names
 * no test suite that the workspace holds: its parameters are read, what it does not know is
 * reported in its build report, and the campaign fails.
 */
@Tag("eclipse")
class TestLaunchersTest {

	@Test
	void aCommandLineWithoutAnExistingSuiteIsReportedAndFails() throws Exception {
		// Three kinds of argument: an unknown -NAME=value parameter, a flag without a value, and a
		// suite given without extension. The report is expected to show that suite resolved under
		// the workspace root with ".test_suite" appended.
		final String[] args = { "-NOSUCH=1", "-strange", "LaunchersC/missing" };
		IApplicationContext context = (IApplicationContext) Proxy.newProxyInstance(getClass().getClassLoader(),
			new Class<?>[] { IApplicationContext.class },
			(proxy, method, a) -> method.getName().equals("getArguments") ? Map.of(IApplicationContext.APPLICATION_ARGS, args) : null);
		try {
			TestCampaignStatus status = new TestLaunchers().start(context);
			assertEquals(CheckStatus.KO, status.getStatus());
			// The report path is read from TestRT after start returns, so the launcher must have
			// set it during the run.
			String report = Files.readString(Path.of(TestRT.getBatchModeLogFile()));
			assertTrue(report.contains("Unknown parameter: -NOSUCH=1"), report);
			assertTrue(report.contains("Parameter ignored: -strange"), report);
			String root = ResourcesPlugin.getWorkspace().getRoot().getLocation().toString();
			// With a workspace root of /ws, the expected line is "Test suite not found:
			// /ws/LaunchersC/missing.test_suite".
			assertTrue(report.contains("Test suite not found: " + root + "/LaunchersC/missing.test_suite"), report);
		} finally {
			// The file is deleted while its path is still set; clearing the path first would lose
			// the name of the file to delete.
			Files.deleteIfExists(Path.of(TestRT.getBatchModeLogFile()));
			TestRT.setBatchModeLogFile(null);
			TestRT.setBatchMode(false);
			TestRT.setVerboseMode(false);
		}
	}

	@Test
	void aProjectWithoutABinaryFailsTheRunThoughAnotherProjectFollows() throws Exception {
		IProject noBinary = ResourcesPlugin.getWorkspace().getRoot().getProject("LaunchersNoBinary");
		noBinary.create(null);
		noBinary.open(null);
		IProjectDescription description = noBinary.getDescription();
		description.setNatureIds(new String[] { "org.eclipse.cdt.core.cnature" });
		noBinary.setDescription(description, null);
		IProject plain = ResourcesPlugin.getWorkspace().getRoot().getProject("LaunchersPlain");
		plain.create(null);
		plain.open(null);
		final String[] args = { "-BUILD_PROJECT=LaunchersNoBinary", "-BUILD_PROJECT=LaunchersPlain" };
		IApplicationContext context = (IApplicationContext) Proxy.newProxyInstance(getClass().getClassLoader(),
			new Class<?>[] { IApplicationContext.class },
			(proxy, method, a) -> method.getName().equals("getArguments") ? Map.of(IApplicationContext.APPLICATION_ARGS, args) : null);
		try {
			// Only the overall verdict is checked: KO for the whole command line.
			assertEquals(CheckStatus.KO, new TestLaunchers().start(context).getStatus());
		} finally {
			Files.deleteIfExists(Path.of(TestRT.getBatchModeLogFile()));
			TestRT.setBatchModeLogFile(null);
			// Forced deletion that also removes the projects' content from disk.
			noBinary.delete(true, true, null);
			plain.delete(true, true, null);
		}
	}
}
