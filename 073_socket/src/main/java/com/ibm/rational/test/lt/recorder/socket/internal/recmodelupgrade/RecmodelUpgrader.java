/*
 * Converts legacy trace messages into recorder fragments. initializeUpgrade builds the fragment
 * factory, and convertMessage is then called for each message: it parses each payload, rebases its
 * timestamp and writes it out. The first process fragment becomes a client application
 * configuration. completeUpgrade must come last, because it registers the socket recorder and, if
 * a client was found, binds the client to it.
 */
package com.ibm.rational.test.lt.recorder.socket.internal.recmodelupgrade;

import com.ibm.rational.test.lt.recorder.compatibility.upgrade.IMsgUpgrader;
import com.ibm.rational.test.lt.recorder.compatibility.upgrade.IRecModelUpgradeLog;
import com.ibm.rational.test.lt.recorder.core.config.ClientConfiguration;
import com.ibm.rational.test.lt.recorder.core.config.RecorderClientBindingConfiguration;
import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;
import com.ibm.rational.test.lt.recorder.core.config.RecordingSessionConfiguration;
import com.ibm.rational.test.lt.recorder.core.io.IPacketOutputStream;
import com.ibm.rational.test.lt.recorder.socket.Activator;
import com.ibm.rational.test.lt.recorder.socket.LogConstants;
import com.ibm.rational.test.lt.recorder.socket.internal.packet.SckProcessPacket;
import com.ibm.rational.test.lt.recorder.socket.log.Log;
import com.ibm.rational.test.lt.recorder.socket.testgen.RecorderFragment;
import com.ibm.rational.test.lt.recorder.socket.testgen.RecorderFragmentFactory;
import com.ibm.rational.test.lt.trace.Msg;
import com.ibm.rational.test.lt.trace.PayloadMsg;

public class RecmodelUpgrader implements IMsgUpgrader {

	private RecorderFragmentFactory factory;
	/**
	 * -1 means that no nonzero timestamp has been seen yet.
	 */
	private long initialTimestamp = -1, endTimestampSoFar = -1;
	private ClientConfiguration clientConfiguration;

	public void initializeUpgrade(IPacketOutputStream writer, RecordingSessionConfiguration configuration,
			IRecModelUpgradeLog log) {
		try {
			// If construction fails, factory stays null and convertMessage rejects every message.
			this.factory = new RecorderFragmentFactory();
		} catch (Exception e) {
			Log.log(Activator.getDefault(), LogConstants.RPKF0040E_SAX_PARSER_EXCEPTION, e);
		}
	}

	public boolean convertMessage(Msg msg, IPacketOutputStream writer, RecordingSessionConfiguration configuration) {
		if (factory == null)
			return false;
		if (msg instanceof PayloadMsg) {
			PayloadMsg pm = (PayloadMsg) msg;
			try {
				// The recorder id is always 1 for upgraded fragments. The handler converts the
				// legacy millisecond fields into nanoseconds before the fragment is filled.
				RecorderFragment fragment = factory.newRecorderFragment(pm.getBytes(),
						new UpgradeRecorderFragmentHandler(), (short) 1);
				adjustTimestamp(fragment);
				// The fragment is written before the process check, so process packets are also
				// kept in the output.
				writer.writePacket(fragment);

				// the first process packet provides the client application configuration
				if (fragment instanceof SckProcessPacket && clientConfiguration == null) {
					SckProcessPacket spp = (SckProcessPacket) fragment;
					clientConfiguration = new ClientConfiguration("com.ibm.rational.test.lt.recorder.core.application"); //$NON-NLS-1$
					String[] pieces = cutCommandLine(spp.getCommandLine());
					// pieces always has two entries. For example, the command line app -x y gives
					// the path "app" and the arguments "-x y".
					clientConfiguration.setString("path", pieces[0]); //$NON-NLS-1$
					clientConfiguration.setString("arguments", pieces[1]); //$NON-NLS-1$
					clientConfiguration.setString("workingDirectory", spp.getWorkingDirectory()); //$NON-NLS-1$
				}
				return true;
			} catch (Exception e) {
				Log.log(Activator.getDefault(), LogConstants.RPKF0020E_PROCESS_SOCKET_DATA, e);
				return false;
			}
		}
		return false;
	}

	/**
	 * Splits a command line into an executable path and its arguments. For "a b" c, idx is 4, the
	 * path is a b, and the arguments are read from index 6, which skips the closing quote and one
	 * space, giving c. For "a" alone, the length is 3 and idx + 2 is 4, so the arguments are
	 * empty.
	 */
	private String[] cutCommandLine(String commandLine) {
		String[] ret;
		if (commandLine.startsWith("\"")) { //$NON-NLS-1$
			int idx = commandLine.indexOf('\"', 1);
			ret = new String[2];
			ret[0] = commandLine.substring(1, idx);
			if (idx + 2 > commandLine.length()) {
				ret[1] = ""; //$NON-NLS-1$
			} else {
				ret[1] = commandLine.substring(idx + 2);
			}
		} else {
			// The limit of 2 keeps any further spaces inside the arguments.
			ret = commandLine.split(" ", 2); //$NON-NLS-1$
			if (ret.length < 2) {
				// A command with no space, such as app, gives one piece and is padded to app plus
				// empty arguments.
				ret = new String[] { ret.length == 0 ? "" : ret[0], "" }; //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		return ret;
	}

	/**
	 * The first non-zero timestamp becomes the base. A zero timestamp is replaced by the largest
	 * one seen so far. For example, 5000, then 7000, then 0 give 0, 2000 and 2000.
	 */
	private void adjustTimestamp(RecorderFragment fragment) {
		long timestamp = fragment.getTimestamp();
		if (initialTimestamp == -1 && timestamp != 0) {
			initialTimestamp = timestamp;
		}
		if (timestamp != 0) {
			if (timestamp > endTimestampSoFar) {
				endTimestampSoFar = timestamp;
			}
			timestamp -= initialTimestamp;
			fragment.setTimestamp(timestamp);
		} else {
			// If no nonzero timestamp has been seen yet, both fields are still -1, so the result
			// is 0.
			fragment.setTimestamp(endTimestampSoFar - initialTimestamp);
		}
	}

	public void completeUpgrade(IPacketOutputStream writer, RecordingSessionConfiguration configuration) {
		// A recorder configuration is always added, even when no process packet was converted.
		RecorderConfiguration rc = new RecorderConfiguration("com.ibm.rational.test.lt.recorder.socket.socketRecorder");
		configuration.getRecorderConfigurations().add(rc);
		
		// The client and its binding are added only when a process packet set clientConfiguration.
		if(clientConfiguration != null) {
			configuration.getClientConfigurations().add(clientConfiguration);
			configuration.getRecorderClientBindings().add(new RecorderClientBindingConfiguration(clientConfiguration, rc));
		}
	}

	/**
	 * Returns -1 if no converted fragment had a nonzero timestamp.
	 */
	public long getRecordingInitialTime() {
		return initialTimestamp;
	}

}
