/*
 * Remote recorder agent that receives call data through an SckApiWrapperReceiver and sends each
 * one to the data processor as a serialized payload message. init must parse the configuration
 * string before run is called. run starts a ControlThread, which launches the receiver and waits
 * until a stop is requested or the receiver thread dies, then sends the completion notification.
 * Commands 1 and 2, and a bad port, set the shared volatile stopped flag that both threads poll.
 */
package com.ibm.rational.test.lt.recorder.socket.apiwrapper;

import com.ibm.rational.test.lt.recorder.socket.core.SckPacketFactory;
import com.ibm.rational.test.lt.trace.PayloadMsg;
import com.ibm.rational.test.lt.trace.Utilities;

import java.io.IOException;

import org.eclipse.hyades.execution.recorder.remote.RecorderAgent;
import org.eclipse.hyades.internal.execution.recorder.remote.RecorderAgentController;
import org.eclipse.hyades.internal.execution.recorder.remote.RecorderHandleCommandException;

public class SckApiWrapperRecorder extends RecorderAgent implements
		ISckApiWrapperContext {

	private static final String SPACE_SEPARATOR = " ";

	private int receiverPort;
	private volatile boolean stopped;
	private int connectionNb;
	private SckApiWrapperReceiver receiver;
	private ControlThread controlThread;
	private boolean stopWhenProcessExits;
	private String protocolName = "Socket";

	/**
	 * If stopped is already set, for example after init aborted, this skips the receiver and only
	 * sends the completion notification.
	 */
	public class ControlThread extends Thread {

		public void run() {
			if (!stopped) {
				try {
					receiver = new SckApiWrapperReceiver(SckApiWrapperRecorder.this);
					receiver.start();
				} catch (Exception e) {
					stopped = true;
					sendTranslatableControlMessage("RPWF0066E_LAUNCH_AXIS_CLIENT_RECORDER_AGENT_ERROR", SckApiWrapperReceiver.getMessage(e));
				}

				// Polls every 250 ms and ignores interrupts, so only the flag or the receiver
				// thread's end can finish the wait.
				while (!stopped && receiver.isAlive()) {
					try {
						Thread.sleep(250);
					} catch (InterruptedException e) {
					}
				}
			}
			// Sent on every path, including when the receiver was never started.
			getAgentController().sendCompleteNotification();
		}
	}

	public Thread run() {
		if (!stopped) {
			sendTranslatableControlMessage("SckApiWrapperRecorder.STARTING");
		}

		controlThread = new ControlThread();
		controlThread.start();
		// Readiness is reported as soon as the control thread starts, before the receiver has
		// bound its port.
		this.setIsReady(true);
		return controlThread;
	}

	public void sendTranslatableControlMessage(String msg) {
		sendControlMessageToDataProcessor("recorder.UI.Translate " + msg);
	}

	public void sendTranslatableControlMessage(String msg, String param) {
		sendControlMessageToDataProcessor("recorder.UI.Translate " + msg + "#"
				+ param);
	}

	public void record(byte[] socketData) {
		try {
			// connectionNb numbers each call data. It is incremented only after a successful send,
			// so a failed send reuses the same number for the next one.
			PayloadMsg msg = SckPacketFactory.createCallData(connectionNb, socketData, protocolName);
			byte[] ba = Utilities.serializeMsg(msg);
			super.sendByteDataToDataProcessor(ba, 0, ba.length);
			connectionNb++;
		} catch (IOException e) {
			sendTranslatableControlMessage("SckApiWrapperRecorder.INTERNAL_IO_EXCEPTION", SckApiWrapperReceiver.getMessage(e));
		}
	}

	/**
	 * Expects "<KEY>value" pairs. For example,
	 * "<SCK_API_AGENT_PORT>2000<SCK_API_TERMINATE_ON_EXIT>true" splits on '<' into "",
	 * "SCK_API_AGENT_PORT>2000" and "SCK_API_TERMINATE_ON_EXIT>true". The empty part is skipped,
	 * and each remaining part splits on '>' into a key and a value. Unknown keys are ignored. The
	 * port defaults to 1092, and stopWhenProcessExits stays false unless it is set here.
	 */
	public boolean init(String configString) {
		receiverPort = 1092;
		connectionNb = 0;
		stopped = false;

		String[] configParams = configString.split("<");
		for (int i = 0; configParams != null && i < configParams.length; i++) {
			if (configParams[i] == null || configParams[i].length() == 0)
				continue;
			String[] configPair = configParams[i].split(">");
			if (configPair == null)
				continue;
			// "KEY>" splits into one element, because split drops trailing empty strings, so an
			// empty value is reported as a bad parameter and skipped.
			if (configPair.length != 2) {
				sendTranslatableControlMessage("SckApiWrapperRecorder.BAD_CONFIG_PARAMETER", configParams[i]);
				continue;
			}
			if (configPair[0].equals("SCK_API_AGENT_PORT")) {
				try {
					receiverPort = Integer.parseInt(configPair[1]);
				} catch (NumberFormatException e) {
					sendTranslatableControlMessage("SckApiWrapperRecorder.PORT_NOT_A_NUMBER", configPair[1]);
					// A non-numeric port sets stopped, so the control thread never starts the
					// receiver.
					abortRecording();
					return false;
				}
			}
			if (configPair[0].equals("SCK_API_TERMINATE_ON_EXIT")) {
				stopWhenProcessExits = Boolean.parseBoolean(configPair[1]);
			}
			if (configPair[0].equals("SCK_API_PROTOCOL_NAME")) {
				protocolName = configPair[1];
			}
		}
		return true;
	}

	private void abortRecording() {
		stopped = true;
		sendTranslatableControlMessage("SckApiWrapperRecorder.ABORT");
	}

	public boolean handleCommand(int commandID, String commandData)
			throws RecorderHandleCommandException {
		// 1: stop recording, 2: abort recording
		if (commandID == 1) {
			stopped = true;
			return true;
		} else if (commandID == 2) {
			abortRecording();
			return true;
		}
		return false;
	}

	private RecorderAgentController getAgentController() {
		return controller;
	}

	public boolean isStopped() {
		return stopped;
	}

	public int getReceiverPort() {
		return receiverPort;
	}
	

	public boolean isStopWhenProcessExits() {
		return stopWhenProcessExits;
	}

	/**
	 * Left empty, so the agent keeps its configured receiverPort even when the receiver binds
	 * elsewhere.
	 */
	public void receiverStarted(int port) {
		
	}

	public void receiverStopped(boolean error) {
		
	}

}
