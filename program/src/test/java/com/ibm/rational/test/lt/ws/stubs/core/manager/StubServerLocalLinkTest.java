/*
 * Builds a stub test in a new workspace project: a StubService with one operation, add, whose
 * Equals case answers 1 + 2 with a sum of 3 and whose plain case answers with an error. It saves
 * the test, starts a local server through StubServerLocalLink, deploys the stub and posts SOAP
 * requests over HTTP. Finally it removes the stub, shuts the server down and deletes the project.
 * The message helpers wrap a body in a SOAP envelope and parse it into the data model's XML
 * content. Deployment is only seen through the server's stub list, so the test polls that list
 * before asserting.
 */
package com.ibm.rational.test.lt.ws.stubs.core.manager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory;
import com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubCase;
import com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubCaseEquals;
import com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubOperation;
import com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubResponse;
import com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubService;
import com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubsFactory;
import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.util.AdaptationCreationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.Message;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.MessageFactory;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.XmlContent;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.serialization.impl.SerializationUtil;
import com.ibm.rational.test.lt.ws.stubs.core.manager.IStubServerEventListener.StubServerState;

/**
 * The local stub server as the stubs' manager runs it: a stub of a workspace test (the stubs'
 * model, with its WSDL) deployed through the local link is written as test data, loaded by the
 * server that the link started, and answers SOAP requests on this machine as its cases say.
 */
@Tag("eclipse")
class StubServerLocalLinkTest {

	/**
	 * Minimal WSDL with one operation and a SOAP address on /Calc. The same path is the one post
	 * sends requests to.
	 */
	private static final String WSDL = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><definitions xmlns=\"http://schemas.xmlsoap.org/wsdl/\"" //$NON-NLS-1$
			+ " xmlns:soap=\"http://schemas.xmlsoap.org/wsdl/soap/\" targetNamespace=\"urn:calc\" name=\"Calc\">" //$NON-NLS-1$
			+ "<portType name=\"CalcPort\"><operation name=\"add\"/></portType>" //$NON-NLS-1$
			+ "<service name=\"Calc\"><port name=\"CalcPort\" binding=\"CalcBinding\">" //$NON-NLS-1$
			+ "<soap:address location=\"http://calc.example:9080/Calc\"/></port></service></definitions>"; //$NON-NLS-1$

	@Test
	void aDeployedStubAnswersAsItsCasesSay() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("stubDeploy"); //$NON-NLS-1$
		project.create(null);
		project.open(null);
		IFile wsdl = project.getFile("Calc.wsdl"); //$NON-NLS-1$
		// The WSDL is stored as a workspace file so that the service's resource proxy can refer to
		// it by full path and modification stamp.
		wsdl.create(new ByteArrayInputStream(WSDL.getBytes(StandardCharsets.UTF_8)), true, null);

		LTTest test = LttestFactory.eINSTANCE.createLTTest("/stubDeploy/calc.testsuite"); //$NON-NLS-1$
		StubService service = StubsFactory.eINSTANCE.createStubService();
		service.setEndpoints("http://calc.example:9080/Calc"); //$NON-NLS-1$
		service.setWsdl(AdaptationCreationUtil.createResourceProxy(wsdl.getFullPath().toPortableString(), wsdl.getModificationStamp()));
		test.getElements().add(service);
		StubOperation add = StubsFactory.eINSTANCE.createStubOperation();
		add.setName("add"); //$NON-NLS-1$
		// The operation's call is a sample request with a and b both 0. Neither request posted
		// below carries these values.
		add.setCall(message(MessageFactory.eINSTANCE.createRequest(), "<add><a>0</a><b>0</b></add>")); //$NON-NLS-1$
		service.getElements().add(add);
		StubCaseEquals equals = StubsFactory.eINSTANCE.createStubCaseEquals();
		equals.setName("1 + 2"); //$NON-NLS-1$
		// The Equals case holds a whole expected envelope. Of the two requests posted below, only
		// the one with a = 1 and b = 2 matches it.
		equals.setXmlElement(SerializationUtil.deserialize(envelope("<add><a>1</a><b>2</b></add>"))); //$NON-NLS-1$
		add.getElements().add(equals);
		equals.getElements().add(response("<addResponse><sum>3</sum></addResponse>")); //$NON-NLS-1$
		// A plain StubCase with no expected XML, added after the Equals case. It answers the
		// request with a = 4 and b = 4.
		StubCase otherwise = StubsFactory.eINSTANCE.createStubCase();
		otherwise.setName("otherwise"); //$NON-NLS-1$
		add.getElements().add(otherwise);
		otherwise.getElements().add(response("<addResponse><error>unknown</error></addResponse>")); //$NON-NLS-1$
		// Saving writes calc.testsuite. refreshLocal at depth 0 makes the workspace see just that
		// file before the Stub refers to it.
		test.save();
		IFile file = project.getFile("calc.testsuite"); //$NON-NLS-1$
		file.refreshLocal(0, null);

		StubServerLocalLink link = new StubServerLocalLink();
		link.setHttpPort(freePort());
		link.setHttpsPort(freePort());
		try {
			// Starts the server on the two ports set above. The state must read STARTED before
			// anything is deployed.
			link.initiateStubServer(new NullProgressMonitor());
			assertEquals(StubServerState.STARTED, link.getState());
			Stub stub = new Stub(test.getId(), file);
			link.deployStubs(Collections.singletonList(stub));
			// Polls up to 100 times, 100 ms apart (about ten seconds), until the server lists the
			// test's id, which is the id the Stub was built with.
			for (int i = 0; i < 100 && !StubServerCommandManager.getStubs(link).contains(test.getId()); i++)
				Thread.sleep(100);
			assertTrue(link.isDeployed(stub));
			assertEquals(Collections.singletonList(stub), link.getStubs());

			String sum = post(link.getHttpPort(), envelope("<add><a>1</a><b>2</b></add>")); //$NON-NLS-1$
			assertTrue(sum.contains("<sum>3</sum>"), sum); //$NON-NLS-1$
			String other = post(link.getHttpPort(), envelope("<add><a>4</a><b>4</b></add>")); //$NON-NLS-1$
			assertTrue(other.contains("<error>unknown</error>"), other); //$NON-NLS-1$
			// The WSDL in the stub details must contain a colon followed by the link's HTTP port.
			// For port 5000, for example, it must contain ":5000".
			assertTrue(link.getStubDetails(stub).getWSDL().contains(":" + link.getHttpPort()), link.getStubDetails(stub).getWSDL()); //$NON-NLS-1$

			link.removeStub(stub);
			// Once the stub is removed, the server lists no stub at all.
			assertTrue(StubServerCommandManager.getStubs(link).isEmpty());
		} finally {
			// Runs even when an assertion fails, so the server is shut down and the project
			// deleted. The STOPPED state is checked after this block.
			link.shutdownStubServer();
			project.delete(true, null);
		}
		assertEquals(StubServerState.STOPPED, link.getState());
	}

	private static StubResponse response(String body) throws Exception {
		StubResponse response = StubsFactory.eINSTANCE.createStubResponse();
		response.setName("response"); //$NON-NLS-1$
		response.setReturned(message(MessageFactory.eINSTANCE.createResponse(), body));
		return response;
	}

	@SuppressWarnings("unchecked")
	private static <M extends Message> M message(M message, String body) throws Exception {
		XmlContent content = MessageFactory.eINSTANCE.createXmlContent();
		content.setXmlElement(SerializationUtil.deserialize(envelope(body)));
		message.getContents().add(content);
		return message;
	}

	private static String envelope(String body) {
		return "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"><soapenv:Body>" + body //$NON-NLS-1$
				+ "</soapenv:Body></soapenv:Envelope>"; //$NON-NLS-1$
	}

	private static int freePort() throws Exception {
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	/**
	 * Posts to /Calc on the loopback address with an empty quoted SOAPAction.
	 */
	private static String post(int port, String xml) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/Calc").openConnection(); //$NON-NLS-1$ //$NON-NLS-2$
		// A 10 s read timeout makes a silent server fail the test instead of blocking it.
		c.setReadTimeout(10000);
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "text/xml; charset=utf-8"); //$NON-NLS-1$ //$NON-NLS-2$
		c.setRequestProperty("SOAPAction", "\"\""); //$NON-NLS-1$ //$NON-NLS-2$
		try (OutputStream out = c.getOutputStream()) {
			out.write(xml.getBytes(StandardCharsets.UTF_8));
		}
		// HttpURLConnection's getInputStream throws for status 400 and above. Reading the error
		// stream then returns the body, such as a SOAP fault, as text.
		try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
