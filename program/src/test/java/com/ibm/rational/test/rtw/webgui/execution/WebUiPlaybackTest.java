package com.ibm.rational.test.rtw.webgui.execution;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.DeviceTestLogEntry;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.DeviceTestLogEvent.TestLogStatus;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.DeviceTestLogEvents;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceAction;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceHWActionStep;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceId;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceParameter;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceParameter.TypeParam;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceSimpleExpression;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceTestStep;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceTestSteps;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceUIActionStep;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceUIObject;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceVPUIObject;
import com.ibm.rational.test.rtw.webgui.execution.playback.HybridPlayer;
import com.ibm.rational.test.rtw.webgui.execution.playback.ITestPlayer;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * A web UI test (open a page served here, type two names, click the button, verify the greeting,
 * then double-click and hover elements and find what they show, and call a JavaScript custom code
 * function of the page) played by the program's playback manager with the players that the
 * program's factory joins (the Selenium player and the JavaScript player), in headless Chromium:
 * with the run's default settings, and in wdplayer mode.
 */
public class WebUiPlaybackTest {

	private static final String PAGE = "<html><body><input id='first' type='text'><input id='last' type='text'>"
			+ "<button id='go' onclick=\"document.getElementById('out').textContent='Hello '+document.getElementById('first').value+' '+document.getElementById('last').value\">Go</button>"
			+ "<p id='out'></p><span id='twice' ondblclick=\"this.textContent='Clicked twice'\">Double-click me</span>"
			+ "<div id='over' onmouseover=\"this.textContent='Hovered'\">Hover me</div>"
			+ "<form onsubmit=\"document.getElementById('out').textContent='Asked '+document.getElementById('q').value;return false\"><input id='q' type='text'></form>"
			+ "<input id='n' type='text' onkeydown=\"this.title=(+this.title||0)+1\" onkeyup=\"document.getElementById('out').textContent=this.title+' keys '+event.keyCode\">"
			+ "<form onsubmit=\"document.getElementById('out').textContent='Sent';return false\"><input id='x' type='text'><input id='y' type='text'></form>"
			+ "<form onsubmit=\"document.getElementById('out').textContent='Sent';return false\"><input id='z' type='text' onkeydown='return event.keyCode!=13'></form>"
			+ "<textarea id='t' onkeydown=\"if(event.which==13)document.getElementById('out').textContent='New line'\"></textarea>"
			+ "<input id='k' maxlength='3' onkeyup=\"document.getElementById('out').textContent=(this.title+=event.code+',')+this.value\"></body></html>";

	private static HttpServer server;
	private static String url;

	@BeforeAll
	static void serve() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] body = PAGE.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		System.setProperty("webdriver.chrome.driver", "/usr/bin/chromedriver");
	}

	@AfterAll
	static void stop() {
		server.stop(0);
	}

	private static DeviceUIObject object(String type, String property, String value) {
		return new DeviceUIObject(type, new DeviceId(property, null, null, new DeviceParameter(property, TypeParam.TString, value)));
	}

	private static DeviceUIActionStep uiStep(String uid, String type, String property, String value, String action, DeviceParameter... parameters) {
		DeviceUIActionStep step = new DeviceUIActionStep();
		step.uid = uid;
		step.description = action + " " + value;
		step.isWeb = true;
		step.object = type == null ? null : object(type, property, value);
		step.action = new DeviceAction(action, parameters);
		return step;
	}

	/**
	 * Plays the page's start and then the steps, with the run's default settings but the one given
	 * (key=value), and gives the status of each step, and its messages.
	 */
	private static TestLogStatus[] play(String setting, StringBuilder messages, DeviceTestStep... uiSteps) {
		DeviceHWActionStep start = new DeviceHWActionStep();
		start.uid = "start";
		start.application_name = "the page";
		start.description = "Open the page";
		start.action = new DeviceAction("start", new DeviceParameter("browser", TypeParam.TString, "Chrome"),
				new DeviceParameter("starting_url", TypeParam.TString, url));
		start.timeout = 30; // the browser's start and its first page, which a slow machine may take seconds to load
		start.to_overriden = true;
		DeviceTestSteps steps = new DeviceTestSteps();
		steps.timeout = 5;
		steps.steps = new DeviceTestStep[uiSteps.length + 1];
		steps.steps[0] = start;
		System.arraycopy(uiSteps, 0, steps.steps, 1, uiSteps.length);
		return play(steps, setting, messages);
	}

	/**
	 * Plays the steps with the players that the program's factory joins and its playback manager, in
	 * headless Chrome, with the run's setting (key=value) if any, and gives the status of each step,
	 * and its messages.
	 */
	public static TestLogStatus[] play(DeviceTestSteps steps, String setting, StringBuilder messages) {
		TestPlayerVariables variables = new TestPlayerVariables();
		if (setting != null) {
			variables.put(setting.substring(0, setting.indexOf('=')), setting.substring(setting.indexOf('=') + 1));
		}
		variables.put(TestPlayerVariables.CHROME_HEADLESSMODE_SELECTED, "true");
		variables.put(TestPlayerVariables.WEBGUI_BROWSER_PARAM_CHECKBOX, "true");
		variables.put(TestPlayerVariables.BROWSER_PARAMETERS, "--no-sandbox;--disable-dev-shm-usage");
		variables.put(TestPlayerVariables.BROWSER_SELECTION, "Chrome");
		TestPlaybackFactory factory = new TestPlaybackFactory();
		ITestPlayer player = factory.createTestPlayer();
		player.setTestPlayerVariables(variables);
		PlaybackManager manager = new PlaybackManager(player);
		try {
			DeviceTestLogEvents log = manager.executeTestSteps(steps);
			TestLogStatus[] statuses = new TestLogStatus[log.events.length];
			for (int i = 0; i < statuses.length; i++) {
				statuses[i] = log.events[i].status;
				for (DeviceTestLogEntry entry : log.events[i].entries) {
					messages.append(i).append(' ').append(entry.key).append(java.util.Arrays.toString(entry.args)).append('\n');
				}
			}
			return statuses;
		} finally {
			manager.stopTestPlay();
			manager.cleanUp();
		}
	}

	private static DeviceUIActionStep type(String field, String text) {
		return uiStep("type", "html.inputtext", "id", field, "oninput", new DeviceParameter("newtext", TypeParam.TString, text));
	}

	private static DeviceUIActionStep click() {
		return uiStep("click", "html.button", "id", "go", "onclick");
	}

	private static DeviceUIActionStep find(String type, String text) {
		return uiStep("find", type, "content", text, "findObject");
	}

	/** Verifies that the greeting reads the text. */
	public static DeviceVPUIObject verify(String text) {
		DeviceVPUIObject step = new DeviceVPUIObject();
		step.uid = "verify";
		step.description = "verify " + text;
		step.object = object("html.p", "id", "out");
		DeviceSimpleExpression expression = new DeviceSimpleExpression();
		expression.type = "EQUALS";
		expression.parameter = new DeviceParameter("content", TypeParam.TString, text);
		step.vpExpression = expression;
		return step;
	}

	/** Puts a function in the page that returns its argument and the greeting, calls it and keeps its value. */
	private static DeviceUIActionStep customCode() {
		return uiStep("code", null, null, null, "webuijscustomcode",
				new DeviceParameter("javascript", TypeParam.TString, "function greeting(who){return who+': '+document.getElementById('out').textContent;}"),
				new DeviceParameter("javascriptmethod", TypeParam.TString, "greeting"),
				new DeviceParameter("javascriptmethodargslength", TypeParam.TString, "1"),
				new DeviceParameter("javascriptmethodarg0", TypeParam.TString, "page"),
				new DeviceParameter("varkey", TypeParam.TString, "said"));
	}

	@Test
	@Timeout(120)
	void playsBackAndPasses() {
		TestLogStatus s = TestLogStatus.SUCCESS;
		StringBuilder messages = new StringBuilder();
		TestLogStatus[] statuses = play(null, messages, type("first", "Ada"), type("last", "Lovelace"), click(),
				verify("Hello Ada Lovelace"), uiStep("dblclick", "html.span", "id", "twice", "ondblclick"),
				find("html.span", "Clicked twice"), uiStep("hover", "html.div", "id", "over", "onmouseover"),
				find("html.div", "Hovered"), customCode());
		assertEquals(java.util.Arrays.asList(s, s, s, s, s, s, s, s, s, s), java.util.Arrays.asList(statuses), messages::toString);
		assertTrue(messages.toString().contains("9 CTL_JSCUSTCODE_SET_VARIABLE[said, page: Hello Ada Lovelace, greeting(page)]"), messages::toString);
	}

	/** Enter on the button clicks it, on a field submits its form, and on a span, where it has no action that the page's script can play, fails. */
	@Test
	@Timeout(120)
	void aKeyPressOnTheButtonRunsItsActionAndOnAFieldSubmitsItsForm() {
		TestLogStatus s = TestLogStatus.SUCCESS;
		StringBuilder messages = new StringBuilder();
		TestLogStatus[] statuses = play(null, messages, type("first", "Ada"), type("last", "Lovelace"), uiStep("press", "html.button", "id", "go", "onkeypress"),
				verify("Hello Ada Lovelace"), type("q", "tea"), uiStep("enter", "html.inputtext", "id", "q", "onkeydown"), verify("Asked tea"),
				uiStep("enter", "html.span", "id", "twice", "Enter"));
		assertEquals(java.util.Arrays.asList(s, s, s, s, s, s, s, s, TestLogStatus.FAILURE), java.util.Arrays.asList(statuses), messages::toString);
	}

	/**
	 * As the Selenium player alone plays them: typing gives a field each character's keys, with their
	 * codes (Shift's too, for a capital: 4 keys for "Ada") and a browser's key codes, within the field's
	 * maxlength; Enter submits neither a form of two text fields and no submit button nor one whose field
	 * cancels the key by its code; and Enter in a textarea, which the page's script leaves to a real
	 * key press, passes.
	 */
	@Test
	@Timeout(180)
	void typingAndEnterGiveThePageTheKeysThatABrowserGives() {
		for (String setting : new String[] { null, TestPlayerVariables.KEY_EXPERIMENTAL_MODE + "=" + HybridPlayer.WDPLAYER_FIRST }) {
			StringBuilder messages = new StringBuilder();
			TestLogStatus[] statuses = play(setting, messages, type("n", "Ada"), verify("4 keys 65"), uiStep("enter", "html.inputtext", "id", "x", "onkeypress"),
					uiStep("enter", "html.inputtext", "id", "z", "onkeypress"), verify("4 keys 65"), uiStep("enter", "html.textarea", "id", "t", "onkeypress"),
					verify("New line"), type("k", "a 12"), uiStep("enter", "html.inputtext", "id", "k", "onkeypress"), verify("KeyA,Space,Digit1,Digit2,Enter,a 1"));
			assertEquals(java.util.Collections.nCopies(11, TestLogStatus.SUCCESS), java.util.Arrays.asList(statuses), setting + "\n" + messages);
		}
	}

	@Test
	@Timeout(120)
	void failsWhereTheTextIsAbsent() {
		StringBuilder messages = new StringBuilder();
		TestLogStatus[] statuses = play(null, messages, type("first", "Ada"), type("last", "Lovelace"), verify("Hello Ada Lovelace"),
				click(), verify("Hello Bob Lovelace"));
		assertEquals(java.util.Arrays.asList(TestLogStatus.SUCCESS, TestLogStatus.SUCCESS, TestLogStatus.FAILURE, TestLogStatus.SUCCESS,
				TestLogStatus.FAILURE), java.util.Arrays.asList(statuses).subList(1, 6), messages::toString);
	}

	@Test
	@Timeout(120)
	void failsWhereAFieldIsMissing() {
		StringBuilder messages = new StringBuilder();
		TestLogStatus[] statuses = play(null, messages, type("first", "Ada"), type("middle", "Augusta"));
		assertEquals(TestLogStatus.SUCCESS, statuses[1], messages::toString);
		assertEquals(TestLogStatus.FAILURE, statuses[2], messages::toString);
	}

	@Test
	@Timeout(120)
	void playsBackInWdplayerMode() {
		TestLogStatus s = TestLogStatus.SUCCESS;
		StringBuilder messages = new StringBuilder();
		TestLogStatus[] statuses = play(TestPlayerVariables.KEY_EXPERIMENTAL_MODE + "=" + HybridPlayer.WDPLAYER_FIRST, messages, type("first", "Ada"), type("last", "Lovelace"), click(),
				find("html.p", "Hello Ada Lovelace"));
		assertEquals(java.util.Arrays.asList(s, s, s, s, s), java.util.Arrays.asList(statuses), messages::toString);
	}

	@Test
	@Timeout(120)
	void playsBackInRecordMode() {
		TestLogStatus s = TestLogStatus.SUCCESS;
		StringBuilder messages = new StringBuilder();
		TestLogStatus[] statuses = play(TestPlayerVariables.KEY_RECORDER_MODE + "=true", messages, type("first", "Ada"), type("last", "Lovelace"),
				click(), verify("Hello Ada Lovelace"));
		assertEquals(java.util.Arrays.asList(s, s, s, s, s), java.util.Arrays.asList(statuses), messages::toString);
	}
}
