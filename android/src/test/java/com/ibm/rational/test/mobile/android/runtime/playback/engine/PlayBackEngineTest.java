/*
 * Plays test scripts through PlayBackEngine against a local HttpServer that answers its workbench
 * requests, and checks the test logs the engine broadcasts. Two tests give the server a handler
 * that records each request, returns the script for getTestSuiteToStart and an empty step set
 * otherwise; the third answers every request with its script. Each test points the engine at the
 * server through a system property, runs it, and then idles the main looper until a
 * DeviceTestLogEnd is broadcast. DeviceInstrumentation lets calls from other threads run on the
 * main looper, and stop() shuts the server after each test.
 */
package com.ibm.rational.test.mobile.android.runtime.playback.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Instrumentation;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.DeviceTestLogEnd;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.DeviceTestLogEvent;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.DeviceTestLogEvent.TestLogStatus;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceAction;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceHWActionStep;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceId;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceParameter;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceTestScript;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceTestStep;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceTestSteps;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceUIActionStep;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceUIObject;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceVariable;
import com.ibm.rational.test.lt.core.moeb.services.transfer.json.JSONUtils;
import com.ibm.rational.test.mobile.android.runtime.playback.engine.actions.Action_start;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

/**
 * The playback engine on a device: it asks the workbench (played by the test on 127.0.0.1) for
 * the test, starts the application, types a text and taps a button; the button is then gone, and
 * the engine logs the next tap on it as a failure. The results go to the workbench with the
 * request for the next steps.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayBackEngineTest {

	/**
	 * Set by each test, so stop() can shut down whichever server the last test started.
	 */
	private HttpServer workbench;
	/**
	 * The handler adds to this list on the server's own thread while the test thread reads it; the
	 * copy-on-write list lets both happen without locking or ConcurrentModificationException.
	 */
	private final List<String> requests = new CopyOnWriteArrayList<>();

	@After
	public void stop() {
		// Null when a test failed before creating its server. Stopping with delay 0 closes it at
		// once, so no handler outlives its test.
		if (workbench != null)
			workbench.stop(0);
	}

	@Test
	public void replaysStepsAndFailsOnAViewGone() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		app.getApplicationInfo().targetSdkVersion = 23; // the runtime's own target
		// Registers PlayedActivity as the package's MAIN/LAUNCHER activity in Robolectric's
		// package manager; the final assertions expect the start step to have launched it.
		ComponentName launcher = new ComponentName(app, PlayedActivity.class);
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
		IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
		main.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, main);

		// Step 5's object has a type but no id, so a field, a button and a label all qualify as
		// TextViews; step 6 uses an action name the engine has no action for.
		String script = JSONUtils.toJson(script(
				hwStep("1", "start"),
				uiStep("2", "Enter", "android.widget.EditText", "getHint()", "Name", new DeviceParameter("text", DeviceParameter.TypeParam.TString, "hello")),
				uiStep("3", "Click", "android.widget.Button", "getText()", "OK"),
				uiStep("4", "Click", "android.widget.Button", "getText()", "OK"),
				uiStep("5", "Click", "android.widget.TextView", null, null),
				uiStep("6", "Shake", "android.widget.EditText", "getHint()", "Name")));
		// Port 0 lets the system pick a free port, read back below. Backlog 0 takes the system
		// default.
		workbench = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// The reply to every later request: a DeviceTestSteps with no fields set, inside an array
		// in an HTML textarea, so the engine gets no further steps.
		String noMoreSteps = "<html><body><textarea>[" + JSONUtils.toJson(new DeviceTestSteps()) + "]</textarea></body></html>";
		workbench.createContext("/moeb/service/", exchange -> {
			// Each request is kept as its query followed by its body. The second-step assertion
			// depends on the body, since that is where the log file part travels.
			String query = exchange.getRequestURI().getQuery();
			requests.add(query + " " + read(exchange));
			answer(exchange, query.startsWith("action=getTestSuiteToStart") ? script : noMoreSteps);
		});
		workbench.start();
		// Uses the port bound at start, so several runs never clash on a fixed port.
		System.setProperty("rtw.workbench.url", "http://127.0.0.1:" + workbench.getAddress().getPort());

		// run() returns before the playback ends; waitForEnd drives the main looper until the end
		// log shows up.
		new PlayBackEngine(app, new Object(), new DeviceInstrumentation(ActivityThread.currentActivityThread().getInstrumentation())).run();
		List<Object> logs = waitForEnd(app, 20000);

		// Keeps only the step events; the closing DeviceTestLogEnd and any other log kind are left
		// out of the count.
		List<DeviceTestLogEvent> events = new ArrayList<>();
		for (Object log : logs)
			if (log instanceof DeviceTestLogEvent)
				events.add((DeviceTestLogEvent) log);
		assertEquals(6, events.size());
		assertEquals(TestLogStatus.SUCCESS, events.get(0).status);
		assertEquals(TestLogStatus.SUCCESS, events.get(1).status);
		// Step 2's description names the key name, and the script's variable name holds hello. The
		// expected text shows the tag's content replaced by that value and marked substituted.
		assertEquals("the variable's value in the step's description", "Enter <subst key=\"name\" status=\"substituted\">hello</subst>",
				events.get(1).description);
		assertEquals(TestLogStatus.SUCCESS, events.get(2).status);
		// The fourth event belongs to step 4: the second tap on OK, after step 3's tap made the
		// button GONE.
		assertEquals("4", events.get(3).teststep_uid);
		assertEquals(TestLogStatus.FAILURE, events.get(3).status);
		assertEquals("ATL_NO_ITEM_FOUND", events.get(3).entries[0].key);
		assertEquals("the field, the label: which one?", TestLogStatus.FAILURE, events.get(4).status);
		assertEquals("ATL_TOO_MANY_ITEM_FOUND", events.get(4).entries[0].key);
		assertEquals("no such action", TestLogStatus.ERROR, events.get(5).status);
		assertEquals("ATL_UNKNOWN_ACTION", events.get(5).entries[0].key);
		assertTrue(logs.get(logs.size() - 1) instanceof DeviceTestLogEnd);
		// Step 3's tap ran PlayedActivity's listener, which copied the typed hello into the label.
		assertEquals("the text typed, copied by the tap", "hello",
				((PlayedActivity) Action_start.getStartedActivity()).label.getText().toString());

		// The first request asks for the suite to start, by its uid. The second asks for the next
		// steps and sends the step logs as a form part named testlogfile holding logevents.json.
		assertTrue(requests.get(0), requests.get(0).contains("testuid=/default/default.testsuite"));
		String next = requests.get(1);
		assertTrue(next, next.startsWith("action=getNextTestSteps") && next.contains("name=\"testlogfile\"")
				&& next.contains("logevents.json"));
	}

	@Test
	public void endsTheTestWhenTheFirstStepIsNoStart() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		app.getApplicationInfo().targetSdkVersion = 23; // the runtime's own target
		String script = JSONUtils.toJson(script(uiStep("1", "Click", "android.widget.Button", "getText()", "OK")));
		workbench = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Every request, whatever its action, gets the same script. No request is recorded here,
		// since only the logs are checked.
		workbench.createContext("/moeb/service/", exchange -> answer(exchange, script));
		workbench.start();
		System.setProperty("rtw.workbench.url", "http://127.0.0.1:" + workbench.getAddress().getPort());

		new PlayBackEngine(app, new Object(), new DeviceInstrumentation(ActivityThread.currentActivityThread().getInstrumentation())).run();
		List<Object> logs = waitForEnd(app, 20000);

		// Exactly two logs: the FATAL event for the first step, then the end, which is what
		// waitForEnd waited for.
		assertEquals(2, logs.size());
		assertEquals(TestLogStatus.FATAL, ((DeviceTestLogEvent) logs.get(0)).status);
		assertEquals("ATL_UNEXPECTED_FIRST_STEP", ((DeviceTestLogEvent) logs.get(0)).entries[0].key);
	}

	@Test
	public void asksOnceForTheStepsAfterTheFirstOnes() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		app.getApplicationInfo().targetSdkVersion = 23; // the runtime's own target
		ComponentName launcher = new ComponentName(app, PlayedActivity.class);
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
		IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
		main.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, main);

		String script = JSONUtils.toJson(script(hwStep("1", "start"), uiStep("2", "Click", "android.widget.Button", "getText()", "OK")));
		workbench = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		String noMoreSteps = "<html><body><textarea>[" + JSONUtils.toJson(new DeviceTestSteps()) + "]</textarea></body></html>";
		workbench.createContext("/moeb/service/", exchange -> {
			String query = exchange.getRequestURI().getQuery();
			requests.add(query + " " + read(exchange));
			answer(exchange, query.startsWith("action=getTestSuiteToStart") ? script : noMoreSteps);
		});
		workbench.start();
		System.setProperty("rtw.workbench.url", "http://127.0.0.1:" + workbench.getAddress().getPort());

		new PlayBackEngine(app, new Object(), new DeviceInstrumentation(ActivityThread.currentActivityThread().getInstrumentation())).run();
		waitForEnd(app, 20000);
		Thread.sleep(1000); // what the engine still had queued

		// Counts only getNextTestSteps requests; the getTestSuiteToStart request and any others
		// are ignored.
		int next = 0;
		for (String request : requests)
			if (request.startsWith("action=getNextTestSteps"))
				next++;
		assertEquals(1, next);
	}

	/**
	 * The device's instrumentation, which runs work and starts an activity on the main thread for
	 * another thread, waiting for it (Robolectric's does so on the main thread only).
	 */
	private static class DeviceInstrumentation extends Instrumentation {
		/**
		 * Robolectric's own instrumentation; context calls and the actual start are delegated to
		 * it.
		 */
		private final Instrumentation robolectric;

		DeviceInstrumentation(Instrumentation robolectric) {
			this.robolectric = robolectric;
		}

		@Override
		public Context getContext() {
			return robolectric.getContext();
		}

		@Override
		public Context getTargetContext() {
			return robolectric.getTargetContext();
		}

		@Override
		public void runOnMainSync(Runnable runner) {
			// On the main thread the work runs at once. Posting it and waiting here would block
			// forever, because the looper could not run the post while this thread waits.
			if (Looper.myLooper() == Looper.getMainLooper()) {
				runner.run();
				return;
			}
			CountDownLatch done = new CountDownLatch(1);
			// Under Robolectric, posted work runs when the main looper is idled. The test thread
			// does that in waitForEnd's loop, which lets this wait finish.
			new Handler(Looper.getMainLooper()).post(() -> {
				try {
					runner.run();
				} finally {
					done.countDown();
				}
			});
			try {
				done.await();
			} catch (InterruptedException e) {
				// Restores the interrupt flag and returns; the posted work may not have run yet.
				Thread.currentThread().interrupt();
			}
		}

		@Override
		public Activity startActivitySync(Intent intent) {
			// A one-element array, because the lambda cannot assign a local variable; it carries
			// the activity out of the main-thread run.
			Activity[] started = new Activity[1];
			runOnMainSync(() -> started[0] = robolectric.startActivitySync(intent));
			return started[0];
		}
	}

	/** The test's logs that the engine broadcasts, until its end. */
	private static List<Object> waitForEnd(Application app, long timeout) throws Exception {
		// Polls until the deadline. With 20000 ms and 20 ms sleeps that is at most about 1000
		// rounds, fewer when idling takes time.
		long end = System.currentTimeMillis() + timeout;
		while (System.currentTimeMillis() < end) {
			// Runs the main thread's queued work, including posts from DeviceInstrumentation, so
			// the playback can move on between polls.
			shadowOf(Looper.getMainLooper()).idle();
			List<Object> logs = new ArrayList<>();
			// Rebuilds the whole list each round from a copy of every broadcast so far. Only
			// TESTLOG intents count, and their event extra is decoded from JSON with the test's
			// class loader.
			for (Intent intent : new ArrayList<>(shadowOf(app).getBroadcastIntents()))
				if ("TESTLOG".equals(intent.getAction()))
					logs.add(JSONUtils.fromJson(intent.getStringExtra("event"), PlayBackEngineTest.class.getClassLoader()));
			// Done only when the last log is the end. An empty list, or step events with no end
			// yet, keeps polling.
			if (!logs.isEmpty() && logs.get(logs.size() - 1) instanceof DeviceTestLogEnd)
				return logs;
			Thread.sleep(20);
		}
		// Reached after the timeout with no end log, so a stalled playback fails the test instead
		// of hanging it.
		throw new AssertionError("the playback did not end");
	}

	private static DeviceTestScript script(DeviceTestStep... steps) {
		// Every test script shares these uids. Its one variable, name = hello, is what step 2's
		// description refers to by key.
		DeviceTestScript script = new DeviceTestScript();
		script.uid = "test";
		script.app_uid = "app";
		script.steps = new DeviceTestSteps();
		script.steps.steps = steps;
		// Passed to the engine as is; its unit is whatever the engine gives it.
		script.steps.timeout = 1;
		DeviceVariable name = new DeviceVariable();
		name.key = "name";
		name.value = "hello";
		script.steps.variables = new DeviceVariable[] { name };
		return script;
	}

	private static DeviceHWActionStep hwStep(String uid, String type) {
		// Hardware steps use the action type as description and carry no parameters; the tests
		// only use start.
		DeviceHWActionStep step = new DeviceHWActionStep();
		step.uid = uid;
		step.description = type;
		step.action = new DeviceAction(type, new DeviceParameter[0]);
		return step;
	}

	private static DeviceUIActionStep uiStep(String uid, String type, String objectType, String expression, String value,
			DeviceParameter... params) {
		DeviceUIActionStep step = new DeviceUIActionStep();
		step.uid = uid;
		// Enter steps get a description with a subst tag for the variable name. Others read type
		// then value, such as Click OK, or Click null for step 5.
		step.description = "Enter".equals(type) ? "Enter <subst key=\"name\">text</subst>" : type + " " + value;
		// A non-null expression gives the object a getter id whose parameter must equal the value,
		// such as getText() == OK. A null expression leaves no id, so only the object type is
		// matched.
		step.object = new DeviceUIObject(objectType, expression == null ? null : new DeviceId(expression, expression,
				DeviceId.ExpType.getter, new DeviceParameter(expression, DeviceParameter.TypeParam.TString, value)));
		step.action = new DeviceAction(type, params);
		return step;
	}

	private static String read(HttpExchange exchange) throws java.io.IOException {
		// Reads the whole body. ISO_8859_1 maps each byte to one char, so any bytes decode without
		// error; the tests only look for ASCII text in them.
		try (InputStream in = exchange.getRequestBody()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			in.transferTo(out);
			return new String(out.toByteArray(), StandardCharsets.ISO_8859_1);
		}
	}

	private static void answer(HttpExchange exchange, String body) throws java.io.IOException {
		// The length sent must count bytes, not chars, so the body is encoded first. Closing the
		// exchange ends the response.
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}
}
