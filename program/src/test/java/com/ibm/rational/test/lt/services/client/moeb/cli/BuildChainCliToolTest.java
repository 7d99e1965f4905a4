/*
 * Runs a JDK HttpServer on a free loopback port for each test. It answers the service list and the
 * build chain service's upload, buildProgress and getApplicationFile actions, and the tests check
 * what the CLI tool sends and writes. buildChain records every action in order, and it keeps the
 * upload's parts and the real web UI build's properties in fields that the later progress and
 * download answers read, so an upload must come first. buildEnd sets the final build status, so
 * one test can end the build in error.
 */
package com.ibm.rational.test.lt.services.client.moeb.cli;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.lt.core.moeb.model.transfer.applications.ApplicationAbstract;
import com.ibm.rational.test.lt.core.moeb.model.transfer.applications.ApplicationDetails;
import com.ibm.rational.test.lt.core.moeb.model.transfer.buildchain.ApplicationUploadResult;
import com.ibm.rational.test.lt.core.moeb.model.transfer.buildchain.BuildProgress;
import com.ibm.rational.test.lt.core.moeb.model.transfer.utils.Property;
import com.ibm.rational.test.lt.core.moeb.services.transfer.json.JSONUtils;
import com.ibm.rational.test.lt.services.client.moeb.MoebServiceConnection;
import com.ibm.rational.test.lt.webui.buildchain.WebUIBuildChain;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.http.client.methods.HttpGet;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * BuildChainCliTool uploads a web application's data file to the workbench's build chain service,
 * follows its build and downloads the built files. The test plays the workbench on 127.0.0.1: its
 * build chain service builds the uploaded file with the program's web UI build chain.
 */
class BuildChainCliToolTest {

	@TempDir
	Path dir;

	private HttpServer server;
	private String url;
	/**
	 * Each multipart field of the upload, by its form name: appfile, appdescription,
	 * workspacefolder.
	 */
	private final Map<String, String> uploadedParts = new HashMap<String, String>();
	/**
	 * Build chain actions in the order they arrived; the tests compare the whole list.
	 */
	private final List<String> actions = new ArrayList<String>();
	/**
	 * Status that the second buildProgress answer reports.
	 */
	private ApplicationAbstract.Status buildEnd = ApplicationAbstract.Status.Available;
	/**
	 * Properties of the real build; null until an upload is answered, so buildProgress and
	 * getApplicationFile need an upload first.
	 */
	private Map<String, String> built;

	@BeforeEach
	void startWorkbench() throws IOException {
		// Port 0 takes an ephemeral port, and a backlog of 0 uses the system default.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// HttpServer matches contexts by path prefix, so any path starting /moeb/services gets an
		// empty JSON list; the no-login test shows that login needs this path to answer.
		server.createContext("/moeb/services", ex -> answer(ex, 200, "application/json", "[]", null));
		server.createContext("/moeb/service/com.ibm.rational.test.lt.core.moeb.services.buildchain.IBuildChainService/", this::buildChain);
		server.start();
		// Ends in "/" so the tool can append service paths directly.
		url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	@AfterEach
	void stopWorkbench() {
		server.stop(0);
	}

	private void buildChain(HttpExchange ex) throws IOException {
		// Keeps the letters after "action=", e.g. "action=buildProgress&uid=web-1&progress=50"
		// gives "buildProgress". With no "action=" in the query, replaceAll leaves the whole query
		// as the action.
		String action = ex.getRequestURI().getQuery().replaceAll(".*action=([A-Za-z]*).*", "$1");
		actions.add(action);
		try {
			if (action.equals("upload")) {
				readParts(ex);
				File file = dir.resolve("uploaded.wui").toFile();
				// The part was decoded as ISO-8859-1, which maps each byte to one char, so
				// encoding it back writes the uploaded bytes unchanged.
				Files.writeString(file.toPath(), uploadedParts.get("appfile"), StandardCharsets.ISO_8859_1);
				built = new WebUIBuildChain().build(dir.toFile(), file, "web-1", 0);
				ApplicationUploadResult result = new ApplicationUploadResult();
				result.applicationAbstract = new ApplicationDetails();
				result.applicationAbstract.uid = "web-1";
				result.applicationAbstract.status = ApplicationAbstract.Status.Processing;
				// The upload result goes back as text/html, as a one-element JSON array inside a
				// textarea element.
				answer(ex, 200, "text/html", "<textarea>[" + JSONUtils.toJson(result) + "]</textarea>", null);
			} else if (action.equals("buildProgress")) {
				BuildProgress progress = new BuildProgress();
				progress.uid = "web-1";
				// The first poll gets 50 and Processing. A poll whose query ends with progress=50,
				// i.e. one that passes back the last progress, gets 100 and buildEnd, so a client
				// that echoes the progress makes exactly two polls.
				boolean first = !ex.getRequestURI().getQuery().endsWith("progress=50");
				progress.progress = first ? 50 : 100;
				progress.status = first ? ApplicationAbstract.Status.Processing : buildEnd;
				progress.message = "built";
				List<Property> properties = new ArrayList<Property>();
				// Every property of the build goes into the answer, including web_ui_address,
				// which the downloads use.
				for (Map.Entry<String, String> e : built.entrySet()) {
					Property p = new Property();
					p.key = e.getKey();
					p.value = e.getValue();
					properties.add(p);
				}
				progress.properties = properties.toArray(new Property[0]);
				answer(ex, 200, "application/json", JSONUtils.toJson(progress), null);
			} else if (action.equals("getApplicationFile")) {
				// The body names the kind and the built address, e.g. "RecordingReady of
				// shop.example", and the attachment is named web-1-RecordingReady.zip.
				String kind = ex.getRequestURI().getQuery().replaceAll(".*kind=([A-Za-z]*).*", "$1");
				answer(ex, 200, "application/octet-stream", kind + " of " + built.get("web_ui_address"),
						"attachment; filename=\"web-1-" + kind + ".zip\"");
			} else
				answer(ex, 404, "text/plain", "no action " + action, null);
		} catch (JSONUtils.JSONException e) {
			// A result that JSONUtils cannot serialize gets a 500 answer.
			answer(ex, 500, "text/plain", e.toString(), null);
		}
	}

	/** The text parts and the file part of a multipart upload, by name. */
	private void readParts(HttpExchange ex) throws IOException {
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		// The boundary follows "boundary=" (9 characters) in Content-Type, up to any ";". Parts
		// are separated by "--" plus the boundary.
		String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).split(";")[0].trim();
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
		// The preamble and the closing "--" piece have no blank line or no name, so they are
		// skipped.
		for (String part : body.split(Pattern.quote(boundary))) {
			int headersEnd = part.indexOf("\r\n\r\n");
			int nameStart = part.indexOf("name=\"");
			if (headersEnd < 0 || nameStart < 0)
				continue;
			// The name sits between the first name=" and the next quote. The content runs from
			// after the blank line to two characters before the part's end, which drops the CRLF
			// before the next boundary.
			String name = part.substring(nameStart + 6, part.indexOf('"', nameStart + 6));
			uploadedParts.put(name, part.substring(headersEnd + 4, part.length() - 2));
		}
	}

	/**
	 * The length passed to sendResponseHeaders is the UTF-8 byte count, and all headers must be
	 * added before that call.
	 */
	private static void answer(HttpExchange ex, int code, String type, String body, String disposition) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().add("Content-Type", type);
		if (disposition != null)
			ex.getResponseHeaders().add("Content-Disposition", disposition);
		ex.sendResponseHeaders(code, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	/**
	 * Saves shop.wui with the https scheme, host shop.example, context "store" and uid web-1, and
	 * fails the test if saving fails.
	 */
	private File webApplication() {
		File file = dir.resolve("shop.wui").toFile();
		WebUIBuildChain.WebUIData data = new WebUIBuildChain.WebUIData("https://", "shop.example", "store");
		data.uid = "web-1";
		assertTrue(WebUIBuildChain.saveDataFile(file, data));
		return file;
	}

	@Test
	void theToolUploadsAnApplicationFollowsItsBuildAndDownloadsItsFiles() throws Exception {
		File wui = webApplication();
		File out = dir.resolve("out").toFile();
		// -w gives the workbench address, -o the output folder, -d the description and -m the
		// workspace folder; the last argument is the file to upload.
		BuildChainCliTool.main(new String[] { "-w", url, "-o", out.getPath(), "-d", "The shop", "-m", "Apps",
				wui.getPath() });

		assertEquals(Files.readString(wui.toPath(), StandardCharsets.ISO_8859_1), uploadedParts.get("appfile"));
		assertEquals("The shop", uploadedParts.get("appdescription"));
		assertEquals("Apps", uploadedParts.get("workspacefolder"));
		// The build read the uploaded file, since its context "store" shows in the built
		// properties.
		assertEquals("store", built.get("web_ui_app_context"));
		// One upload, two progress polls and one download for each kind: RecordingReady,
		// PlaybackReady and TestPackage.
		assertEquals(List.of("upload", "buildProgress", "buildProgress", "getApplicationFile",
				"getApplicationFile", "getApplicationFile"), actions);
		assertEquals("RecordingReady of shop.example",
				Files.readString(new File(out, "web-1-RecordingReady.zip").toPath()));
		assertTrue(new File(out, "web-1-PlaybackReady.zip").isFile());
		assertTrue(new File(out, "web-1-TestPackage.zip").isFile());
	}

	@Test
	void aBuildThatEndsInErrorFailsAndDownloadsNothing() {
		buildEnd = ApplicationAbstract.Status.Error;
		BuildChainCliTool tool = new BuildChainCliTool(url);
		// Login must come before any request; the no-login test shows that a request made without
		// it is refused.
		assertTrue(tool.login());
		// With no description given, the sent description names the file (checked below); a build
		// that ends in Error makes the call return false after the two polls.
		assertFalse(tool.uploadAndroidPackage(webApplication(), null, null, false, dir.resolve("out").toFile(),
				null, null, null, null, false));
		assertEquals(List.of("upload", "buildProgress", "buildProgress"), actions);
		assertTrue(uploadedParts.get("appdescription").contains("shop.wui"));
		// Nothing was downloaded, so the output folder was never created.
		assertFalse(dir.resolve("out").toFile().exists());
	}

	@Test
	void noLoginWhereTheWorkbenchHasNoServicesAndNoRequestBeforeIt() {
		// The prefix url/nothing/ has no context on the server, so the service list answers 404
		// and login fails.
		assertFalse(new BuildChainCliTool(url + "nothing/").login());
		MoebServiceConnection connection = new MoebServiceConnection(url);
		// A connection that never logged in refuses to send the request at all, so no build chain
		// action is recorded.
		assertThrows(MoebServiceConnection.MoebNotLoggedInException.class,
				() -> connection.doRequest(new HttpGet(url + "moeb/services")));
		assertTrue(actions.isEmpty());
	}
}
