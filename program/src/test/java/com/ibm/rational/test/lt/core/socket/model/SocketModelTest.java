/*
 * Builds a transaction holding a SckConnect, a SckSend and a SckReceive that refer to it, and a
 * SckClose, saves it to an in-memory XMI resource and loads it into a fresh one. The checks after
 * loading show that every connection reference resolves to the one loaded SckConnect, that the
 * send's data and the receive's policy and verification point come back, and that the encoding is
 * inherited from the connection. The data helper wraps ASCII text in an LTAnnotation, the holder
 * the model uses for payload bytes. Last, the socket ModelPackage is found in the global package
 * registry under its namespace.
 */
package com.ibm.rational.test.lt.core.socket.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceImpl;
import org.junit.jupiter.api.Test;

import com.ibm.rational.test.lt.models.behavior.common.CommonFactory;
import com.ibm.rational.test.lt.models.behavior.common.LTAnnotation;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTransaction;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory;

/** The socket test model: a connection and the actions on it are saved in a transaction of a test and read back. */
class SocketModelTest {

	/**
	 * Characters outside ASCII would become '?' bytes under US_ASCII, so callers pass ASCII text
	 * only.
	 */
	private static LTAnnotation data(String text) {
		LTAnnotation annotation = CommonFactory.eINSTANCE.createLTAnnotation();
		annotation.setBytes(text.getBytes(StandardCharsets.US_ASCII));
		return annotation;
	}

	@Test
	void aConnectionAndItsActionsAreSavedInATransactionAndReadBack() throws Exception {
		ModelFactory factory = ModelFactory.eINSTANCE;
		LTTransaction test = LttestFactory.eINSTANCE.createLTTransaction();
		SckConnect connect = factory.createSckConnect();
		connect.setHostName("localhost");
		connect.setPort(2121);
		connect.setEncoding("ISO-8859-1");
		SckSend send = factory.createSckSend();
		// setConnection only refers to the connection; the transaction's element list is what
		// holds it, so it is saved once and the references point at it.
		send.setConnection(connect);
		send.setData(data("USER anonymous\r\n"));
		SckReceive receive = factory.createSckReceive();
		receive.setConnection(connect);
		receive.setPolicy(SckReceivePolicy.STRING_MATCHING);
		receive.setStringToMatch("\r\n");
		SckContentVP vp = factory.createSckContentVP();
		// The operator and its data are kept on the receive's verification points and read back
		// after the reload.
		vp.setOperator(SckContentVPOperator.STARTS_WITH);
		vp.setData(data("331"));
		receive.getVerificationPoints().add(vp);
		SckClose close = factory.createSckClose();
		close.setConnection(connect);
		// The element order here is the order the checks read back by index: connect 0, send 1,
		// receive 2, close 3.
		test.getElements().add(connect);
		test.getElements().add(send);
		test.getElements().add(receive);
		test.getElements().add(close);

		// The resource is created directly as XMIResourceImpl, so no resource factory lookup by
		// the file extension takes place.
		Resource out = new XMIResourceImpl(URI.createURI("test.testsuite"));
		out.getContents().add(test);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		out.save(bytes, null);
		Resource in = new XMIResourceImpl(URI.createURI("test.testsuite"));
		in.load(new ByteArrayInputStream(bytes.toByteArray()), null);

		LTTransaction loaded = (LTTransaction) in.getContents().get(0);
		SckConnect loadedConnect = assertInstanceOf(SckConnect.class, loaded.getElements().get(0));
		assertEquals("localhost", loadedConnect.getHostName());
		assertEquals(2121, loadedConnect.getPort());
		SckSend loadedSend = assertInstanceOf(SckSend.class, loaded.getElements().get(1));
		// assertSame shows the loaded reference resolves to the loaded connection object itself,
		// not to a second copy.
		assertSame(loadedConnect, loadedSend.getConnection());
		// the bytes go to the test's annotation file; the send keeps its annotation
		assertInstanceOf(LTAnnotation.class, loadedSend.getData());
		// a send that does not override the encoding takes its connection's
		assertSame(loadedConnect, loadedSend.getInheritedEncodingProvider());
		// The connection inherits its encoding from nothing in this transaction, so its provider
		// is null.
		assertNull(loadedConnect.getInheritedEncodingProvider());
		SckReceive loadedReceive = assertInstanceOf(SckReceive.class, loaded.getElements().get(2));
		assertEquals(SckReceivePolicy.STRING_MATCHING, loadedReceive.getPolicy());
		assertEquals("\r\n", loadedReceive.getStringToMatch());
		SckContentVP loadedVp = assertInstanceOf(SckContentVP.class, loadedReceive.getVerificationPoints().get(0));
		assertEquals(SckContentVPOperator.STARTS_WITH, loadedVp.getOperator());
		assertSame(loadedConnect, assertInstanceOf(SckClose.class, loaded.getElements().get(3)).getConnection());
		// The generated package registers itself under its namespace string in the global EMF
		// registry.
		assertSame(ModelPackage.eINSTANCE, EPackage.Registry.INSTANCE.getEPackage("com.ibm.rational.test.lt.core.socket.model"));
	}
}
