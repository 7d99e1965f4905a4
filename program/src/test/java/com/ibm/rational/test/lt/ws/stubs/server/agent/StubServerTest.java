/*
 * Starts a StubServerMain on a free loopback port with a resources folder, builds a stub's
 * .testdata zip by hand, and drives the server over raw HTTP sockets. Control commands, whose
 * bodies are made by StubServerCommand, go to the rtsqStubs path; SOAP calls go to /Calc. The zip
 * builder writes each model part as its own entry, plus a ROOT XML tree. In that tree, each
 * operation, response and matching case carries a name attribute that is also the key of its
 * serialized entry. Each test keeps its server in a field so that the AfterEach method stops it
 * even when an assertion fails.
 */
package com.ibm.rational.test.lt.ws.stubs.server.agent;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.eclipse.emf.ecore.EObject;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.rational.test.lt.models.wscore.datamodel.DatamodelFactory;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.Message;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.MessageFactory;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.XmlContent;
import com.ibm.rational.test.lt.models.wscore.datamodel.util.DataModelXmlUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlFactory;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.serialization.impl.SerializationUtil;
import com.ibm.rational.test.lt.models.wscore.utils.util.Base64Util;
import com.ibm.rational.test.lt.models.wscore.utils.util.EmfUtils;

/**
 * The stub server (StubServerMain) on this machine: a stub of a small WSDL's two operations is
 * loaded by the server's loadStub command, then SOAP requests are answered as the stub's cases say.
 * The stub's test data is laid out as the stub serializer (162's WsStubsSerializer) writes it.
 */
class StubServerTest {

	/**
	 * The SOAP 1.1 envelope namespace, used by every envelope that envelope builds.
	 */
	private static final String SOAP = "http://schemas.xmlsoap.org/soap/envelope/"; //$NON-NLS-1$

	/**
	 * Assigned by each test once it constructs its server, and read only by stop.
	 */
	private StubServerMain server;

	@AfterEach
	void stop() {
		// JUnit makes a new instance for each test, so the field stays null when a test fails
		// before it builds a server.
		if (server != null)
			server.stop();
	}

	@Test
	void aLoadedStubAnswersEachOperationAsItsCasesSay(@TempDir Path dir) throws Exception {
		// The test data sits in a deploy folder, apart from the resources folder the server is
		// given. The load command passes the file's path and size.
		File testdata = writeCalculatorStub(dir.resolve("deploy"), "calcStub"); //$NON-NLS-1$ //$NON-NLS-2$
		int port = freePort();
		server = new StubServerMain(new String[] { dir.resolve("resources").toString(), "127.0.0.1", //$NON-NLS-1$ //$NON-NLS-2$
				Integer.toString(port), Integer.toString(freePort()) });
		// Created before start. The server later writes the deployed Calc.wsdl into this folder,
		// and the test reads it back from there.
		Files.createDirectories(dir.resolve("resources")); //$NON-NLS-1$
		assertTrue(server.start());

		// The load command's parameters are the file path, its byte length and a log level of 2. A
		// successful load answers <res>true</res>.
		String loaded = post(port, "rtsqStubs", StubServerCommand.prepareRequest(IStubServerCommand.LOAD_STUB_CMD, //$NON-NLS-1$
				StubServerCommand.createTextElement(IStubServerCommand.PARAM_FILE, testdata.getPath())
						+ StubServerCommand.createTextElement(IStubServerCommand.PARAM_SIZE, Long.toString(testdata.length()))
						+ StubServerCommand.createTextElement(IStubServerCommand.PARAM_LOG_LEVEL, "2"))); //$NON-NLS-1$
		assertTrue(loaded.contains("<res>true</res>"), loaded); //$NON-NLS-1$

		// the Equals case of "add" matches this request exactly
		String add = post(port, "Calc", envelope("<add><a>1</a><b>2</b></add>")); //$NON-NLS-1$ //$NON-NLS-2$
		// post returns the raw HTTP response, so the text starts with the status line.
		assertTrue(add.startsWith("HTTP/1.") && add.contains("<sum>3</sum>"), add); //$NON-NLS-1$ //$NON-NLS-2$
		// no case of "add" matches: its default case answers
		String other = post(port, "Calc", envelope("<add><a>4</a><b>4</b></add>")); //$NON-NLS-1$ //$NON-NLS-2$
		assertTrue(other.contains("<error>unknown</error>"), other); //$NON-NLS-1$
		// the Contains case of "negate" looks for <n>5</n> anywhere in the request
		String negate = post(port, "Calc", envelope("<negate><x><n>5</n></x></negate>")); //$NON-NLS-1$ //$NON-NLS-2$
		assertTrue(negate.contains("<result>-5</result>"), negate); //$NON-NLS-1$
		// an operation that the stub lacks gets the server's SOAP fault
		String fault = post(port, "Calc", envelope("<divide><a>1</a></divide>")); //$NON-NLS-1$ //$NON-NLS-2$
		// The reply must contain both "Fault" and "stub fault".
		assertTrue(fault.contains("Fault") && fault.contains("stub fault"), fault); //$NON-NLS-1$ //$NON-NLS-2$

		// the deployed WSDL points at the stub server
		String wsdl = new String(Files.readAllBytes(dir.resolve("resources").resolve("Calc.wsdl")), StandardCharsets.UTF_8); //$NON-NLS-1$ //$NON-NLS-2$
		assertTrue(wsdl.contains("http://127.0.0.1:" + port + "/Calc"), wsdl); //$NON-NLS-1$ //$NON-NLS-2$
		// LIST_STUBS takes no parameters. The listing must name the id the stub was written with.
		String listed = post(port, "rtsqStubs", StubServerCommand.prepareRequest(IStubServerCommand.LIST_STUBS_CMD, null)); //$NON-NLS-1$
		assertTrue(listed.contains("<stubID>calcStub</stubID>"), listed); //$NON-NLS-1$
		// the stub's log, on the server, holds each exchange with its contents
		String details = post(port, "rtsqStubs", StubServerCommand.prepareRequest(IStubServerCommand.GET_STUB_DETAILS_CMD, //$NON-NLS-1$
				StubServerCommand.createTextElement(IStubServerCommand.PARAM_STUB_ID, "calcStub"))); //$NON-NLS-1$
		// The offset 12 is the length of "<stubLogURL>", so logUrl is the text between the opening
		// and closing tags.
		String logUrl = details.substring(details.indexOf("<stubLogURL>") + 12, details.indexOf("</stubLogURL>")); //$NON-NLS-1$ //$NON-NLS-2$
		String log = get(port, logUrl.substring(logUrl.indexOf('/', "http://".length()))); //$NON-NLS-1$
		// get reads until the server closes the connection, so the log must end with </stublog>
		// followed by CRLF, with nothing after it.
		assertTrue(log.contains("<exchange>") && log.contains("negateResponse") && log.endsWith("</stublog>\r\n"), log); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	@Test
	void aFileThatIsNoStubIsNotLoaded(@TempDir Path dir) throws Exception {
		// Plain text under a .testdata name, not a zip; loading it must answer <res>false</res>.
		Path notAStub = dir.resolve("notes.testdata"); //$NON-NLS-1$
		Files.write(notAStub, "not a zip".getBytes(StandardCharsets.UTF_8)); //$NON-NLS-1$
		int port = freePort();
		server = new StubServerMain(new String[] { dir.toString(), "127.0.0.1", Integer.toString(port), //$NON-NLS-1$
				Integer.toString(freePort()) });
		assertTrue(server.start());
		String loaded = post(port, "rtsqStubs", StubServerCommand.prepareRequest(IStubServerCommand.LOAD_STUB_CMD, //$NON-NLS-1$
				StubServerCommand.createTextElement(IStubServerCommand.PARAM_FILE, notAStub.toString())
						+ StubServerCommand.createTextElement(IStubServerCommand.PARAM_SIZE, Long.toString(Files.size(notAStub)))));
		assertTrue(loaded.contains("<res>false</res>"), loaded); //$NON-NLS-1$
		// with no stub, a request to any service gets the fault
		assertTrue(post(port, "Calc", envelope("<add/>")).contains("Fault")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		// The listing after the failed load must hold no stubID element.
		assertFalse(post(port, "rtsqStubs", StubServerCommand.prepareRequest(IStubServerCommand.LIST_STUBS_CMD, null)) //$NON-NLS-1$
				.contains("<stubID>")); //$NON-NLS-1$
	}

	@Test
	void aSinglePartMultipartRequestIsAnswered(@TempDir Path dir) throws Exception {
		File testdata = writeCalculatorStub(dir.resolve("deploy"), "calcStub"); //$NON-NLS-1$ //$NON-NLS-2$
		int port = freePort();
		server = new StubServerMain(new String[] { dir.resolve("resources").toString(), "127.0.0.1", //$NON-NLS-1$ //$NON-NLS-2$
				Integer.toString(port), Integer.toString(freePort()) });
		Files.createDirectories(dir.resolve("resources")); //$NON-NLS-1$
		assertTrue(server.start());
		assertTrue(post(port, "rtsqStubs", StubServerCommand.prepareRequest(IStubServerCommand.LOAD_STUB_CMD, //$NON-NLS-1$
				StubServerCommand.createTextElement(IStubServerCommand.PARAM_FILE, testdata.getPath())
						+ StubServerCommand.createTextElement(IStubServerCommand.PARAM_SIZE, Long.toString(testdata.length())))).contains("<res>true</res>")); //$NON-NLS-1$
		// the SOAP envelope as the one part of a multipart/related message
		String body = "--MIMEBoundary\r\nContent-Type: text/xml; charset=UTF-8\r\nContent-ID: <root>\r\n\r\n" //$NON-NLS-1$
				+ envelope("<add><a>1</a><b>2</b></add>") + "\r\n--MIMEBoundary--\r\n"; //$NON-NLS-1$ //$NON-NLS-2$
		// The Content-Type names the boundary and gives text/xml as the root part's type.
		String add = post(port, "Calc", body, "multipart/related; boundary=MIMEBoundary; type=\"text/xml\""); //$NON-NLS-1$ //$NON-NLS-2$
		assertTrue(add.contains("<sum>3</sum>"), add); //$NON-NLS-1$
	}

	@Test
	void aClientThatLeavesMidRequestHoldsUpNoOther(@TempDir Path dir) throws Exception {
		int port = freePort();
		server = new StubServerMain(new String[] { dir.toString(), "127.0.0.1", Integer.toString(port), //$NON-NLS-1$
				Integer.toString(freePort()) });
		assertTrue(server.start());
		// Sends only a request line and one header, with no blank line and no body, then closes
		// the socket. The next post must still get its fault from the server.
		try (Socket socket = connect(port)) {
			socket.getOutputStream().write("POST /Calc HTTP/1.1\r\nHost: 127.0.0.1\r\n".getBytes(StandardCharsets.US_ASCII)); //$NON-NLS-1$
		}
		assertTrue(post(port, "Calc", envelope("<add/>")).contains("Fault")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	// -- the stub's test data, entry by entry as WsStubsSerializer writes them

	private static File writeCalculatorStub(Path folder, String id) throws Exception {
		// Gathers the zip entries in a map keyed by entry name, then writes each one as UTF-8
		// bytes into id.testdata. Entry order follows the HashMap's iteration order, not the order
		// of insertion.
		Files.createDirectories(folder);
		String wsdl = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><definitions xmlns=\"http://schemas.xmlsoap.org/wsdl/\"" //$NON-NLS-1$
				+ " xmlns:soap=\"http://schemas.xmlsoap.org/wsdl/soap/\" targetNamespace=\"urn:calc\" name=\"Calc\">" //$NON-NLS-1$
				+ "<portType name=\"CalcPort\"><operation name=\"add\"/><operation name=\"negate\"/></portType>" //$NON-NLS-1$
				+ "<service name=\"Calc\"><port name=\"CalcPort\" binding=\"CalcBinding\">" //$NON-NLS-1$
				+ "<soap:address location=\"http://calc.example:9080/Calc\"/></port></service></definitions>"; //$NON-NLS-1$
		// The resource map is a Java-serialized HashMap from the WSDL's workspace path to the name
		// of the entry that holds its bytes. That path equals the service's wsdlPath attribute.
		HashMap<String, String> resources = new HashMap<String, String>();
		resources.put("/Calc.wsdl", "wsdl0"); //$NON-NLS-1$ //$NON-NLS-2$
		ByteArrayOutputStream map = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(map);
		out.writeObject(resources);
		out.close();

		HashMap<String, String> entries = new HashMap<String, String>();
		// The WSDLStore entry is an empty store serialized by EmfUtils. The resource map and the
		// WSDL are stored as Base64 text.
		entries.put("wsdlStore", EmfUtils.serializeEObject(DatamodelFactory.eINSTANCE.createWSDLStore())); //$NON-NLS-1$
		entries.put(id + "ResourceMap", Base64Util.getStringContent(map.toByteArray())); //$NON-NLS-1$
		entries.put("wsdl0", Base64Util.getStringContent(wsdl.getBytes(StandardCharsets.UTF_8))); //$NON-NLS-1$

		// ROOT has no name attribute. SERVICE, OPERATION, case and RESPONSE elements nest in that
		// order. Each name is the id, the part's kind and a running counter, for example
		// calcStub_StubOperation_1.
		XmlElement root = element(null, "ROOT", null); //$NON-NLS-1$
		XmlElement service = element(root, "SERVICE", id + "_StubService_0"); //$NON-NLS-1$ //$NON-NLS-2$
		DataModelXmlUtil.appendXmlAttribute(service, "endpoints", "http://calc.example:9080/Calc"); //$NON-NLS-1$ //$NON-NLS-2$
		DataModelXmlUtil.appendXmlAttribute(service, "wsdlPath", "/Calc.wsdl"); //$NON-NLS-1$ //$NON-NLS-2$

		XmlElement add = operation(entries, service, id + "_StubOperation_1", "<add><a>0</a><b>0</b></add>"); //$NON-NLS-1$ //$NON-NLS-2$
		// The element name of a case gives its kind: CASEStubCaseEqualsImpl here takes the whole
		// expected envelope.
		XmlElement equals = stubCase(entries, add, "CASEStubCaseEqualsImpl", id + "_StubCase_2", envelope("<add><a>1</a><b>2</b></add>")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		response(entries, equals, id + "_StubResponse_3", "<addResponse><sum>3</sum></addResponse>"); //$NON-NLS-1$ //$NON-NLS-2$
		// A null expected value gives a default case with no match attributes and no entry of its
		// own.
		XmlElement otherwise = stubCase(entries, add, "CASEStubCaseImpl", id + "_StubCase_4", null); //$NON-NLS-1$ //$NON-NLS-2$
		response(entries, otherwise, id + "_StubResponse_5", "<addResponse><error>unknown</error></addResponse>"); //$NON-NLS-1$ //$NON-NLS-2$

		XmlElement negate = operation(entries, service, id + "_StubOperation_6", "<negate><x><n>0</n></x></negate>"); //$NON-NLS-1$ //$NON-NLS-2$
		// The Contains case's expected XML is the bare <n>5</n> fragment, not an envelope.
		XmlElement contains = stubCase(entries, negate, "CASEStubCaseContainsImpl", id + "_StubCase_7", "<n>5</n>"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		response(entries, contains, id + "_StubResponse_8", "<negateResponse><result>-5</result></negateResponse>"); //$NON-NLS-1$ //$NON-NLS-2$
		// The serialized tree itself goes under the id followed by "content".
		entries.put(id + "content", SerializationUtil.serialize(root)); //$NON-NLS-1$

		File file = folder.resolve(id + ".testdata").toFile(); //$NON-NLS-1$
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file));
		for (String name : entries.keySet()) {
			zip.putNextEntry(new ZipEntry(name));
			zip.write(entries.get(name).getBytes(StandardCharsets.UTF_8));
			zip.closeEntry();
		}
		zip.close();
		return file;
	}

	private static XmlElement operation(HashMap<String, String> entries, XmlElement service, String name, String body) throws Exception {
		// The request envelope is stored under the operation's name, and the OPERATION element
		// refers to it through the same name.
		entries.put(name, EmfUtils.serializeEObject(message(MessageFactory.eINSTANCE.createRequest(), envelope(body))));
		XmlElement operation = element(service, "OPERATION", name); //$NON-NLS-1$
		encoded(operation, "displayName", name); //$NON-NLS-1$
		return operation;
	}

	private static XmlElement stubCase(HashMap<String, String> entries, XmlElement operation, String kind, String name, String expected) throws Exception {
		XmlElement stubCase = element(operation, kind, name);
		encoded(stubCase, "displayName", name); //$NON-NLS-1$
		// Only a case with expected XML gets these flags (namespaceAware false, testTextNodes and
		// testAttributes true) and an entry holding its parsed expected XML under the case's name.
		if (expected != null) {
			DataModelXmlUtil.appendXmlAttribute(stubCase, "namespaceAware", "false"); //$NON-NLS-1$ //$NON-NLS-2$
			DataModelXmlUtil.appendXmlAttribute(stubCase, "testTextNodes", "true"); //$NON-NLS-1$ //$NON-NLS-2$
			DataModelXmlUtil.appendXmlAttribute(stubCase, "testAttributes", "true"); //$NON-NLS-1$ //$NON-NLS-2$
			entries.put(name, EmfUtils.serializeEObject(SerializationUtil.deserialize(expected)));
		}
		return stubCase;
	}

	private static void response(HashMap<String, String> entries, XmlElement stubCase, String name, String body) throws Exception {
		// The response envelope is stored under the response's name. Each RESPONSE element has
		// delay 0 and HTTP status 200.
		entries.put(name, EmfUtils.serializeEObject(message(MessageFactory.eINSTANCE.createResponse(), envelope(body))));
		XmlElement response = element(stubCase, "RESPONSE", name); //$NON-NLS-1$
		encoded(response, "displayName", name); //$NON-NLS-1$
		DataModelXmlUtil.appendXmlAttribute(response, "delay", "0"); //$NON-NLS-1$ //$NON-NLS-2$
		DataModelXmlUtil.appendXmlAttribute(response, "httpStatusCode", "200"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Returns the message as an EObject so that EmfUtils can serialize it directly.
	 */
	private static EObject message(Message message, String xml) throws Exception {
		XmlContent content = MessageFactory.eINSTANCE.createXmlContent();
		content.setXmlElement(SerializationUtil.deserialize(xml));
		message.getContents().add(content);
		return message;
	}

	private static XmlElement element(XmlElement parent, String type, String name) {
		XmlElement element = XmlFactory.eINSTANCE.createXmlElement();
		element.setName(type);
		// The name attribute is added only when a name is given, which leaves ROOT without one.
		if (name != null)
			DataModelXmlUtil.appendXmlAttribute(element, "name", name); //$NON-NLS-1$
		if (parent != null)
			parent.getChilds().add(element);
		return element;
	}

	private static void encoded(XmlElement element, String attribute, String value) throws Exception {
		// displayName values are Base64 of the UTF-8 text, unlike the name attribute, which is
		// stored as is.
		DataModelXmlUtil.appendXmlAttribute(element, attribute, Base64Util.getStringContentFromUTF8String(value));
	}

	// -- HTTP on this machine

	private static String envelope(String body) {
		return "<soapenv:Envelope xmlns:soapenv=\"" + SOAP + "\"><soapenv:Body>" + body + "</soapenv:Body></soapenv:Envelope>"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	private static int freePort() throws Exception {
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	/** The server binds its port in its own thread: tries for a few seconds. */
	private static Socket connect(int port) throws Exception {
		// Retries only on ConnectException: 51 attempts with 100 ms pauses between them, then the
		// last exception is rethrown.
		for (int attempt = 0;; attempt++) {
			try {
				return new Socket("127.0.0.1", port); //$NON-NLS-1$
			} catch (java.net.ConnectException e) {
				if (attempt == 50)
					throw e;
				Thread.sleep(100);
			}
		}
	}

	private static String get(int port, String path) throws Exception {
		try (Socket socket = connect(port)) {
			socket.setSoTimeout(10000);
			// The request has no body. readAllBytes returns once the server closes the connection,
			// or throws after the 10 s timeout.
			socket.getOutputStream().write(("GET " + path + " HTTP/1.1\r\nHost: 127.0.0.1\r\n\r\n").getBytes(StandardCharsets.US_ASCII)); //$NON-NLS-1$ //$NON-NLS-2$
			return new String(socket.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	private static String post(int port, String path, String xml) throws Exception {
		// Defaults the Content-Type to UTF-8 text/xml, as a plain SOAP request uses.
		return post(port, path, xml, "text/xml; charset=utf-8"); //$NON-NLS-1$
	}

	private static String post(int port, String path, String xml, String contentType) throws Exception {
		byte[] body = xml.getBytes(StandardCharsets.UTF_8);
		// Content-Length is the byte count of the UTF-8 body, not the string's length. The two
		// differ only for non-ASCII text.
		String head = "POST /" + path + " HTTP/1.1\r\nHost: 127.0.0.1:" + port + "\r\nContent-Type: " + contentType + "\r\n" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				+ "SOAPAction: \"\"\r\nContent-Length: " + body.length + "\r\n\r\n"; //$NON-NLS-1$ //$NON-NLS-2$
		try (Socket socket = connect(port)) {
			socket.setSoTimeout(10000);
			// Head and body are joined in one buffer and written with a single write, then
			// flushed.
			ByteArrayOutputStream request = new ByteArrayOutputStream();
			request.write(head.getBytes(StandardCharsets.US_ASCII));
			request.write(body);
			OutputStream out = socket.getOutputStream();
			out.write(request.toByteArray());
			out.flush();
			InputStream in = socket.getInputStream();
			// Reads until the server closes the connection, so the result is the full response,
			// status line and headers included.
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
