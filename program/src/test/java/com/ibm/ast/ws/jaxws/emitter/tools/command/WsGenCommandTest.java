/*
 * Runs the wsgen and xjc commands end to end against a fake server runtime. runtime() writes shell
 * scripts named wsgen, xjc and wsimport into a temporary bin folder and registers a runtime
 * located there. project() creates a workspace project whose primary runtime property names that
 * runtime. Each test executes a command and reads back the args.txt that the script leaves in its
 * output folder, or checks the status severity and message. Runtimes are registered by name and
 * projects are looked up by name, so each test uses its own names to keep state from other tests
 * out of its result.
 */
package com.ibm.ast.ws.jaxws.emitter.tools.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.ast.ws.jaxws.emitter.command.WsGenCommand.BINDING_TYPE;
import com.ibm.ast.ws.jaxws.emitter.common.MappingObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jdt.launching.JavaRuntime;
import org.eclipse.jst.server.core.FacetUtil;
import org.eclipse.jst.server.core.IJavaRuntime;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;
import org.eclipse.wst.common.environment.IEnvironment;
import org.eclipse.wst.server.core.IRuntime;
import org.eclipse.wst.server.core.IRuntimeType;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * The wsgen and xjc commands on a small service bean of a workspace project, targeted at a server runtime
 * whose bin/wsgen, bin/xjc and bin/wsimport are scripts of this test: it writes its arguments and JAVA_HOME into the output
 * folder and ends with the code that the test gives it.
 */
@Tag("eclipse")
public class WsGenCommandTest {

	/**
	 * Reuses a project of that name if the workspace already has one, and opens it before setting
	 * the property. A null runtime name removes the property, which is how the no-runtime tests
	 * build a project without a runtime.
	 */
	static IProject project(String name, String runtime) throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
		if (!project.exists()) {
			project.create(null);
		}
		project.open(null);
		project.setPersistentProperty(ProjectFacetsManager.PRIMARY_RUNTIME, runtime);
		return project;
	}

	/**
	 * Each script keeps in dir the argument that follows the last -d or -s. It writes all its
	 * arguments on the first line of dir/args.txt and JAVA_HOME on the second, prints "generating"
	 * and exits with exitCode. The three scripts are identical apart from their file names. The
	 * registered runtime has the runtime.v85 type id and the temporary folder as its location. For
	 * any adapter it returns a Java runtime whose VM is the workbench default, and the first test
	 * expects JAVA_HOME to be that VM's install location.
	 */
	static Path runtime(final String name, int exitCode) throws Exception {
		final Path home = Files.createTempDirectory("was");
		for (String tool : new String[] { "wsgen", "xjc", "wsimport" }) {
		Path wsgen = Files.createDirectories(home.resolve("bin")).resolve(tool);
		Files.write(wsgen, ("#!/bin/sh\nfor a; do [ \"$prev\" = -d -o \"$prev\" = -s ] && dir=$a; prev=$a; done\n"
				+ "echo \"$@\" > \"$dir/args.txt\"\necho \"$JAVA_HOME\" >> \"$dir/args.txt\"\n"
				+ "echo generating\nexit " + exitCode + "\n").getBytes(StandardCharsets.UTF_8));
		assertTrue(wsgen.toFile().setExecutable(true));
		}
		FacetUtil.addRuntime(new IRuntime() {
			public String getName() {
				return name;
			}

			public IRuntimeType getRuntimeType() {
				return () -> "com.ibm.ws.ast.st.runtime.v85";
			}

			public IPath getLocation() {
				return org.eclipse.core.runtime.Path.fromOSString(home.toString());
			}

			public Object loadAdapter(Class<?> adapter, IProgressMonitor monitor) {
				return (IJavaRuntime) JavaRuntime::getDefaultVMInstall;
			}
		});
		return home;
	}

	/**
	 * Sets up what every wsgen test shares. The delegate bean, not the Java bean, is the class
	 * passed after -cp. The output folder serves as both -d and -s, so the script writes args.txt
	 * there. The project folder is the whole classpath.
	 */
	private static WsGenCommand command(IProject project, File out) {
		WsGenCommand command = new WsGenCommand();
		command.setProject(project);
		command.setJavaBeanName("com.example.ws.Hello");
		command.setDelegateBeanName("com.example.ws.HelloDelegate");
		command.setOutputSrcLocation(out.getPath());
		command.setProjectClasspath(project.getLocation().toOSString());
		command.setShowToolOutput(false);
		return command;
	}

	@Test
	public void runsTheRuntimesWsgenOnTheServiceBean() throws Exception {
		runtime("WAS wsgen", 0);
		File out = Files.createTempDirectory("wsgen").toFile();
		WsGenCommand command = command(project("HelloService", "WAS wsgen"), out);
		command.setWsdlPortName("HelloPort12");
		command.setBindingType(BINDING_TYPE.SOAP12HTTP);

		IStatus status = command.execute(null, null);

		assertTrue(status.isOK(), status.getMessage());
		String[] lines = new String(Files.readAllBytes(out.toPath().resolve("args.txt")), StandardCharsets.UTF_8).split("\n");
		assertEquals("-cp " + ResourcesPlugin.getWorkspace().getRoot().getProject("HelloService").getLocation().toOSString()
				+ " com.example.ws.HelloDelegate -d " + out + " -s " + out + " -keep -verbose"
				+ " -servicename {http://ws.example.com/}HelloService -portname {http://ws.example.com/}HelloPort12"
				+ " -extension -wsdl:Xsoap1.2", lines[0]);
		assertEquals(JavaRuntime.getDefaultVMInstall().getInstallLocation().getAbsolutePath(), lines[1]);
		assertEquals("HelloService", command.getWsdlServiceName());
	}

	@Test
	public void aFailingWsgenGivesItsOutputInAnError() throws Exception {
		// Exit code 3 makes the script fail. The expected error message names the tool and
		// includes the script's printed "generating".
		runtime("WAS failing", 3);
		File out = Files.createTempDirectory("wsgen").toFile();

		IStatus status = command(project("FailingService", "WAS failing"), out).execute(null, null);

		assertEquals(IStatus.ERROR, status.getSeverity());
		assertTrue(status.getMessage().contains("wsgen") && status.getMessage().contains("generating"), status.getMessage());
	}

	@Test
	public void aProjectWithoutARuntimeRunsNothingAndIsNamedInAWarning() throws Exception {
		// The null runtime removes the primary runtime property. The command is expected to return
		// a warning that names the project, not an error.
		IProject project = project("NoRuntimeService", null);

		IStatus status = command(project, Files.createTempDirectory("wsgen").toFile()).execute(null, null);

		assertEquals(IStatus.WARNING, status.getSeverity());
		assertTrue(status.getMessage().contains("NoRuntimeService"), status.getMessage());
	}

	@Test
	public void runsTheRuntimesXjcWithItsTarget() throws Exception {
		runtime("WAS xjc", 0);
		File out = Files.createTempDirectory("xjc").toFile();
		XjcCommand command = new XjcCommand();
		command.setProject(project("HelloSchemas", "WAS xjc"));
		// Only the output folder and schema are passed, and the command is expected to append
		// "-target 2.2" itself. With running as a job turned off, execute returns the tool's
		// outcome directly, unlike the next test.
		command.setArgs(new String[] { "-d", out.getPath(), "hello.xsd" });
		command.setRunAsJob(false);
		command.setHideResultsDialog(true);

		IStatus status = command.execute(null, null);

		assertTrue(status.isOK(), status.getMessage());
		assertEquals("-d " + out + " hello.xsd -target 2.2",
				new String(Files.readAllBytes(out.toPath().resolve("args.txt")), StandardCharsets.UTF_8).split("\n")[0]);
	}

	@Test
	public void xjcAsAJobReportsItsFailureToTheMappingsEnvironment() throws Exception {
		runtime("WAS failing xjc", 1);
		MappingObject mapping = new MappingObject();
		List<IStatus> reported = new ArrayList<IStatus>();
		// The environment hands out a status handler that appends every reported status to the
		// list, so the job's failure can be counted.
		mapping.setEnvironment((IEnvironment) () -> reported::add);
		XjcCommand command = new XjcCommand(mapping);
		command.setProject(project("FailingSchemas", "WAS failing xjc"));
		command.setArgs(new String[] { "-d", Files.createTempDirectory("xjc").toString(), "hello.xsd" });

		// As a job, execute returns OK and nothing is reported until the job is scheduled and has
		// run.
		assertTrue(command.execute(null, null).isOK());
		assertTrue(reported.isEmpty());
		// the failure goes to the environment; no workbench error prompt is left open for later tests
		command.getXJCJob().setProperty(org.eclipse.ui.progress.IProgressConstants.NO_IMMEDIATE_ERROR_PROMPT_PROPERTY, Boolean.TRUE);
		command.getXJCJob().schedule();
		// join waits for the job to finish, so its result and the reported status are in place for
		// the checks below.
		command.getXJCJob().join();

		assertEquals(IStatus.ERROR, command.getXJCJob().getResult().getSeverity());
		assertEquals(1, reported.size());
		assertTrue(reported.get(0).getMessage().contains("xjc"), reported.get(0).getMessage());
	}
}
