package harness;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.eclipse.core.runtime.adaptor.EclipseStarter;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.DynamicTest;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.TestFactory;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.wiring.BundleWiring;

import com.ibm.rational.test.lt.workspace.WorkspaceModelTest;

/**
 * Runs the tests tagged "eclipse" inside the program's Equinox installation (target/eclipse, laid
 * out before the tests), with the workbench running on an X display. The test classes and JUnit
 * join the "program" bundle's class path through Equinox's development class path, so that those
 * tests see the plug-ins as the program does. The core plug-in is installed but not started: its
 * start asks for a licence, which is refused; the tests begin behind that check.
 */
public class InEclipseTest {

	private static final Path TARGET = Path.of("target").toAbsolutePath();

	@TestFactory
	Stream<DynamicTest> inEclipse() throws Exception {
		List<String> classes = taggedClasses();
		if (classes.isEmpty())
			return Stream.empty();
		ClassLoader loader = startWorkbench();
		ClassLoader previous = Thread.currentThread().getContextClassLoader();
		Thread.currentThread().setContextClassLoader(loader);
		List<String[]> results;
		try {
			Method run = loader.loadClass("harness.EclipseRunner").getMethod("run", List.class);
			@SuppressWarnings("unchecked")
			List<String[]> answer = (List<String[]>) run.invoke(null, classes);
			results = answer;
		} finally {
			Thread.currentThread().setContextClassLoader(previous);
		}
		return results.stream().map(r -> DynamicTest.dynamicTest(r[0], () -> {
			if (r[1] != null)
				fail(r[0] + ": " + r[1]);
		}));
	}

	@AfterAll
	static void stop() throws Exception {
		if (!EclipseStarter.isRunning())
			return;
		// a workbench that asks a question before it closes would wait for ever: the run ends anyway
		Thread shutdown = new Thread(() -> {
			try {
				EclipseStarter.shutdown();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}, "shutdown");
		shutdown.setDaemon(true);
		shutdown.start();
		shutdown.join(120_000);
		if (shutdown.isAlive()) {
			StringBuilder stacks = new StringBuilder();
			Thread.getAllStackTraces().forEach((t, trace) -> {
				if (t.getName().equals("workbench"))
					for (StackTraceElement e : trace)
						stacks.append("\n\tat ").append(e);
			});
			fail("the workbench did not close in 2 minutes:" + stacks);
		}
	}

	/** The test classes tagged "eclipse" (those whose name matches -Declipse.tests, when given). */
	private static List<String> taggedClasses() throws IOException {
		Path classes = TARGET.resolve("test-classes");
		try (Stream<Path> files = Files.walk(classes)) {
			return files.map(f -> classes.relativize(f).toString()).filter(f -> f.endsWith(".class") && !f.contains("$"))
					.map(f -> f.replace(File.separatorChar, '.').replaceAll("\\.class$", "")).filter(c -> {
						try {
							Tag tag = Class.forName(c, false, InEclipseTest.class.getClassLoader()).getAnnotation(Tag.class);
							return tag != null && tag.value().equals("eclipse");
						} catch (ClassNotFoundException e) {
							throw new IllegalStateException(e);
						}
					}).filter(c -> c.matches(System.getProperty("eclipse.tests", ".*"))).sorted().collect(Collectors.toList());
		}
	}

	/** Starts the framework and the workbench; answers the class loader of the "program" bundle. */
	private static ClassLoader startWorkbench() throws Exception {
		Path eclipse = TARGET.resolve("eclipse");
		Path run = Files.createTempDirectory("in-eclipse");
		Path configuration = Files.createDirectories(run.resolve("configuration"));
		Properties config = new Properties();
		try (InputStream in = Files.newInputStream(eclipse.resolve("configuration/config.ini"))) {
			config.load(in);
		}
		config.setProperty("osgi.bundles", config.getProperty("osgi.bundles")
				.replace("com.ibm.rational.test.lt.core/@4:start", "com.ibm.rational.test.lt.core/"));
		// the test workspace reads its contributors once, when a plug-in first asks for its root (some
		// do as they start): the workspace tests' contributors are in a bundle that is read before
		Path contributions = Files.createDirectories(run.resolve(WorkspaceModelTest.BUNDLE).resolve("META-INF"));
		Files.writeString(contributions.resolve("MANIFEST.MF"), "Manifest-Version: 1.0\nBundle-ManifestVersion: 2\n"
				+ "Bundle-SymbolicName: " + WorkspaceModelTest.BUNDLE + ";singleton:=true\nBundle-Version: 1.0.0\n"
				+ "Require-Bundle: program\n");
		Files.writeString(contributions.resolveSibling("plugin.xml"), WorkspaceModelTest.EXTENSIONS);
		config.setProperty("osgi.bundles", config.getProperty("osgi.bundles") + ",reference:"
				+ contributions.getParent().toUri());
		try (OutputStream out = Files.newOutputStream(configuration.resolve("config.ini"))) {
			config.store(out, null);
		}
		List<String> devPath = new ArrayList<>();
		devPath.add(TARGET.resolve("test-classes").toString());
		for (String entry : System.getProperty("java.class.path").split(File.pathSeparator))
			if (entry.matches(".*/(junit-|opentest4j|apiguardian)[^/]*\\.jar"))
				devPath.add(entry);
		Properties dev = new Properties();
		dev.setProperty("program", String.join(",", devPath));
		Path devFile = run.resolve("dev.properties");
		try (OutputStream out = Files.newOutputStream(devFile)) {
			dev.store(out, null);
		}

		System.setProperty("osgi.install.area", eclipse.toUri().toString());
		System.setProperty("osgi.syspath", eclipse.resolve("plugins").toString());
		System.setProperty("osgi.configuration.area", configuration.toUri().toString());
		System.setProperty("osgi.instance.area", run.resolve("workspace").toUri().toString());
		System.setProperty("osgi.dev", devFile.toUri().toString());
		System.setProperty("eclipse.consoleLog", "true");
		// the secure storage in the run's folder, with a password of its own: no master-password prompt
		Files.writeString(run.resolve("password"), "in-eclipse");
		BundleContext context = EclipseStarter.startup(new String[] { "-eclipse.keyring", run.resolve("secure_storage").toString(),
				"-eclipse.password", run.resolve("password").toString() }, null);
		Thread workbench = new Thread(() -> {
			try {
				EclipseStarter.run((Object) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}, "workbench");
		workbench.setDaemon(true);
		workbench.start();

		Bundle program = null;
		for (Bundle b : context.getBundles())
			if (b.getSymbolicName().equals("program"))
				program = b;
		ClassLoader loader = program.adapt(BundleWiring.class).getClassLoader();
		Method running = loader.loadClass("org.eclipse.ui.PlatformUI").getMethod("isWorkbenchRunning");
		for (int i = 0; i < 600 && !(Boolean) running.invoke(null); i++)
			Thread.sleep(100);
		assertTrue((Boolean) running.invoke(null), "the workbench did not start");
		return loader;
	}
}
