package com.ibm.rational.test.lt.codegen.http;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

import com.ibm.rational.test.common.models.behavior.BehaviorFactory;
import com.ibm.rational.test.common.models.behavior.CBLoop;
import com.ibm.rational.test.common.models.behavior.cbdata.Arbitrary;
import com.ibm.rational.test.common.models.behavior.cbdata.CbdataFactory;
import com.ibm.rational.test.common.models.behavior.configuration.ConfigConnection;
import com.ibm.rational.test.common.models.behavior.configuration.ConfigurationFactory;
import com.ibm.rational.test.common.models.behavior.configuration.ConnectionRecord;
import com.ibm.rational.test.common.models.behavior.configuration.util.ConfigUtil;
import com.ibm.rational.test.common.models.behavior.loop.CBLoopCondition;
import com.ibm.rational.test.common.models.behavior.loop.CBLoopConditionIterative;
import com.ibm.rational.test.common.models.behavior.loop.CBLoopConditionTimed;
import com.ibm.rational.test.common.models.behavior.loop.LoopFactory;
import com.ibm.rational.test.lt.codegen.core.arbitrary.ArbitraryService;
import com.ibm.rational.test.lt.codegen.citrix.CitrixLaunchTest;
import com.ibm.rational.test.lt.models.behavior.lttest.LTFeature;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory;
import com.sun.net.httpserver.HttpServer;

/**
 * The workbench's run (RptLaunchJob) of an HTTP test of load test elements, played by the kernel:
 * a custom code class that the editor writes in the project's src logs a message and reads the
 * virtual user's data area through its services, the action that calls it; then a paced loop keeps
 * its rate, a timed loop runs until its time is up and an infinite one until the run is stopped.
 */
@Tag("eclipse")
class HTTPLaunchTest {

	private static CBLoop loop(LTTest test, String name, CBLoopCondition condition) {
		CBLoop loop = BehaviorFactory.eINSTANCE.createCBLoop();
		loop.setName(name);
		loop.setLoopCondition(condition);
		test.getElements().add(loop);
		return loop;
	}

	@Test
	void customCodeGetsTheActionsServicesAndTheLoopsKeepTheirPaceTimeAndRunUntilStopped() throws Exception {
		// the times (ms) at which the server got each path
		Map<String, List<Long>> times = new ConcurrentHashMap<>();
		HttpServer server = HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			times.computeIfAbsent(exchange.getRequestURI().getPath(), p -> new ArrayList<>()).add(System.nanoTime() / 1000000);
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
		try {
			IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("HTTPLaunch");
			if (!project.exists())
				project.create(null);
			project.open(null);
			LTTest test = LttestFactory.eINSTANCE.createLTTest("/HTTPLaunch/Loops.testsuite");
			LTFeature http = LttestFactory.eINSTANCE.createLTFeature();
			http.setValue("com.ibm.rational.test.lt.feature.http");
			test.getResources().getFeatures().add(http);
			ConfigConnection config = ConfigurationFactory.eINSTANCE.createConfigConnection();
			config.setHost("127.0.0.1");
			config.setPort(server.getAddress().getPort());
			config = ConfigUtil.matchConfig(test.getTestSupport(), config, true);
			ConnectionRecord connection = ConfigurationFactory.eINSTANCE.createConnectionRecord();
			connection.setName(ConfigUtil.getConnID(test.getTestSupport()));
			config.getConnections().add(connection);

			Arbitrary customCode = CbdataFactory.eINSTANCE.createArbitrary();
			customCode.setName("Hello");
			customCode.setClassName("custom.Hello");
			test.getElements().add(customCode);
			// 4 iterations at 60 a minute (one a second, no random draw)
			CBLoopConditionIterative four = LoopFactory.eINSTANCE.createCBLoopConditionIterative();
			four.setIterations(4);
			CBLoop paced = loop(test, "Paced", four);
			paced.setEnablePacing(true);
			paced.setPacingRate(60);
			paced.setPacingRatePeriod(60000);
			paced.setRandomDistribution(false);
			HTTPCodegenTest.page(paced, "Paced", "/paced", 200, connection);
			CBLoopConditionTimed threeSeconds = LoopFactory.eINSTANCE.createCBLoopConditionTimed();
			threeSeconds.setDuration(3);
			threeSeconds.setTimeUnits(1);
			HTTPCodegenTest.page(loop(test, "Timed", threeSeconds), "Timed", "/timed", 200, connection).setThinkTime(300);
			HTTPCodegenTest.page(loop(test, "Forever", LoopFactory.eINSTANCE.createCBLoopConditionInfinite()), "Forever", "/forever", 200, connection).setThinkTime(100);
			test.save();
			assertTrue(new ArbitraryService().createArbitrary(customCode, project.getFolder("src")));
			IFile hello = project.getFile("src/custom/Hello.java");
			Path source = hello.getLocation().toFile().toPath();
			Files.writeString(source, Files.readString(source).replace("return null;", "tes.getTestLogManager().reportMessage(\"hello from custom code in \""
					+ " + tes.findDataArea(ITestExecutionServices.STORAGE_USER).getName());\n\t\treturn \"x\";"));

			// the run is stopped once the infinite loop has run three times
			String log = CitrixLaunchTest.launch(project, "Loops.testsuite", "run", new NullProgressMonitor() {
				@Override
				public boolean isCanceled() {
					return times.getOrDefault("/forever", List.of()).size() >= 3;
				}
			});
			assertTrue(log.contains("hello from custom code in VirtualUserDataArea"), log);
			List<Long> pacedTimes = times.get("/paced"), timedTimes = times.get("/timed");
			assertEquals(4, pacedTimes.size(), times.toString());
			// the 3 waits of a second between the paced iterations, and the timed loop's 3 s (bounds that a loaded machine keeps)
			double pace = (pacedTimes.get(3) - pacedTimes.get(0)) / 3000.0;
			assertTrue(pace > 0.5 && pace < 3, "paced at " + pace + " of its rate's period: " + times);
			double timed = (times.get("/forever").get(0) - timedTimes.get(0)) / 3000.0;
			assertTrue(timedTimes.size() >= 3 && timed > 0.5 && timed < 3, "timed loop of " + timed + " of its time: " + times);
			assertTrue(times.get("/forever").size() >= 3, times.toString());
		} finally {
			server.stop(0);
		}
	}
}
