/*
 * Runs recording sessions through RecorderCore against a workspace project named "recordings",
 * after adding a remote test recorder and its packet type to the extension registry at run time.
 * record creates a session on a file of that project, starts it and waits until it is running.
 * readBack reloads a finished file and collects one string per packet. Because capture is
 * asynchronous, the tests poll with waitFor before they stop a session and before they read it
 * back. The tests cover local annotations, the connection packet tester, a remote agent, a
 * passphrase-encrypted file and the annotation server socket.
 */
package com.ibm.rational.test.lt.recorder.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.lt.recorder.core.annotations.IRecorderAnnotationPacket;
import com.ibm.rational.test.lt.recorder.core.annotations.RecorderAnnotation;
import com.ibm.rational.test.lt.recorder.core.config.PacketTesterConfiguration;
import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;
import com.ibm.rational.test.lt.recorder.core.config.RecordingSessionConfiguration;
import com.ibm.rational.test.lt.recorder.core.encrypt.PassphraseBasedEncryption;
import com.ibm.rational.test.lt.recorder.core.io.IPacketInputStream;
import com.ibm.rational.test.lt.recorder.core.io.IPacketOutputStream;
import com.ibm.rational.test.lt.recorder.core.message.AnnotationMessage;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.core.packet.RecorderAnnotationPacket;
import com.ibm.rational.test.lt.recorder.core.packet.connection.ICloseConnectionPacket;
import com.ibm.rational.test.lt.recorder.core.packet.connection.IConnectionPacket;
import com.ibm.rational.test.lt.recorder.core.packet.connection.IOpenConnectionPacket;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSessionProducer;
import com.ibm.rational.test.lt.recorder.core.session.RecordingSessionState;
import com.ibm.rational.test.lt.recorder.core.tester.PacketTesterContext;

import java.io.ByteArrayInputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.ContributorFactoryOSGi;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;
import org.osgi.framework.FrameworkUtil;

/**
 * Recording sessions through the recorder core, inside the program: packets written to a recording
 * file and read back, captured in the workbench (the core's annotation recorder) and by a remote
 * recording agent in a child process (the test recorder type RemoteTestRecorder, which runs only
 * remotely).
 */
@Tag("eclipse")
class RecorderCoreTest {

	/**
	 * Recorder type id of the remote tests; it corresponds to the extension id remoteTestRecorder
	 * declared in EXTENSIONS.
	 */
	static final String REMOTE_RECORDER = "program.remoteTestRecorder";
	/**
	 * Declares a recorder whose delegate is RemoteTestRecorder, with localAllowed false and its
	 * Launcher as remote launcher, and a recorder packet type whose id is the one carried by the
	 * recorder's Line packets.
	 */
	static final String EXTENSIONS = "<plugin>"
			+ "<extension id=\"remoteTestRecorder\" name=\"Remote test recorder\" point=\"com.ibm.rational.test.lt.recorder.core.recorder\">"
			+ "<recorder delegate=\"" + RemoteTestRecorder.class.getName() + "\" localAllowed=\"false\""
			+ " remoteLauncher=\"" + RemoteTestRecorder.Launcher.class.getName() + "\"/></extension>"
			+ "<extension point=\"com.ibm.rational.test.lt.recorder.core.recorderPacket\">"
			+ "<recorderPacket id=\"" + RemoteTestRecorder.PACKET_TYPE + "\" name=\"Line\"/></extension>"
			+ "</plugin>";

	static IProject project;

	@BeforeAll
	static void setUp() throws Exception {
		IExtensionRegistry registry = Platform.getExtensionRegistry();
		// getTemporaryUserToken is called by reflection on the registry's runtime class;
		// addContribution needs the token, and its false argument asks for a contribution that is
		// not persisted.
		Object token = registry.getClass().getMethod("getTemporaryUserToken").invoke(registry);
		assertTrue(registry.addContribution(new ByteArrayInputStream(EXTENSIONS.getBytes(StandardCharsets.UTF_8)),
				ContributorFactoryOSGi.createContributor(FrameworkUtil.getBundle(RecorderCoreTest.class)), false,
				"recorder-test", null, token));
		// An existing project is reused; open is still called because an existing project may be
		// closed.
		project = ResourcesPlugin.getWorkspace().getRoot().getProject("recordings");
		if (!project.exists())
			project.create(null);
		project.open(null);
	}

	/**
	 * Polls up to 600 times at 100 ms, about 60 seconds, then checks the condition a last time so
	 * that a timeout fails with the message given in what.
	 */
	static void waitFor(BooleanSupplier condition, String what) throws InterruptedException {
		for (int i = 0; i < 600 && !condition.getAsBoolean(); i++)
			Thread.sleep(100);
		assertTrue(condition.getAsBoolean(), what);
	}

	static IRecordingSession record(String name, RecorderConfiguration recorder) throws Exception {
		RecordingSessionConfiguration config = new RecordingSessionConfiguration();
		// The session path is the file's full workspace path, for example
		// /recordings/local.recsession.
		config.setString(RecordingSessionConfiguration.REC_SESSION_PATH, project.getFile(name).getFullPath().toString());
		config.getRecorderConfigurations().add(recorder);
		IRecordingSession session = RecorderCore.INSTANCE.createRecordingSession(config);
		session.start();
		waitFor(() -> session.getState() == RecordingSessionState.RUNNING, "running");
		return session;
	}

	/** What each packet of the recording gives, read while the recording is open. */
	interface Reading {
		String of(IRecorderPacket packet) throws Exception;
	}

	/**
	 * Loads the session from its file and requires the TERMINATED state, so only finished
	 * recordings can be read; packets are read until readPacket returns null, and the stream is
	 * closed even when a reading throws.
	 */
	static List<String> readBack(IFile file, Reading reading) throws Exception {
		IRecordingSession session = RecorderCore.INSTANCE.loadRecordingSession(file);
		assertEquals(RecordingSessionState.TERMINATED, session.getState());
		List<String> ret = new ArrayList<>();
		IPacketInputStream in = session.getContent();
		try {
			for (IRecorderPacket p = in.readPacket(); p != null; p = in.readPacket())
				ret.add(reading.of(p));
		} finally {
			in.close();
		}
		return ret;
	}

	@Test
	void localSessionWritesAnnotationsAndReadsThemBack() throws Exception {
		IRecordingSession session = record("local.recsession",
				new RecorderConfiguration(RecorderCore.ANNOTATION_RECORDER_TYPE));
		for (int i = 1; i <= 3; i++) {
			RecorderAnnotation comment = new RecorderAnnotation("com.ibm.rational.test.lt.recorder.core.insertComment");
			comment.setString("comment", "note " + i);
			// Each comment goes to the session's first and only recorder, the annotation recorder
			// configured above.
			session.getRecorders().get(0).sendMessage(new AnnotationMessage(comment, 0));
		}
		// Annotations are captured asynchronously, so the count is polled before the session is
		// stopped.
		waitFor(() -> session.getAnnotationCount() == 3, "three annotations captured");
		session.stop();
		waitFor(() -> session.getState() == RecordingSessionState.TERMINATED, "terminated");

		IFile file = project.getFile("local.recsession");
		// The session file and a .recdata file with the same base name are both expected in the
		// project.
		assertTrue(file.exists() && file.getProject().getFile("local.recdata").exists());
		// Annotation indexes start at 0 and follow the order of sending: comment 1 gets 0, comment
		// 3 gets 2.
		assertEquals(List.of("0 note 1", "1 note 2", "2 note 3"), readBack(file, p -> ((IRecorderAnnotationPacket) p).getIndex()
				+ " " + ((IRecorderAnnotationPacket) p).getAnnotation().getString("comment")));
		assertEquals(3, RecorderCore.INSTANCE.loadRecordingSession(file).getAnnotationPackets().size());
	}

	/** Packets of a connection of the test: opened to a host, data, closed. */
	static class Data implements IConnectionPacket {
		private static final long serialVersionUID = 1L;
		final long connection;
		Data(long connection) { this.connection = connection; }
		public long getConnectionId() { return connection; }
		public int getDomainId() { return 0; }
		public String getPacketType() { return "test.connection"; }
		public int getPacketVersion() { return 1; }
		public long getSize() { return 0; }
		public long getStartTimestamp() { return 0; }
		public long getEndTimestamp() { return 0; }
		public short getRecorderId() { return 1; }
	}
	static class Open extends Data implements IOpenConnectionPacket {
		private static final long serialVersionUID = 1L;
		final String host;
		Open(long connection, String host) { super(connection); this.host = host; }
		public String getRemoteHost() { return host; }
		public boolean isIncoming() { return false; }
		/**
		 * Port 80 is the port listed for app.example in the tester's configuration.
		 */
		public int getRemotePort() { return 80; }
	}
	static class Close extends Data implements ICloseConnectionPacket {
		private static final long serialVersionUID = 1L;
		Close(long connection) { super(connection); }
	}

	@Test
	void connectionTesterMatchesConnectionsToItsHostsUntilTheyClose() throws Exception {
		PacketTesterConfiguration config = new PacketTesterConfiguration(RecorderCore.CONNECTION_PACKET_TESTER_ID);
		// Each remote entry has the form host:port.
		config.setList(RecorderCore.CONNECTION_PACKET_TESTER_REMOTE_PROPERTY, List.of("app.example:80"));
		PacketTesterContext tester = new PacketTesterContext(config);
		// Trace: connection 1 opens to a listed host and matches; connection 2 opens elsewhere and
		// never matches; data on 1 matches until its close, and the close itself still matches.
		assertTrue(tester.evaluate(new Open(1, "app.example")));
		assertFalse(tester.evaluate(new Open(2, "other.example")));
		assertTrue(tester.evaluate(new Data(1)));
		assertFalse(tester.evaluate(new Data(2)));
		assertTrue(tester.evaluate(new Close(1)));
		assertFalse(tester.evaluate(new Data(1)));
	}

	@Test
	void remoteAgentCapturesPacketsWithTheirContent() throws Exception {
		RecorderConfiguration recorder = new RecorderConfiguration(REMOTE_RECORDER);
		// RemoteTestRecorder reads count and captures that many Line packets, here four.
		recorder.setInteger("count", 4);
		IRecordingSession session = record("remote.recsession", recorder);
		// The statistics count the packets captured by the agent, which appear only after the
		// child process has sent them.
		waitFor(() -> session.getStatistics().packetCount() == 4, "four packets captured");
		session.stop();
		waitFor(() -> session.getState() == RecordingSessionState.TERMINATED, "terminated");

		// Each packet carries recorder id 1, and its text is read from the attachment while
		// readBack holds the content stream open.
		assertEquals(List.of("1 packet 1", "1 packet 2", "1 packet 3", "1 packet 4"), readBack(project.getFile("remote.recsession"),
				p -> p.getRecorderId() + " " + ((RemoteTestRecorder.Line) p).text()));
	}

	@Test
	void encryptedRecordingIsLockedUntilUnlockedWithItsPassphrase() throws Exception {
		IFile file = project.getFile("encrypted.recsession");
		// The producer writes straight into the file with an encryption set up from the
		// passphrase; no running session is involved.
		IRecordingSessionProducer producer = RecorderCore.INSTANCE.createRecordingSessionProducer(file, 0, 1000000000L,
				new PassphraseBasedEncryption("secret"));
		IPacketOutputStream writer = producer.getPacketWriter();
		String big = "x".repeat(1500000); // more than one block of the cipher stream
		for (String text : new String[] { "first", big, "last" }) {
			RecorderAnnotation comment = new RecorderAnnotation("com.ibm.rational.test.lt.recorder.core.insertComment");
			comment.setString("comment", text);
			writer.writePacket(new RecorderAnnotationPacket(comment, 1, 1, (short) 1, 0));
		}
		// Closing the writer completes the file, which loadRecordingSession needs before it can
		// read it.
		writer.close();

		IRecordingSession session = RecorderCore.INSTANCE.loadRecordingSession(file);
		assertEquals(RecordingSessionState.LOCKED, session.getState());
		// A wrong passphrase throws nothing; the session simply stays LOCKED.
		session.unlock(new PassphraseBasedEncryption("wrong"));
		assertEquals(RecordingSessionState.LOCKED, session.getState());
		session.unlock(new PassphraseBasedEncryption("secret"));
		// Once unlocked, the session is a finished recording whose content can be read.
		assertEquals(RecordingSessionState.TERMINATED, session.getState());
		List<String> comments = new ArrayList<>();
		IPacketInputStream in = session.getContent();
		for (IRecorderPacket p = in.readPacket(); p != null; p = in.readPacket())
			comments.add(((IRecorderAnnotationPacket) p).getAnnotation().getString("comment"));
		in.close();
		assertEquals(List.of("first", big, "last"), comments);
	}

	@Test
	void annotationServerRecordsTheCommentSubmittedToItsPort() throws Exception {
		RecorderConfiguration annotations = new RecorderConfiguration(RecorderCore.ANNOTATION_RECORDER_TYPE);
		// With the server enabled, the recorder publishes its listening port as a property, read
		// below.
		annotations.setBoolean(RecorderCore.ANNOTATION_SERVER_ENABLED, true);
		IRecordingSession session = record("server.recsession", annotations);
		int port = (Integer) session.getRecorders().get(0).getProperty(RecorderCore.ANNOTATION_SERVER_PORT);
		try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), port)) {
			socket.getOutputStream().write(3); // the code of comments
			// The UTF-8 bytes of the comment text follow the code byte.
			socket.getOutputStream().write("from a script".getBytes(StandardCharsets.UTF_8));
		}
		waitFor(() -> session.getAnnotationCount() == 1, "comment captured");
		session.stop();
		waitFor(() -> session.getState() == RecordingSessionState.TERMINATED, "terminated");
		assertEquals(List.of("from a script"), readBack(project.getFile("server.recsession"),
				p -> ((IRecorderAnnotationPacket) p).getAnnotation().getString("comment")));
	}
}
