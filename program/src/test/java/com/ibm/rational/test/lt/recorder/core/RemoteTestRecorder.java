/*
 * Recorder delegate that the remote agent runs for the tests. start announces the start, reads
 * "count" from the recorder configuration and captures that many Line packets, each with an
 * attachment holding "packet N" in UTF-8. Launcher puts the program's and the tests' compiled
 * classes and jars on the agent's class path. stop, pause and resume only report the matching
 * state.
 */
package com.ibm.rational.test.lt.recorder.core;

import com.ibm.rational.test.lt.recorder.core.deploy.FileEntry;
import com.ibm.rational.test.lt.recorder.core.deploy.IRemoteLauncher;
import com.ibm.rational.test.lt.recorder.core.deploy.IVirtualMachine;
import com.ibm.rational.test.lt.recorder.core.extensibility.BaseRecorderDelegate;
import com.ibm.rational.test.lt.recorder.core.packet.IPacketAttachment;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.core.property.AbstractTypedConfiguration;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

/**
 * A recorder type for the tests, run by a remote recording agent: on start it captures as many
 * packets as its configuration's "count", each holding the line "packet N" as attachment.
 */
public class RemoteTestRecorder extends BaseRecorderDelegate {

	/**
	 * Same id as the recorderPacket declared for the recorder in the test extensions.
	 */
	public static final String PACKET_TYPE = "test.line";

	public static class Line implements IRecorderPacket {
		private static final long serialVersionUID = 1L;
		private final long timestamp;
		private final short recorderId;
		/**
		 * The packet carries no text of its own; its content lives only in this attachment.
		 */
		final IPacketAttachment content;

		Line(long timestamp, short recorderId, IPacketAttachment content) {
			this.timestamp = timestamp;
			this.recorderId = recorderId;
			this.content = content;
		}
		public String getPacketType() { return PACKET_TYPE; }
		public int getPacketVersion() { return 1; }
		public long getSize() { return 0; }
		public long getStartTimestamp() { return timestamp; }
		public long getEndTimestamp() { return timestamp; }
		public short getRecorderId() { return recorderId; }
		/**
		 * Reads the whole attachment and decodes it as UTF-8, for example "packet 3".
		 */
		public String text() throws IOException {
			return new String(content.createInputStream().readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** The agent's class path as the README command gives it: the program's classes and jars, and the tests'. */
	public static class Launcher implements IRemoteLauncher {
		public void setup(IVirtualMachine vm, AbstractTypedConfiguration config) {
			Path target = Path.of("target").toAbsolutePath();
			vm.addClasspathEntry(new FileEntry(target.resolve("classes").toFile()));
			vm.addClasspathEntry(new FileEntry(target.resolve("lib/*").toFile()));
			vm.addClasspathEntry(new FileEntry(target.resolve("test-classes").toFile()));
		}
	}

	public void start(boolean recordingEnabled) {
		// The start is reported before any packet is captured.
		sendStarted(recordingEnabled);
		// Without "count" the default 0 captures no packet.
		int count = getContext().getRecorderConfiguration().getInteger("count", 0);
		for (int i = 1; i <= count; i++) {
			IPacketAttachment content = getContext().createPacketAttachment();
			// The try block closes the attachment's stream before the packet that refers to it is
			// captured.
			try (OutputStream out = content.getOutputStream()) {
				out.write(("packet " + i).getBytes(StandardCharsets.UTF_8));
			} catch (IOException e) {
				// A failed write is logged, and the packet is still captured with whatever the
				// attachment holds.
				getContext().getLog().logError(e);
			}
			// Timestamp and recorder id come from the context; the remote test reads the id back
			// as 1.
			getContext().packetCaptured(new Line(getContext().currentTime(), getContext().getComponentUniqueId(), content));
		}
	}

	public void stop() {
		sendStopped(false);
	}

	public void pause() {
		sendPaused();
	}

	public void resume() {
		sendResumed();
	}
}
