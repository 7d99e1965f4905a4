/*
 * Tests how recordings pass between the recorder proxy plug-in and the recorder core, using real
 * recording sessions in a workspace project. The first test writes packets in the classes of the
 * HTTP recorder's common core, reads the session back, and expects the proxy plug-in's packet
 * classes with the same connection ids and times. It then filters those packets with a
 * ConnectionIdTester. The second test records a client certificate as a resource packet and passes
 * it to DigitalCertificateTestgenHelper through a hand-made generator context. It then checks the
 * copied key store and the certificate the helper adds to a generated test. Both tests share the
 * project opened once in setUp.
 */
package com.ibm.rational.test.lt.recorder.proxy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.lt.models.behavior.common.DigitalCertificate;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory;
import com.ibm.rational.test.lt.recorder.core.RecorderCore;
import com.ibm.rational.test.lt.recorder.core.config.PacketTesterConfiguration;
import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;
import com.ibm.rational.test.lt.recorder.core.io.IPacketInputStream;
import com.ibm.rational.test.lt.recorder.core.io.IPacketOutputStream;
import com.ibm.rational.test.lt.recorder.core.packet.IPacketAttachment;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSessionProducer;
import com.ibm.rational.test.lt.recorder.core.tester.PacketTesterContext;
import com.ibm.rational.test.lt.recorder.proxy.options.IProxyOptionDefinitions;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxyClosePacket;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxyConnectedPacket;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxyOpenSimplePacket;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.RecorderResourcePacket;
import com.ibm.rational.test.lt.recorder.proxy.testgen.helpers.DigitalCertificateTestgenHelper;
import com.ibm.rational.test.lt.recorder.proxy.tester.ConnectionIdTester;
import com.ibm.rational.test.lt.testgen.core.testgen.ITestGeneratorContext;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipFile;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * The recorder proxy plug-in's packets through the recorder core: packets of older recordings read
 * back as the proxy's packets, tested by connection; resources recorded with them taken into a
 * generated test.
 */
@Tag("eclipse")
class ProxyPacketsTest {

	/**
	 * The workspace project is created if absent and opened once for all tests; both session files
	 * and the generated folder live in it.
	 */
	static IProject project;

	@BeforeAll
	static void setUp() throws Exception {
		project = ResourcesPlugin.getWorkspace().getRoot().getProject("proxy");
		if (!project.exists())
			project.create(null);
		project.open(null);
	}

	@Test
	void packetsOfOlderRecordingsReadBackAsProxyPacketsOfTheirConnection() throws Exception {
		IFile file = project.getFile("old.recsession");
		IRecordingSessionProducer producer = RecorderCore.INSTANCE.createRecordingSessionProducer(file, 0, 1000000000L);
		IPacketOutputStream writer = producer.getPacketWriter();
		// The open packet is for connection 3 to old.example port 8080 at time 10; it is read back
		// below as a ProxyOpenSimplePacket with those values.
		writer.writePacket(com.ibm.rational.test.lt.recorder.http.common.core.proxydata.impl.OldProxyPackets.open(3, "old.example", 8080, 10));
		com.ibm.rational.test.lt.recorder.http.common.core.internal.proxydata.ProxyClosePacket close =
				new com.ibm.rational.test.lt.recorder.http.common.core.internal.proxydata.ProxyClosePacket(4, (short) 1);
		close.setTime(20);
		writer.writePacket(close); // as the HTTP recorder's common core writes them (version 1)
		// Connection 3 is closed at time 30, after connection 4's close at 20, so the read-back
		// ids run 3, 4, 3.
		writer.writePacket(com.ibm.rational.test.lt.recorder.http.common.core.proxydata.impl.OldProxyPackets.close(3, 30));
		writer.close();

		List<IRecorderPacket> packets = new ArrayList<>();
		IPacketInputStream in = RecorderCore.INSTANCE.loadRecordingSession(file).getContent();
		// readPacket returns null at the end of the session, which ends the loop.
		for (IRecorderPacket p = in.readPacket(); p != null; p = in.readPacket())
			packets.add(p);
		in.close();
		ProxyOpenSimplePacket open = (ProxyOpenSimplePacket) packets.get(0);
		assertEquals("old.example:8080 10", open.getRemoteHost() + ":" + open.getRemotePort() + " " + open.getEndTimestamp());
		// The cast to ProxyConnectedPacket in the mapping fails for any packet that did not come
		// back as a proxy packet, so this line checks both the class and the connection id of all
		// three.
		assertEquals(List.of(3L, 4L, 3L), packets.stream().map(p -> ((ProxyConnectedPacket) p).getConnectionId()).toList());
		assertEquals(20, ((ProxyClosePacket) packets.get(1)).getEndTimestamp());

		PacketTesterConfiguration config = new PacketTesterConfiguration(ConnectionIdTester.ID);
		config.setInteger(ConnectionIdTester.CONNECTION_ID_PROPERTY, 3);
		PacketTesterContext tester = new PacketTesterContext(config);
		// With the tester set to connection 3, only the open and close of connection 3 match; the
		// close of connection 4 is rejected.
		assertEquals(List.of(true, false, true), packets.stream().map(tester::evaluate).toList());
	}

	@Test
	void recordedCertificateIsCopiedAndAttachedToTheGeneratedTest() throws Exception {
		IFolder out = project.getFolder("generated");
		if (!out.exists())
			out.create(true, true, null);
		// The context answers getOutputContainer with the generated folder. Any other call gets a
		// new recorder configuration of the HTTP proxy recorder, whose client certificate list
		// names /gone/certs/client.p12 with the password secret.
		ITestGeneratorContext context = (ITestGeneratorContext) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { ITestGeneratorContext.class }, (proxy, method, args) -> {
					if (method.getName().equals("getOutputContainer"))
						return out;
					RecorderConfiguration recorder = new RecorderConfiguration(RecorderProxyCore.HTTP_PROXY_RECORDER_ID);
					recorder.setObfuscatedList(IProxyOptionDefinitions.sslClientCertificates, List.of("*#*#/gone/certs/client.p12#secret"));
					return recorder; // getRecorderConfiguration
				});
		IRecordingSessionProducer producer = RecorderCore.INSTANCE.createRecordingSessionProducer(project.getFile("cert.recsession"), 0, 1000000000L);
		// The attachment holds the bytes recorded for the certificate; they need not form a real
		// key store for the copy below.
		IPacketAttachment contents = producer.getPacketWriter().createPacketAttachment();
		contents.getOutputStream().write("not really a key store".getBytes(StandardCharsets.UTF_8));
		contents.getOutputStream().close();

		DigitalCertificateTestgenHelper helper = new DigitalCertificateTestgenHelper(context);
		// process returns true for the resource packet whose path matches the configured
		// certificate, and it copies the attachment's contents into the output folder.
		assertTrue(helper.process(new RecorderResourcePacket((short) 1, new File("/gone/certs/client.p12"), contents, 5)));
		producer.getPacketWriter().close();
		IFile copy = out.getFile("client.p12");
		assertTrue(copy.exists());
		// The helper remembers the old recorded path against the location of the copy, which is
		// how the later steps find the new file.
		assertEquals(copy.getLocation().toPortableString(), helper.getOldToNewResources().get("/gone/certs/client.p12"));

		LTTest test = LttestFactory.eINSTANCE.createLTTest("/proxy/generated/cert.testsuite");
		// addClientCertificatesToTest works from what process left behind, so it must run after
		// process.
		helper.addClientCertificatesToTest(test, new NullProgressMonitor());
		DigitalCertificate certificate = test.getResources().getCertificates().get(0);
		// The certificate takes its name from the file, its passphrase from the configured entry,
		// and refers to a .rcs file written next to the copy.
		assertEquals("client.p12 secret /proxy/generated/client.rcs", certificate.getName() + " " + certificate.getPassPhrase() + " "
				+ certificate.getAttachedFile().getPath());
		assertFalse(test.getResources().getAttachedFiles().isEmpty());
		try (ZipFile rcs = new ZipFile(out.getFile("client.rcs").getLocation().toFile())) {
			// The .rcs file is a zip archive holding the key store under its original file name.
			assertTrue(rcs.getEntry("client.p12") != null); // a key store of the certificate, written beside it
		}
	}
}
