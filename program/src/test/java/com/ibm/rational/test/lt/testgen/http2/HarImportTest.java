/*
 * Builds HAR JSON from string pieces and writes it into a workspace project. It translates that
 * JSON into recording sessions through the selection action, the translator helper and the
 * upgrader, then reads the sessions back packet by packet. packets renders each packet as one line
 * and keeps each data message's bytes, so tests can compare connections and first lines and then
 * inspect bodies with Message.body. setUp must run before write, since write uses the shared
 * project; the other test class calls it too. The last test feeds a translated session to the HTTP
 * test generator and checks the requests of the test it writes.
 */
package com.ibm.rational.test.lt.testgen.http2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.lt.recorder.core.RecorderCore;
import com.ibm.rational.test.lt.recorder.core.io.IPacketInputStream;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxyConnectionTypePacket;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxyDataPacket;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxyOpenSecuredPacket;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxyOpenSimplePacket;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxySendPacket;
import com.ibm.rational.test.lt.testgen.http2.internal.har.HarTranslatorHelper;
import com.ibm.rational.test.lt.testgen.http2.internal.har.HarUpgrader;
import com.ibm.rational.test.lt.testgen.http2.internal.har.Messages;
import com.ibm.rational.test.lt.testgen.http2.internal.har.UpgradeHarAction;
import com.ibm.rational.test.lt.workspace.LtWorkspace;
import com.ibm.rational.test.lt.workspace.WorkspaceModelTest;

import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.http.HTTPRequest;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory;
import org.eclipse.emf.ecore.EObject;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.testgen.core.TestGenerator;
import com.ibm.rational.test.lt.testgen.core.TestgenCore;
import com.ibm.rational.test.lt.testgen.core.configuration.TestGenerationConfiguration;
import com.ibm.rational.test.lt.testgen.core.configuration.TestGeneratorConfiguration;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.FileEditorInput;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * HAR files written by the test, made into recording sessions through the HTTP test generation
 * plug-in as the program joins it (its action, its recording upgrade helper), and read back
 * through the recorder core.
 */
@Tag("eclipse")
public class HarImportTest {

	/**
	 * Shared by every test here and by the other test class. It is null until setUp runs.
	 */
	static IProject project;

	@BeforeAll
	static void setUp() throws Exception {
		WorkspaceModelTest.contribute(); // the workspace reads its contributors once
		project = ResourcesPlugin.getWorkspace().getRoot().getProject("har");
		// The project is created only when it is missing, so repeated setUp calls reuse it. open
		// is needed either way.
		if (!project.exists())
			project.create(null);
		project.open(null);
	}

	static IFile write(String name, String content) throws CoreException {
		IFile file = project.getFile(name);
		// Deleting first lets a test rewrite the same name, as the malformed loop does with
		// bad.har.
		if (file.exists())
			file.delete(true, null);
		file.create(new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8)), true, null);
		return file;
	}

	public static String entry(String start, String request, String response, String timings) {
		// With null timings the entry gets neither time nor timings, which the partial and
		// malformed HARs rely on. Otherwise time is fixed at 30.5.
		return "{\"startedDateTime\":\"" + start + "\"," + (timings == null ? "" : "\"time\":30.5,\"timings\":" + timings + ",")
				+ "\"request\":" + request + ",\"response\":" + response + "}";
	}

	public static String har(String... entries) {
		// Takes any number of entries joined by commas. None gives an empty entries array.
		return "{\"log\":{\"version\":\"1.2\",\"creator\":{\"name\":\"test\",\"version\":\"1\"},\"entries\":[" + String.join(",", entries) + "]}}";
	}

	static final String CART = entry("2026-12-15T07:00:00.000Z",
			"{\"method\":\"GET\",\"url\":\"http://shop.example/cart\",\"httpVersion\":\"HTTP/1.1\",\"headers\":[{\"name\":\"Host\",\"value\":\"shop.example\"}],\"bodySize\":0}",
			"{\"status\":200,\"statusText\":\"OK\",\"httpVersion\":\"HTTP/1.1\",\"headers\":[{\"name\":\"Transfer-Encoding\",\"value\":\"chunked\"}],"
					+ "\"content\":{\"mimeType\":\"text/html\",\"text\":\"<html>cart</html>\"},\"bodySize\":17}",
			"{\"connect\":5,\"send\":1,\"wait\":20,\"receive\":4.5}");
	// listed before the login but started after it: entries go in time order
	static final String IMAGE = entry("2026-12-15T07:00:00.500+00:00",
			"{\"method\":\"GET\",\"url\":\"http://shop.example/logo.png\",\"httpVersion\":\"HTTP/1.1\",\"headers\":[],\"bodySize\":0}",
			"{\"status\":200,\"statusText\":\"OK\",\"httpVersion\":\"HTTP/1.1\",\"headers\":[{\"name\":\"Content-Encoding\",\"value\":\"gzip\"}],"
					+ "\"content\":{\"text\":\"PNG\"}}",
			"{\"send\":0,\"wait\":3,\"receive\":1}");
	/**
	 * At +01:00 this start is 07:00:01 UTC, so the login comes half a second after the image and
	 * sorts last.
	 */
	static final String LOGIN = entry("2026-12-15T08:00:01.000+01:00",
			"{\"method\":\"POST\",\"url\":\"https://bank.example/login\",\"httpVersion\":\"HTTP/2.0\",\"headers\":[{\"name\":\"Content-Type\",\"value\":\"application/x-www-form-urlencoded\"}],"
					+ "\"postData\":{\"mimeType\":\"application/x-www-form-urlencoded\",\"params\":[{\"name\":\"user\",\"value\":\"a b\"},{\"name\":\"pw\",\"value\":\"x&y\"}]},\"bodySize\":17}",
			"{\"status\":302,\"statusText\":\"Found\",\"httpVersion\":\"HTTP/2.0\",\"headers\":[{\"name\":\"Location\",\"value\":\"/home\"}],"
					+ "\"content\":{\"text\":\"bW92ZWQ=\",\"encoding\":\"base64\"}}",
			"{\"send\":0,\"wait\":5,\"receive\":5}");

	/** A message of a recording session, with its bytes read while the session was open. */
	record Message(ProxyDataPacket packet, byte[] bytes) {
		/**
		 * Returns the bytes after the header block, which ends at whichever of CRLF CRLF or LF LF
		 * comes first. In "HTTP/1.1 200 OK\r\n\r\nabc" the CRLF pair is at 15, so the body starts
		 * at 19 and is abc.
		 */
		byte[] body() {
			// ISO-8859-1 maps each byte to one char, so string indexes equal byte offsets.
			String text = new String(bytes, StandardCharsets.ISO_8859_1);
			int crlf = text.indexOf("\r\n\r\n"), lf = text.indexOf("\n\n");
			int end = crlf >= 0 && (lf < 0 || crlf < lf) ? crlf + 4 : lf + 2;
			return Arrays.copyOfRange(bytes, end, bytes.length);
		}
	}

	/** The packets of a recording session: their kinds, connections and messages' first lines. */
	static List<String> packets(IFile recsession, List<Message> messages) throws Exception {
		List<String> ret = new ArrayList<>();
		// Reads packets until readPacket gives null. The stream is closed in finally even if a
		// read fails.
		IPacketInputStream in = RecorderCore.INSTANCE.loadRecordingSession(recsession).getContent();
		try {
			for (IRecorderPacket p = in.readPacket(); p != null; p = in.readPacket()) {
				if (p instanceof ProxyConnectionTypePacket t)
					ret.add("type " + t.getConnectionTypeId() + " " + t.getProxyType());
				else if (p instanceof ProxyOpenSecuredPacket o)
					ret.add("secure " + o.getConnectionId() + " in " + o.getUnderlyingConnectionId() + " " + o.getRemoteHost() + ":" + o.getRemotePort() + " " + o.getHttpVersion());
				else if (p instanceof ProxyOpenSimplePacket o)
					ret.add("open " + o.getConnectionId() + " " + o.getRemoteHost() + ":" + o.getRemotePort());
				else if (p instanceof ProxyDataPacket d) {
					// The bytes are read as the packet is met, while the stream is still open. The
					// message keeps them for later body checks.
					byte[] bytes;
					try (InputStream content = d.createInputStream()) {
						bytes = content.readAllBytes();
					}
					messages.add(new Message(d, bytes));
					String text = new String(bytes, StandardCharsets.ISO_8859_1);
					// Records the first line without its carriage return, such as "receive 1
					// HTTP/1.1 200 OK". Other packet kinds show only their class name.
					ret.add((d instanceof ProxySendPacket ? "send " : "receive ") + d.getConnectionId() + " " + text.substring(0, text.indexOf('\n')).replace("\r", ""));
				} else
					ret.add(p.getClass().getSimpleName());
			}
		} finally {
			in.close();
		}
		return ret;
	}

	@Test
	void translateActionMakesARecordingSessionOfAHarFile() throws Exception {
		// The entries are listed as cart, login, image, but the expected packets put them in start
		// time order.
		IFile har = write("shop.har", har(CART, LOGIN, IMAGE));
		Action action = new Action() {
		};
		Display.getDefault().syncExec(() -> {
			try {
				UpgradeHarAction translate = new UpgradeHarAction();
				// The action needs an active part, and the Problems view serves as one.
				translate.setActivePart(action, PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().showView(IPageLayout.ID_PROBLEM_VIEW));
				// A selection of two items disables the action, while the HAR alone enables it.
				translate.selectionChanged(action, new StructuredSelection(List.of(har, project)));
				assertFalse(action.isEnabled());
				translate.selectionChanged(action, new StructuredSelection(har));
				assertTrue(action.isEnabled());
				translate.run(action);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		// run translates in a job. Joining every job with that name waits until the session file
		// is written.
		for (Job job : Job.getJobManager().find(null))
			if (Messages.TRANSLATING_HAR.equals(job.getName()))
				job.join();
		IFile recsession = project.getFile("shop.recsession");
		// then opens the recording session in the recorder UI's editor
		Display.getDefault().syncExec(() -> {
			// readAndDispatch returns false once no event is left, which ends the loop.
			while (Display.getDefault().readAndDispatch()) {
				// the editor opens from an asyncExec
			}
			assertEquals("com.ibm.rational.test.lt.recorder.ui.editors.recsession", PlatformUI.getWorkbench().getActiveWorkbenchWindow()
					.getActivePage().findEditor(new FileEditorInput(recsession)).getEditorSite().getId());
		});

		List<Message> messages = new ArrayList<>();
		// Both shop.example entries share connection 1. The HTTPS host gets plain connection 2 and
		// secured connection 3 over it. The messages list fills in the same order: 0 and 1 are the
		// cart, 2 and 3 the image, 4 and 5 the login.
		assertEquals(List.of("type 0 DIRECT", "ProxyStartRecorderPacket", "SocksStartRecorderPacket",
				"SocksConnectPacket", "open 1 shop.example:80", "send 1 GET http://shop.example/cart HTTP/1.1", "receive 1 HTTP/1.1 200 OK",
				"send 1 GET http://shop.example/logo.png HTTP/1.1", "receive 1 HTTP/1.1 200 OK",
				"SocksConnectPacket", "open 2 bank.example:443", "secure 3 in 2 bank.example:443 http/1.1",
				"send 3 POST https://bank.example/login HTTP/2.0", "receive 3 HTTP/2.0 302 Found"), packets(recsession, messages));
		// a chunked response is framed in chunks, a gzip one is zipped, a base64 one decoded;
		// form parameters are posted URL-encoded
		assertEquals("11\r\n<html>cart</html>\r\n0\r\n\r\n", new String(messages.get(1).body(), StandardCharsets.ISO_8859_1));
		// The cart body above is one chunk of hex 11, that is 17 bytes, the length of
		// <html>cart</html>, followed by the zero chunk. The image body unzips back to its text.
		assertEquals("PNG", new String(new GZIPInputStream(new ByteArrayInputStream(messages.get(3).body())).readAllBytes(), StandardCharsets.ISO_8859_1));
		// Spaces become + and the ampersand becomes %26, so the two parameters stay apart.
		assertEquals("user=a+b&pw=x%26y", new String(messages.get(4).body(), StandardCharsets.ISO_8859_1));
		// The base64 content text is decoded into the body bytes.
		assertEquals("moved", new String(messages.get(5).body(), StandardCharsets.ISO_8859_1));
		// the request is sent 3 ms after the entry starts, for its send time; the response comes
		// after the wait and lasts the entry's whole time
		ProxyDataPacket send = messages.get(0).packet(), receive = messages.get(1).packet();
		// The send lasts the entry's send time of 1.
		assertEquals(1, send.getEndTimestamp() - send.getStartTimestamp());
		// The response starts after the entry's wait of 20.
		assertEquals(20, receive.getStartTimestamp() - send.getEndTimestamp());
		// The entry's time of 30.5 is expected as a duration of 31.
		assertEquals(31, receive.getEndTimestamp() - receive.getStartTimestamp());
	}

	@Test
	void harFilesAreTypedAndTheirContentIsRecognized() throws Exception {
		// A HAR with no entries is enough for both type checks.
		IFile har = write("typed.har", har());
		// the type by which the test generation wizard finds the translation helper
		assertEquals("com.ibm.rational.test.lt.testgen.http2.har", LtWorkspace.INSTANCE.getRoot().findFile(har.getFullPath()).getResourceType());
		// Detection reads the content: a byte order mark followed by an object with log is still
		// recognized.
		assertEquals("com.ibm.rational.test.lt.testgen.http2.har", Platform.getContentTypeManager()
				.findContentTypeFor(new ByteArrayInputStream("\uFEFF{\"log\":{}}".getBytes(StandardCharsets.UTF_8)), "a.har").getId());
		// The same .har name with HTML content yields no content type.
		assertNull(Platform.getContentTypeManager().findContentTypeFor(new ByteArrayInputStream("<html/>".getBytes(StandardCharsets.UTF_8)), "a.har"));
	}

	@Test
	void helperTranslatesAHarFileAndWarnsOfOneThatLacksWhatHarRequires() throws Exception {
		HarTranslatorHelper helper = new HarTranslatorHelper();
		IFile good = write("good.har", har(CART));
		// A HAR file always needs upgrading, and a valid one gets only an informational message.
		assertTrue(helper.needsUpgrade(good));
		assertEquals(IMessageProvider.INFORMATION, helper.getValidateMessage(good).getMessageType());
		IFile recsession = helper.upgrade(good, new NullProgressMonitor());
		// The session is written next to the HAR under the same base name.
		assertEquals(project.getFile("good.recsession"), recsession);
		assertEquals(project.getFile("good(2).recsession"), helper.upgrade(good, new NullProgressMonitor())); // a new one each time
		assertTrue(packets(recsession, new ArrayList<>()).contains("send 1 GET http://shop.example/cart HTTP/1.1"));

		// no creator, an entry without timings nor headers: translated, with a warning
		IFile partial = write("partial.har", "{\"log\":{\"entries\":[" + entry("2026-12-15T07:00:00Z",
				"{\"method\":\"GET\",\"url\":\"http://shop.example:8080/\"}", "{\"status\":404}", null) + "]}}");
		IMessageProvider warning = helper.getValidateMessage(partial);
		assertEquals(IMessageProvider.WARNING, warning.getMessageType());
		assertEquals(Messages.UNCONFIDENT_HAR_CONTENTS, warning.getMessage());
		// The port stays in both the connection and the request line. The missing status text
		// leaves a trailing space in the response line.
		assertEquals(List.of("type 0 DIRECT", "ProxyStartRecorderPacket", "SocksStartRecorderPacket", "SocksConnectPacket",
				"open 1 shop.example:8080", "send 1 GET http://shop.example:8080/ HTTP/1.1", "receive 1 HTTP/1.1 404 "),
				packets(helper.upgrade(partial, new NullProgressMonitor()), new ArrayList<>()));
	}

	@Test
	void malformedHarFilesAreRefused() throws Exception {
		HarTranslatorHelper helper = new HarTranslatorHelper();
		for (String bad : List.of("{\"log\":{\"entries\":[", // not JSON
				"[1]", "{\"log\":{}}", // no log, no entries
				har("{\"startedDateTime\":\"yesterday\",\"request\":{\"method\":\"GET\",\"url\":\"http://a/\"},\"response\":{\"status\":200}}"),
				har(entry("2026-12-15T07:00:00Z", "{\"method\":\"GET\"}", "{\"status\":200}", null)), // no URL
				har(entry("2026-12-15T07:00:00Z", "{\"method\":\"GET\",\"url\":\"ftp://a/f\"}", "{\"status\":200}", null)),
				har(entry("2026-12-15T07:00:00Z", "{\"method\":\"GET\",\"url\":\"http://a/\"}", "{\"statusText\":\"OK\"}", null)),
				har(entry("2026-12-15T07:00:00Z", "{\"method\":\"GET\",\"url\":\"http://a/\",\"headers\":\"none\"}", "{\"status\":200}", null)))) {
			// Rewritten on each pass. Validation must report an error with the bad-contents
			// message, and the upgrader must return an error status without leaving a session
			// file.
			IFile har = write("bad.har", bad);
			IMessageProvider error = helper.getValidateMessage(har);
			assertEquals(IMessageProvider.ERROR, error.getMessageType(), bad);
			assertEquals(Messages.BAD_HAR_CONTENTS, error.getMessage());
			IStatus status = new HarUpgrader(har).upgrade(project.getFile("bad.recsession"), new NullProgressMonitor());
			assertEquals(IStatus.ERROR, status.getSeverity(), bad);
			assertEquals(Messages.EXCEPTION_TRANSLATING_HAR, status.getMessage());
			assertFalse(project.getFile("bad.recsession").exists(), bad);
		}
		// only .har files are translated
		IFile other = write("notes.json", har(CART));
		// A .json file is skipped: the status is OK, but no session is written.
		assertTrue(new HarUpgrader(other).upgrade(project.getFile("notes.recsession"), new NullProgressMonitor()).isOK());
		assertFalse(project.getFile("notes.recsession").exists());
	}

	@Test
	void anEmptyFormIsPostedAndAGzippedChunkedBodyIsZippedThenChunked() throws Exception {
		// Posts an empty params array and gets a response that is both gzip-encoded and chunked.
		IFile har = write("form.har", har(entry("2026-12-15T07:00:00Z",
				"{\"method\":\"POST\",\"url\":\"http://shop.example/search\",\"postData\":{\"mimeType\":\"application/x-www-form-urlencoded\",\"params\":[]}}",
				"{\"status\":200,\"headers\":[{\"name\":\"Content-Encoding\",\"value\":\"gzip\"},{\"name\":\"Transfer-Encoding\",\"value\":\"chunked\"}],"
						+ "\"content\":{\"text\":\"found\"}}", null)));
		List<Message> messages = new ArrayList<>();
		assertTrue(packets(new HarTranslatorHelper().upgrade(har, new NullProgressMonitor()), messages).contains("send 1 POST http://shop.example/search HTTP/1.1"));
		// The empty form gives a request with no body at all.
		assertEquals(0, messages.get(0).body().length);
		String body = new String(messages.get(1).body(), StandardCharsets.ISO_8859_1);
		// The first line holds the chunk size in hex, and the data starts after its CRLF.
		int size = Integer.parseInt(body.substring(0, body.indexOf("\r\n")), 16), start = body.indexOf("\r\n") + 2;
		// Exactly size bytes later come the chunk's CRLF and the zero chunk, so the body is one
		// chunk.
		assertEquals("\r\n0\r\n\r\n", body.substring(start + size));
		// The chunk's bytes unzip to the content text, which shows the body was zipped first and
		// then chunked.
		assertEquals("found", new String(new GZIPInputStream(new ByteArrayInputStream(messages.get(1).body(), start, size)).readAllBytes(), StandardCharsets.ISO_8859_1));
	}

	/**
	 * A HAR file generates a test through this plug-in's HTTP generator, which reads the legacy
	 * recording that its converter writes; the requests come from 133_http's recording model handler.
	 */
	@Test
	void aHarFileGeneratesATest() throws Exception {
		String generator = "com.ibm.rational.test.lt.testgen.http2.httpTestGenerator";
		IFile recsession = new HarTranslatorHelper().upgrade(write("gen.har", har(CART, IMAGE)), new NullProgressMonitor());
		IRecordingSession session = RecorderCore.INSTANCE.loadRecordingSession(recsession);
		// The previous value is kept so that finally can restore it, or clear it when there was
		// none.
		String junitRunning = System.setProperty("JUNIT_RUNNING", "true");
		try {
			TestGenerationConfiguration generation = new TestGenerationConfiguration();
			generation.setString("recsession", recsession.getFullPath().toPortableString());
			generation.setString("output", project.getFile("gen.testsuite").getFullPath().toPortableString());
			// Asks the configurator which converters the generator needs for this session.
			generation.getPacketConverterConfigurations().addAll(TestgenCore.INSTANCE.createTestGenerationConfigurator(session)
					.getRequiredConverters(Set.of(generator)));
			generation.getTestGeneratorConfigurations().add(new TestGeneratorConfiguration(generator));
			// Among them must be the converter from the recording session to the legacy recording.
			assertTrue(generation.getPacketConverterConfigurations().stream().map(c -> c.getType()).toList()
					.contains("com.ibm.rational.test.lt.testgen.http2.recsessionToRecConverter"));
			// A non-null result means a test was generated, so the suite can then be loaded from
			// the output path.
			assertTrue(new TestGenerator(generation, session, null).generateTest(new NullProgressMonitor()) != null);
			LTTest test = LttestFactory.eINSTANCE.loadLTTest(project.getFile("gen.testsuite").getFullPath().toPortableString());
			List<String> requests = new ArrayList<>();
			// eAllContents visits every nested object, and the cast lambda lets for-each walk its
			// iterator once.
			for (EObject o : (Iterable<EObject>) () -> test.eAllContents())
				if (o instanceof HTTPRequest request)
					requests.add(request.getMethod() + " " + request.getUri());
			// the HAR writer writes the requests as a proxy receives them, with their absolute URL
			assertEquals(List.of("GET http://shop.example/cart", "GET http://shop.example/logo.png"), requests);
		} finally {
			if (junitRunning == null)
				System.clearProperty("JUNIT_RUNNING");
			else
				System.setProperty("JUNIT_RUNNING", junitRunning);
		}
	}
}
