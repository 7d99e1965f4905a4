package com.ibm.rational.ttt.ustc.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.lt.models.wscore.datamodel.message.Request;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.Response;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.impl.MessageUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpCallConfigurationAlias;
import com.ibm.rational.test.lt.models.wscore.datamodel.util.DataModelCreationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.serialization.impl.SerializationUtil;
import com.ibm.rational.test.lt.models.wscore.transport.http.cookies.util.CookieStoreUtil;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.test.lt.models.wscore.utils.util.UtilsCreationUtil;
import com.ibm.rational.ttt.common.ui.send.ISendRequestThreadListener.Reason;
import com.ibm.rational.ttt.common.ui.send.SendRequestThread;
import com.ibm.rational.ttt.common.ui.utils.TextContentType;
import com.ibm.rational.ttt.ustc.core.model.ArchivedCall;
import com.ibm.rational.ttt.ustc.core.model.Call;
import com.ibm.rational.ttt.ustc.core.model.URLService;
import com.ibm.rational.ttt.ustc.core.model.USTC;
import com.ibm.rational.ttt.ustc.core.model.UstcModelFactory;
import com.ibm.rational.ttt.ustc.core.model.util.USTCCookieManagmentTestTool;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * The universal test client sends an XML call of its model, as its editor does (the call added to
 * the service of its end point, its request sent by the send thread with the client's store), to a
 * small server on 127.0.0.1; the reply is the call's response and goes to the history. A server
 * that doesn't answer ends the send with a caught throwable and no response. A JSON call goes the
 * same way and its reply reads back as text.
 */
@Tag("eclipse")
public class UstcSendTest {

	/**
	 * The alias of the default request's selected protocol is cast to the HTTP kind. The URL and
	 * POST method go there, and the content is the deserialized ping element.
	 */
	private static Call xmlCall(String url) throws Exception {
		Call call = UstcModelFactory.eINSTANCE.createCall();
		Request request = DataModelCreationUtil.createDefaultXmlMessageCall();
		HttpCallConfigurationAlias alias = (HttpCallConfigurationAlias) request.getSelectedProtocol().getProtocolConfigurationAlias();
		alias.getUrl().setValue(url);
		alias.setHttpMethod("POST");
		request.setTimeOut(5000);
		MessageUtil.setXmlContent(request, SerializationUtil.deserialize("<ping>hello</ping>"));
		call.setRequest(request);
		return call;
	}

	/**
	 * The send thread needs a project. One fixed project, created and opened on first use, serves
	 * every send.
	 */
	private static IProject project() throws Exception {
		IProject p = ResourcesPlugin.getWorkspace().getRoot().getProject("ustcSend");
		if (!p.exists())
			p.create(null);
		p.open(null);
		return p;
	}

	/**
	 * run is called directly rather than start, so the send has finished and the listener has
	 * added its reasons before this returns. The first reason is returned, and reasons.get(0)
	 * throws if the listener never fired. thread[0] exposes the thread's response or throwable.
	 */
	private static Reason send(Call call, List<Reason> reasons, SendRequestThread[] thread) throws Exception {
		USTC model = UstcCore.getInstance().getUstcModel();
		SendRequestThread t = new SendRequestThread(call.getRequest(), model.getStore(), project());
		t.addListener((reason, srt) -> reasons.add(reason));
		t.run();
		thread[0] = t;
		return reasons.get(0);
	}

	@Test
	public void sendsAnXmlCallAndReadsTheReply() throws Exception {
		List<String> received = new ArrayList<>();
		// Port 0 lets the system choose a free port, which is read back through getAddress.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/echo", exchange -> {
			received.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			byte[] reply = "<pong>hi</pong>".getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().add("Content-Type", "text/xml");
			// The length given to sendResponseHeaders must equal the number of bytes then written,
			// or the exchange is not completed as declared.
			exchange.sendResponseHeaders(200, reply.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(reply);
			}
		});
		server.start();
		try {
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/echo";
			USTC model = UstcCore.getInstance().getUstcModel();
			Call call = xmlCall(url);
			// addXmlCall attaches the call to a service for its URL and method, as checked just
			// below.
			model.addXmlCall(call);
			URLService service = (URLService) call.getCalledService();
			assertEquals(url, service.getUrl());
			assertEquals("POST", service.getHttpVerb());
			assertTrue(model.getUrlServices().contains(service));
			// The server's port is new for this test, so its service held only the first call;
			// this second call brings the count to 2.
			model.addXmlCall(xmlCall(url));
			assertEquals(2, service.getCalls().size(), "a second call to the same end point joins its service");

			List<Reason> reasons = new ArrayList<>();
			SendRequestThread[] thread = new SendRequestThread[1];
			assertEquals(Reason.GOT_RESPONSE, send(call, reasons, thread));
			// The body the server received must contain the XML that xmlCall set.
			assertTrue(received.get(0).contains("<ping>hello</ping>"), received.get(0));
			Response response = thread[0].getResponse();
			assertTrue(SerializationUtil.serialize(MessageUtil.getXmlContentIfExist(response).getXmlElement()).contains("pong"));

			// The response is set on the call before archiving, so the history entry carries it.
			call.setResponse(response);
			call.copyToHistory();
			List<ArchivedCall> history = model.getCallHistory().getCalls();
			// The shared history may hold entries from other tests, so the last one is the one
			// read.
			ArchivedCall archived = history.get(history.size() - 1);
			assertSame(service, archived.getCalledService());
			assertNotNull(archived.getDate());
			assertTrue(SerializationUtil.serialize(MessageUtil.getXmlContentIfExist(archived.getResponse()).getXmlElement()).contains("pong"));
		} finally {
			server.stop(0);
		}
	}

	/**
	 * A JSON call, as the client's JSON end point makes it (the request's XML content replaced by
	 * a text, a JSON content type among the headers), goes as it is; the JSON reply is the
	 * response's text, which the response's source block colours as JSON.
	 */
	@Test
	public void sendsAJsonCallAndReadsTheReply() throws Exception {
		List<String> received = new ArrayList<>();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/json", exchange -> {
			received.add(exchange.getRequestHeaders().getFirst("Content-Type"));
			received.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			byte[] reply = "{\"pong\": [1, true]}".getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().add("Content-Type", "application/json");
			exchange.sendResponseHeaders(200, reply.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(reply);
			}
		});
		server.start();
		try {
			Call call = xmlCall("http://127.0.0.1:" + server.getAddress().getPort() + "/json");
			Request request = call.getRequest();
			// The XML content is removed before the text content is set, so the request carries
			// the JSON text alone. The Content-Type header is added to the alias's header options
			// by hand.
			request.getContents().remove(MessageUtil.getXmlContentIfExist(request));
			MessageUtil.setTextContent(request, "{\"ping\": \"hello\"}");
			((HttpCallConfigurationAlias) request.getSelectedProtocol().getProtocolConfigurationAlias()).getHeaderoptions()
					.add(UtilsCreationUtil.createSimpleProperty("Content-Type", "application/json"));
			UstcCore.getInstance().getUstcModel().addXmlCall(call);

			SendRequestThread[] thread = new SendRequestThread[1];
			// For each request the handler records the Content-Type header first and the body
			// second, which fixes the indexes read below.
			assertEquals(Reason.GOT_RESPONSE, send(call, new ArrayList<>(), thread));
			assertEquals("application/json", received.get(0));
			assertEquals("{\"ping\": \"hello\"}", received.get(1));
			Response response = thread[0].getResponse();
			// The reply has no XML content; its text is the raw JSON, which GetTextContentType
			// classes as JSON.
			assertNull(MessageUtil.getXmlContentIfExist(response));
			String reply = MessageUtil.getTextContentIfExist(response).getValue();
			assertEquals("{\"pong\": [1, true]}", reply);
			assertEquals(TextContentType.JSON, TextContentType.GetTextContentType(reply));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void aServerThatDoesNotAnswerIsReported() throws Exception {
		int port;
		// A server socket is bound to get a free port and is closed at once, so the call goes to a
		// port with nothing listening.
		try (ServerSocket s = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
			port = s.getLocalPort();
		}
		Call call = xmlCall("http://127.0.0.1:" + port + "/none");
		UstcCore.getInstance().getUstcModel().addXmlCall(call);
		List<Reason> reasons = new ArrayList<>();
		SendRequestThread[] thread = new SendRequestThread[1];
		// Nothing answers, so the first reason is CAUGHT_THROWABLE: the thread has no response and
		// keeps the throwable.
		assertEquals(Reason.CAUGHT_THROWABLE, send(call, reasons, thread));
		assertNull(thread[0].getResponse());
		assertNotNull(thread[0].getThrowable());
	}

	/**
	 * A cookie that a server sets in its reply goes to the cookie store, and from it into the next
	 * request to that server, which sends it; the store's reset drops it from the client's calls.
	 */
	@Test
	public void aCookieThatTheServerSetsGoesBackToIt() throws Exception {
		List<String> cookies = new ArrayList<>();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/shop", exchange -> {
			exchange.getRequestBody().readAllBytes();
			// String.valueOf turns a missing Cookie header into the text null, so a request
			// without cookies is recorded as null.
			cookies.add(String.valueOf(exchange.getRequestHeaders().getFirst("Cookie")));
			byte[] reply = "<pong/>".getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().add("Content-Type", "text/xml");
			exchange.getResponseHeaders().add("Set-Cookie", "cart=42; Path=/shop");
			exchange.sendResponseHeaders(200, reply.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(reply);
			}
		});
		server.start();
		try {
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/shop";
			Call first = xmlCall(url);
			UstcCore.getInstance().getUstcModel().addXmlCall(first);
			SendRequestThread[] thread = new SendRequestThread[1];
			assertEquals(Reason.GOT_RESPONSE, send(first, new ArrayList<>(), thread));
			// The first response is set on the call before the store is filled, since the cookie
			// names are read from the responses of the calls the test tool extracts from the
			// model.
			first.setResponse(thread[0].getResponse());
			// The store is emptied first, so it ends up holding only the cookie names found in
			// those responses.
			CookieStoreUtil.resetCookiesInTheStore();
			CookieStoreUtil.addCookiesAndThatsIt(USTCCookieManagmentTestTool.getAllTheServerSideCookieNamesFromReturn(
					USTCCookieManagmentTestTool.extractAllTheUrlWsdlWadlCallsFromTheModel()));
			assertEquals(List.of("cart"), CookieStoreUtil.getCookiesNameListFromAnyUrl());

			Call second = xmlCall(url);
			UstcCore.getInstance().getUstcModel().addXmlCall(second);
			// The stored cookie is copied into the second request's alias before sending, so the
			// server sees cart=42 the second time, after null the first time.
			USTCCookieManagmentTestTool.updateAllTheCookiesIntoTheRequest(second.getRequest());
			assertEquals(Reason.GOT_RESPONSE, send(second, new ArrayList<>(), thread));
			assertEquals(List.of("null", "cart=42"), cookies);

			HttpCallConfigurationAlias alias = (HttpCallConfigurationAlias) second.getRequest().getSelectedProtocol().getProtocolConfigurationAlias();
			assertEquals("cart", ((SimpleProperty) alias.getCookies().get(0)).getName());
			// The listener is set before the reset, so the reset also removes the received cookies
			// from the model's calls and empties this alias's cookie list.
			CookieStoreUtil.setResetListener(() -> USTCCookieManagmentTestTool.removeAllTheReceivedCookies(CookieStoreUtil.getCookiesNameListFromAnyUrl()));
			CookieStoreUtil.resetCookiesInTheStore();
			assertTrue(alias.getCookies().isEmpty());
			assertTrue(CookieStoreUtil.getCookiesNameListFromAnyUrl().isEmpty());
		} finally {
			// The listener is cleared in finally, so later resets of the shared store no longer
			// touch the model's calls.
			CookieStoreUtil.setResetListener(null);
			server.stop(0);
		}
	}
}
