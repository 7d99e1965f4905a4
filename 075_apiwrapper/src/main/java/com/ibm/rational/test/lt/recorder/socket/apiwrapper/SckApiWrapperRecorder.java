/*
 * Runs the socket receiver as a remote recorder agent and forwards each captured call to the data
 * processor as a serialized packet. init parses the configuration and resets state, and it must
 * come before run. run starts a ControlThread that creates the receiver and polls every 250 ms
 * until the stopped flag is set or the receiver is no longer alive. The thread then sends the
 * completion notification. handleCommand and aborts only set the shared volatile stopped flag,
 * which the control thread and the receiver read through isStopped.
 */
package com.ibm.rational.test.lt.recorder.socket.apiwrapper;

import com.ibm.rational.test.lt.recorder.socket.core.SckPacketFactory;
import com.ibm.rational.test.lt.trace.PayloadMsg;
import com.ibm.rational.test.lt.trace.Utilities;

import java.io.IOException;

import org.eclipse.hyades.execution.recorder.remote.RecorderAgent;
import org.eclipse.hyades.internal.execution.recorder.remote.RecorderAgentController;
import org.eclipse.hyades.internal.execution.recorder.remote.RecorderHandleCommandException;

public class SckApiWrapperRecorder extends RecorderAgent implements ISckApiWrapperContext {
	private static final String SPACE_SEPARATOR = " ";
	private volatile boolean stopped;
	private int receiverPort;
	/**
	 * Sequence number for each call-data packet; init sets it to 0, and it advances only after a
	 * packet has been sent without an IOException.
	 */
	private int connectionNb;
	private SckApiWrapperReceiver receiver;
	private ControlThread controlThread;
	private boolean stopWhenProcessExits;
	private String protocolName = "Socket";

	public class ControlThread extends Thread {
		public void run() {
			if (!stopped) {
				try {
					receiver = new SckApiWrapperReceiver(SckApiWrapperRecorder.this);
					receiver.start();
				} catch (Exception e) {
					stopped = true;
					sendTranslatableControlMessage(
							"RPWF0066E_LAUNCH_AXIS_CLIENT_RECORDER_AGENT_ERROR",
							SckApiWrapperReceiver.getMessage(e));
				}

				// stopped is tested first, so after a failed receiver creation above, where
				// receiver may never have been assigned, isAlive is not reached.
				while (!stopped && receiver.isAlive()) {
					try {
						Thread.sleep(250);// ms
					} catch (InterruptedException e) {
						//nothing to do
					}
				}
			}
			
			//notify the execution engine that the recorder has completed
			getAgentController().sendCompleteNotification();
		}
	}

	public SckApiWrapperRecorder() {
		// no-op
	}

	public Thread run() {
		if (!stopped) {
			sendTranslatableControlMessage("SckApiWrapperRecorder.STARTING");
		}

		controlThread = new ControlThread();
		controlThread.start();

		// Readiness is reported as soon as the control thread is started, without waiting for the
		// receiver to bind its port.
		setIsReady(true);

		return controlThread;
	}

	public void sendTranslatableControlMessage(String msg) {
		sendControlMessageToDataProcessor(new StringBuilder("recorder.UI.Translate ").append(msg).toString());
	}

	public void sendTranslatableControlMessage(String msg, String param) {
		sendControlMessageToDataProcessor(new StringBuilder("recorder.UI.Translate ").append(msg).append("#").append(param).toString());
	}

	public void record(byte[] socketData) {
		PayloadMsg msg;
		try {
			msg = SckPacketFactory.createCallData(connectionNb, socketData, protocolName);
			byte[] ba = Utilities.serializeMsg(msg);
			super.sendByteDataToDataProcessor(ba, 0, ba.length);
			connectionNb++;
		} catch (IOException e) {
			sendTranslatableControlMessage("SckApiWrapperRecorder.INTERNAL_IO_EXCEPTION", SckApiWrapperReceiver.getMessage(e));
		}

	}

	public boolean init(String configString) {

		// Defaults set on each init: port 1092, counter 0, not stopped. stopWhenProcessExits is
		// not reset here and starts as false.
		receiverPort = 1092;
		connectionNb = 0;
		stopped = false;

		// Expects "<KEY>value" segments: "<SCK_API_AGENT_PORT>2000<SCK_API_PROTOCOL_NAME>X" splits
		// into "", "SCK_API_AGENT_PORT>2000" and "SCK_API_PROTOCOL_NAME>X", and the leading empty
		// segment is skipped.
		String[] configParams = configString.split("<");

		for (int i = 0; configParams != null && i < configParams.length; i++) {
			if (configParams[i] == null || configParams[i].length() == 0)
				continue;
			String[] configPair = configParams[i].split(">");
			if (configPair != null) {
				// Only key>value with a non-empty value yields two parts; "KEY>" splits to one
				// part and "a>b>c" to three, so both are reported as bad parameters, while unknown
				// keys with two parts are silently ignored.
				switch (configPair.length) {
				case 2:
					if (configPair[0].equals("SCK_API_AGENT_PORT")) {
						try {
							this.receiverPort = Integer.parseInt(configPair[1]);
						} catch (NumberFormatException e) {
							sendTranslatableControlMessage("SckApiWrapperRecorder.PORT_NOT_A_NUMBER", configPair[1]);
							abortRecording();
							// A non-numeric port aborts: stopped is set, so a later run() skips
							// the receiver and only sends the completion notification.
							return false;
						}
					}
					if (configPair[0].equals("SCK_API_TERMINATE_ON_EXIT")) {
						// Any value other than a case-insensitive "true" gives false.
						stopWhenProcessExits = Boolean.parseBoolean(configPair[1]);
					}
					if (configPair[0].equals("SCK_API_PROTOCOL_NAME")) {
						protocolName = configPair[1];
					}
					
					break;
				default:
					sendTranslatableControlMessage(
							"SckApiWrapperRecorder.BAD_CONFIG_PARAMETER", configParams[i]);
					break;
				}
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
		// Command 1 only raises the flag, so the control thread leaves its poll and sends
		// completion; command 2 also sends the abort message; any other ID is reported as not
		// handled.
		if (commandID == 1){ // stop command
			stopped = true;
			return true;
		}
		if (commandID == 2){ //abort recording command : stops everything!
			abortRecording();
			return true;
		}
		return false;
	}

	private RecorderAgentController getAgentController() {
		return (controller);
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

	public void receiverStarted(int port) {
		//do nothing
	}

	public void receiverStopped(boolean failed) {
		//do nothing
	}

}
