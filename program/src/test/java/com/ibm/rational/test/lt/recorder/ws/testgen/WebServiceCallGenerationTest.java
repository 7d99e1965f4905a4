/*
 * Builds recorded HTTP exchanges by hand (a proxy open packet for the connection and an HttpPacket
 * with request and response headers and bodies), passes them to TestGenUtil2 with a minimal
 * generator context, and inspects the web-service call it returns. post and ok write the header
 * text; generate appends Content-Length, attaches the bodies and runs the conversion. The WSDL
 * test first puts a WSDL file in a workspace project and lists its path in the context's
 * configuration. The multipart test parses a MIME body directly, and the last two tests run the
 * registered packet transformer over one HttpPacket with UpperCaseRequests named as the user's
 * class.
 */
package com.ibm.rational.test.lt.recorder.ws.testgen;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.ibm.rational.test.lt.models.behavior.webservices.WebServiceCall;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.Request;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.Response;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.TextContent;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.impl.MessageUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.transformation.SoapMessageTransformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.transformation.XmlMessageTransformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.mime.AbstractAttachment;
import com.ibm.rational.test.lt.models.wscore.datamodel.mime.MimeAttachment;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpCallConfigurationAlias;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlBinding;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlOperation;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPort;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.serialization.impl.SerializationUtil;
import com.ibm.rational.test.lt.models.wscore.transport.common.impl.TransportMessageReaderUtil;
import com.ibm.rational.test.lt.models.wscore.transport.impl.IHTTPTransformer;
import com.ibm.rational.test.lt.models.wscore.utils.util.ZipUtil;
import com.ibm.rational.test.lt.recorder.core.ITimeReference;
import com.ibm.rational.test.lt.recorder.core.annotations.IRecorderAnnotationPacket;
import com.ibm.rational.test.lt.recorder.core.annotations.RecorderAnnotation;
import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;
import com.ibm.rational.test.lt.recorder.core.config.RecordingSessionConfiguration;
import com.ibm.rational.test.lt.recorder.core.packet.IPacketAttachment;
import com.ibm.rational.test.lt.recorder.core.internal.TimeReference;
import com.ibm.rational.test.lt.recorder.core.util.LogMessageSeverity;
import com.ibm.rational.test.lt.recorder.proxy.RecorderProxyCore;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxyOpenSimplePacket;
import com.ibm.rational.test.lt.testgen.core.TestgenCore;
import com.ibm.rational.test.lt.testgen.core.configuration.PacketConverterConfiguration;
import com.ibm.rational.test.lt.testgen.core.configuration.TestGeneratorConfiguration;
import com.ibm.rational.test.lt.testgen.core.conversion.IPacketConverter;
import com.ibm.rational.test.lt.testgen.core.internal.TestgenExtensionRegistry;
import com.ibm.rational.test.lt.testgen.core.internal.testgen.RootStack;
import com.ibm.rational.test.lt.testgen.core.internal.testgen.TestGeneratorStack;
import com.ibm.rational.test.lt.testgen.core.testgen.ITestGeneratorContext;
import com.ibm.rational.test.lt.testgen.core.testgen.ITestStack;
import com.ibm.rational.test.lt.testgen.http.common.ConverterRun;
import com.ibm.rational.test.lt.testgen.http.common.core.httppacket.IHttpPacket;
import com.ibm.rational.test.lt.testgen.http.common.core.httppacket.impl.HttpPacket;
import com.ibm.rational.ttt.common.ustc.resources.util.WSDLInformationContainerManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * The web-service test generation's conversion of a recorded HTTP exchange (an HTTP packet on a
 * connection that the proxy opened) into a web-service call: a SOAP post becomes a call with its
 * XML request, its URL and headers on the HTTP protocol, and a return with the response; a text
 * post becomes a text call, a binary post a binary call; a SOAP post to a port of a WSDL that the
 * generation lists becomes a call of that port. A MIME multipart body splits into its parts.
 * Before the generation, the registered packet transformer runs the recorded HTTP packets through
 * the user's transformer class.
 */
@Tag("eclipse")
class WebServiceCallGenerationTest {

	/**
	 * Tests wrap their body elements between ENVELOPE and END and compare the serialized XML with
	 * the same concatenation, so any change to namespaces or spacing during conversion would show
	 * up as a mismatch.
	 */
	private static final String ENVELOPE = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"><soapenv:Body>"; //$NON-NLS-1$
	private static final String END = "</soapenv:Body></soapenv:Envelope>"; //$NON-NLS-1$

	/** The context of a generation from a recording made through the HTTP proxy recorder. */
	private static ITestGeneratorContext context(List<String> wsdls) {
		// A stack rooted at a test suite path with the single "ws" entry; the generation runs
		// against it without writing anything to disk.
		ITestStack stack = new TestGeneratorStack(new RootStack(new Path("/WsTests/calc.testsuite"), Set.of("ws")), "ws"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		ITimeReference time = new TimeReference(0, 1000000000L);
		TestGeneratorConfiguration configuration = new TestGeneratorConfiguration("com.ibm.rational.test.lt.recorder.ws.testgen"); //$NON-NLS-1$
		// The WSDL list is the only option set; an empty list leaves the conversion without any
		// port to match.
		configuration.setList(ISoaTestgenOptionDefinitions.wsdlList, wsdls);
		// Every callback except the stack, configuration, time reference and recorder
		// configuration returns null or does nothing, so messages, annotations and shared
		// components play no part.
		return new ITestGeneratorContext() {
			public ITestStack getStack() { return stack; }
			public IContainer getOutputContainer() { return null; }
			public TestGeneratorConfiguration getConfiguration() { return configuration; }
			public RecordingSessionConfiguration getRecordingSessionConfiguration() { return null; }
			// Whatever recorder type is asked for, the answer is the HTTP proxy recorder's
			// configuration, matching the proxy open packet that generate builds.
			public RecorderConfiguration getRecorderConfiguration(short recorderType) { return new RecorderConfiguration(RecorderProxyCore.HTTP_PROXY_RECORDER_ID); }
			public void logMessage(LogMessageSeverity severity, String message) { }
			public ITimeReference getTimeReference() { return time; }
			public RecorderAnnotation resolveAnnotation(IRecorderAnnotationPacket annotationPacket) { return null; }
			public void registerSharedComponent(String key, Object value) { }
			public <T> T getSharedComponent(String key, Class<T> type) { return null; }
		};
	}

	/** The body as a recorded packet's attachment. */
	private static IPacketAttachment body(String text) {
		// Each createInputStream call returns a fresh stream over the same UTF-8 bytes, so the
		// body can be read more than once; writing is not supported.
		return new IPacketAttachment() {
			public InputStream createInputStream() { return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)); }
			public OutputStream getOutputStream() { throw new UnsupportedOperationException(); }
		};
	}

	private static WebServiceCall generate(String requestHeader, String request, String responseHeader, String response) throws Exception {
		// The default exchange goes to app.example with no WSDLs listed, so no port can match.
		return generate("app.example", List.of(), requestHeader, request, responseHeader, response); //$NON-NLS-1$
	}

	/** The call generated from one HTTP exchange with host:8080, recorded through the proxy, with these WSDLs. */
	private static WebServiceCall generate(String host, List<String> wsdls, String requestHeader, String request, String responseHeader,
			String response) throws Exception {
		// The connection the exchange runs on; its host and port 8080 are the values the generated
		// URL is expected to carry.
		ProxyOpenSimplePacket open = new ProxyOpenSimplePacket(1, 0, (short) 1, host, 8080);
		HttpPacket http = new HttpPacket((short) 1, 0, 1);
		// post and ok end every header line with CRLF, so Content-Length is appended as the last
		// header, with the body's character count as its value.
		http.getRequest().setHeaderAsString(requestHeader + "Content-Length: " + request.length() + "\r\n"); //$NON-NLS-1$ //$NON-NLS-2$
		http.getRequest().setContent(body(request), request.length());
		http.getResponse().setHeaderAsString(responseHeader + "Content-Length: " + response.length() + "\r\n"); //$NON-NLS-1$ //$NON-NLS-2$
		http.getResponse().setContent(body(response), response.length());
		// Called before each generation, so every test goes through the same setup.
		TestGenUtil2.initialize();
		// The empty maps, NO_PROXY and the null and zero arguments are passed fixed; only the
		// context, the packet and the open packet change between tests.
		return TestGenUtil2.createWebServiceCallFromHttpPacket(context(wsdls), http, open, null, null, null, 0, new HashMap<>(), Proxy.NO_PROXY,
				new HashMap<>(), false);
	}

	private static String post(String contentType, String soapAction) {
		// Host stays app.example:8080 even when generate is given another host, as in the WSDL
		// test.
		return "POST /calc HTTP/1.1\r\nHost: app.example:8080\r\nContent-Type: " + contentType + "\r\n" //$NON-NLS-1$ //$NON-NLS-2$
				+ (soapAction == null ? "" : "SOAPAction: \"" + soapAction + "\"\r\n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	private static String ok(String contentType) {
		// A 200 status line plus the content type; generate appends Content-Length.
		return "HTTP/1.1 200 OK\r\nContent-Type: " + contentType + "\r\n"; //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Test
	void aRecordedSoapPostBecomesACallWithItsRequestUrlAndReturn() throws Exception {
		WebServiceCall call = generate(post("text/xml; charset=utf-8", "urn:add"), ENVELOPE + "<add><a>1</a><b>2</b></add>" + END, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				ok("text/xml; charset=utf-8"), ENVELOPE + "<addResponse><r>3</r></addResponse>" + END); //$NON-NLS-1$ //$NON-NLS-2$

		Request request = call.getCall();
		assertEquals(ENVELOPE + "<add><a>1</a><b>2</b></add>" + END, //$NON-NLS-1$
				SerializationUtil.serialize(MessageUtil.getXmlContentIfExist(request).getXmlElement()));
		// With no WSDL listed the request gets the XML transformation; the WSDL test below expects
		// the SOAP one instead.
		assertInstanceOf(XmlMessageTransformation.class, request.getMessageTransformation());
		HttpCallConfigurationAlias http = (HttpCallConfigurationAlias) request.getSelectedProtocol().getProtocolConfigurationAlias();
		assertEquals("http://app.example:8080/calc", http.getURL()); //$NON-NLS-1$
		assertEquals("POST", http.getHttpMethod()); //$NON-NLS-1$
		Response response = call.getWebservicesreturn().getReturned();
		assertEquals(ENVELOPE + "<addResponse><r>3</r></addResponse>" + END, //$NON-NLS-1$
				SerializationUtil.serialize(MessageUtil.getXmlContentIfExist(response).getXmlElement()));
	}

	@Test
	void aSoapPostToAPortOfAListedWsdlBecomesACallOfThatPort() throws Exception {
		String wsdl = "<definitions xmlns='http://schemas.xmlsoap.org/wsdl/' xmlns:soap='http://schemas.xmlsoap.org/wsdl/soap/'" //$NON-NLS-1$
				+ " xmlns:tns='urn:calc' xmlns:xsd='http://www.w3.org/2001/XMLSchema' targetNamespace='urn:calc' name='Calc'>" //$NON-NLS-1$
				+ "<message name='AddIn'><part name='a' type='xsd:string'/></message><message name='AddOut'><part name='r' type='xsd:string'/></message>" //$NON-NLS-1$
				+ "<portType name='CalcPort'><operation name='add'><input message='tns:AddIn'/><output message='tns:AddOut'/></operation></portType>" //$NON-NLS-1$
				+ "<binding name='CalcBinding' type='tns:CalcPort'><soap:binding style='rpc' transport='" + WsdlBinding.WSDL_BINDING_TRANSPORT_STYLE_HTTP_ID + "'/>" //$NON-NLS-1$ //$NON-NLS-2$
				+ "<operation name='add'><soap:operation soapAction='urn:add'/><input><soap:body use='literal' namespace='urn:calc'/></input>" //$NON-NLS-1$
				+ "<output><soap:body use='literal' namespace='urn:calc'/></output></operation></binding>" //$NON-NLS-1$
				+ "<service name='CalcService'><port name='CalcSoap' binding='tns:CalcBinding'><soap:address location='http://127.0.0.1:8080/calc'/></port></service>" //$NON-NLS-1$
				+ "</definitions>"; //$NON-NLS-1$
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("WsCallGeneration"); //$NON-NLS-1$
		// The project and the file are created only when missing, so later runs in the same
		// workspace reuse them; an existing file is not rewritten.
		if (!project.exists())
			project.create(null);
		project.open(null);
		IFile file = project.getFile("calc.wsdl"); //$NON-NLS-1$
		if (!file.exists())
			file.create(new ByteArrayInputStream(wsdl.getBytes(StandardCharsets.UTF_8)), true, null);
		// The WSDL has exactly one binding, operation and port, so taking the first of each gives
		// the port the generation should match.
		WsdlPort port = (WsdlPort) ((WsdlOperation) ((WsdlBinding) WSDLInformationContainerManager.getInstance()
				.getWSDLInformationContainerFor(file, null).getWsdl().getWsdlBinding().get(0)).getWsdlOperation().get(0)).getWsdlPort().get(0);

		WebServiceCall call = generate("127.0.0.1", List.of(file.getFullPath().toPortableString()), post("text/xml; charset=utf-8", "urn:add"), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				ENVELOPE + "<add><a>1</a></add>" + END, ok("text/xml; charset=utf-8"), ENVELOPE + "<addResponse><r>1</r></addResponse>" + END); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

		SoapMessageTransformation transformation = assertInstanceOf(SoapMessageTransformation.class, call.getCall().getMessageTransformation());
		// The match is checked through the port's unique ID, which the SOAP transformation stores.
		assertEquals(port.getUniqueID(), transformation.getWsdlPortId());
		assertEquals(ENVELOPE + "<add><a>1</a></add>" + END, //$NON-NLS-1$
				SerializationUtil.serialize(MessageUtil.getXmlContentIfExist(call.getCall()).getXmlElement()));
	}

	@Test
	void aTextPostBecomesATextCallAndABinaryPostABinaryCall() throws Exception {
		WebServiceCall call = generate(post("text/plain", null), "add 1 2", ok("text/plain"), "3"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		// A text/plain body yields text content and no XML content.
		assertNull(MessageUtil.getXmlContentIfExist(call.getCall()));
		assertEquals("add 1 2", ((TextContent) MessageUtil.getTextContentIfExist(call.getCall())).getValue()); //$NON-NLS-1$
		assertEquals("3", MessageUtil.getTextContentIfExist(call.getWebservicesreturn().getReturned()).getValue()); //$NON-NLS-1$

		// An octet-stream body yields binary content holding the raw bytes, with no text content.
		call = generate(post("application/octet-stream", null), "AB", ok("application/octet-stream"), "C"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		assertNull(MessageUtil.getTextContentIfExist(call.getCall()));
		assertArrayEquals(new byte[] { 'A', 'B' }, MessageUtil.getBinaryContentIfExist(call.getCall()).getValue());
		assertArrayEquals(new byte[] { 'C' }, MessageUtil.getBinaryContentIfExist(call.getWebservicesreturn().getReturned()).getValue());
	}

	@Test
	void aTextResponseIsReadInItsOwnCharsetNotTheRequests() throws Exception {
		// The request says ISO-8859-1 and the response UTF-8; reading the response's two UTF-8
		// bytes for é with the request's charset would give two characters instead of é.
		WebServiceCall call = generate(post("text/plain; charset=ISO-8859-1", null), "add", ok("text/plain; charset=utf-8"), "caf\u00e9"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		assertEquals("caf\u00e9", MessageUtil.getTextContentIfExist(call.getWebservicesreturn().getReturned()).getValue()); //$NON-NLS-1$
	}

	@Test
	void aMultipartBodySplitsIntoItsRootAndAttachments() throws Exception {
		// The start parameter names the root part by its Content-ID, and b1 is the boundary that
		// the body's delimiters use.
		String contentType = "multipart/related; type=\"text/xml\"; start=\"<root>\"; boundary=\"b1\""; //$NON-NLS-1$
		String body = "--b1\r\nContent-Type: text/xml\r\nContent-ID: <root>\r\n\r\n<a/>\r\n" //$NON-NLS-1$
				+ "--b1\r\nContent-Type: text/plain\r\nContent-ID: <att>\r\n\r\nhello\r\n--b1--\r\n"; //$NON-NLS-1$
		// The parser is called directly, without going through generate.
		AbstractAttachment[] parts = TransportMessageReaderUtil.getAttachmentsFromStreamForMime(
				new ByteArrayInputStream(body.getBytes(StandardCharsets.US_ASCII)), contentType);
		assertEquals(2, parts.length);
		// The CRLF before each delimiter belongs to the boundary, so the root part's content is
		// just <a/>.
		assertEquals("<a/>", new String(ZipUtil.getBytes(((MimeAttachment) parts[0]).getMimeContent().getInputStream()), StandardCharsets.US_ASCII)); //$NON-NLS-1$
		MimeAttachment attachment = (MimeAttachment) parts[1];
		assertEquals("text/plain", attachment.getContentType()); //$NON-NLS-1$
		assertEquals("hello", new String(ZipUtil.getBytes(attachment.getMimeContent().getInputStream()), StandardCharsets.US_ASCII)); //$NON-NLS-1$
	}

	/** A user's transformer class: upper-cases the requests, leaves the responses. */
	public static class UpperCaseRequests implements IHTTPTransformer {
		private final ByteArrayOutputStream in = new ByteArrayOutputStream();
		private byte[] out;
		public boolean supportSendMode() { return true; }
		public boolean supportReceptionMode() { return false; }
		/**
		 * Clearing the buffer on each switch to send mode keeps one request's bytes out of the
		 * next.
		 */
		public void setSendMode() { in.reset(); }
		public void setReceptionMode() { }
		public OutputStream getStreamToWriteDataIn() { return in; }
		/**
		 * Decodes the buffer as UTF-8, upper-cases it and encodes it again; the result is read
		 * back from a new stream over these bytes.
		 */
		public void process() { out = in.toString(StandardCharsets.UTF_8).toUpperCase().getBytes(StandardCharsets.UTF_8); }
		public InputStream getStreamToReadTransformedDataFrom() { return new ByteArrayInputStream(out); }
	}

	@Test
	void theUsersTransformerClassTransformsTheRecordedRequestsBeforeTheGeneration() throws Exception {
		// The converter configuration and the converter below use the same transformer ID, and the
		// user's class is set through the transformation class name option.
		PacketConverterConfiguration configuration = new PacketConverterConfiguration(WsPacketTransformer.ID);
		configuration.setString(ISoaTestgenOptionDefinitions.transformationClassName, UpperCaseRequests.class.getName());
		IPacketConverter converter = ((TestgenExtensionRegistry) TestgenCore.INSTANCE.getExtensionRegistry()).createPacketConverter(WsPacketTransformer.ID);
		ConverterRun run = new ConverterRun(converter, configuration, null, new TimeReference(0, 1000));
		HttpPacket http = new HttpPacket((short) 1, 0, 1);
		http.getRequest().setHeaderAsString(post("text/xml", null) + "Content-Length: 8\r\n"); //$NON-NLS-1$ //$NON-NLS-2$
		http.getRequest().setContent(run.attachment("<a>x</a>"), 8); //$NON-NLS-1$
		http.getResponse().setHeaderAsString(ok("text/xml") + "Content-Length: 8\r\n"); //$NON-NLS-1$ //$NON-NLS-2$
		http.getResponse().setContent(run.attachment("<b>y</b>"), 8); //$NON-NLS-1$

		// One packet goes in and the first converted packet is taken as its transformed form.
		IHttpPacket transformed = (IHttpPacket) run.convert(List.of(http)).get(0);
		// The request line comes back as POST /CALC, so the header text goes through the
		// transformer along with the body.
		assertEquals("POST /CALC HTTP/1.1", transformed.getRequest().getFirstLine()); //$NON-NLS-1$
		assertEquals("<A>X</A>", ConverterRun.text(transformed.getRequest().getContent())); //$NON-NLS-1$
		// The response is left as it was because the transformer reports no reception mode.
		assertEquals("<b>y</b>", ConverterRun.text(transformed.getResponse().getContent())); //$NON-NLS-1$
	}

	@Test
	void aNonAsciiHeaderComesBackWholeFromTheUsersTransformer() throws Exception {
		PacketConverterConfiguration configuration = new PacketConverterConfiguration(WsPacketTransformer.ID);
		configuration.setString(ISoaTestgenOptionDefinitions.transformationClassName, UpperCaseRequests.class.getName());
		IPacketConverter converter = ((TestgenExtensionRegistry) TestgenCore.INSTANCE.getExtensionRegistry()).createPacketConverter(WsPacketTransformer.ID);
		ConverterRun run = new ConverterRun(converter, configuration, null, new TimeReference(0, 1000));
		HttpPacket http = new HttpPacket((short) 1, 0, 1);
		// The X-Name header carries é, a character outside ASCII, alongside the usual headers.
		http.getRequest().setHeaderAsString(post("text/xml", null) + "X-Name: caf\u00e9\r\nContent-Length: 4\r\n"); //$NON-NLS-1$ //$NON-NLS-2$
		http.getRequest().setContent(run.attachment("<a/>"), 4); //$NON-NLS-1$
		http.getResponse().setHeaderAsString(ok("text/xml") + "Content-Length: 4\r\n"); //$NON-NLS-1$ //$NON-NLS-2$
		http.getResponse().setContent(run.attachment("<b/>"), 4); //$NON-NLS-1$

		IHttpPacket transformed = (IHttpPacket) run.convert(List.of(http)).get(0);
		// É as one character, upper-cased from é, requires the header to reach the transformer's
		// UTF-8 decoding intact and come back into the header unsplit.
		assertEquals(List.of("CAF\u00c9"), transformed.getRequest().getHeaders("X-Name")); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
