/*
 * Stand-alone context for running an SckApiWrapperReceiver from main. It listens on port 1092,
 * prints each message and the size of each call data, and keeps the receiver from stopping except
 * through the process-exit message. run starts the receiver and polls every 250 ms until the
 * thread dies.
 */
package com.ibm.rational.test.lt.recorder.socket.apiwrapper;

/**
 * A test main function that mimics the recorder agent in a simpler environment, as well 
 * as a context implementation for applications that will use SckApiWrapperReceiver
 * 
 *
 */
public class TestSckApiWrapper implements ISckApiWrapperContext {

	private final boolean showRecordedData = false;
	
	/**
	 * Set to true only when starting the receiver throws, so the wait loop otherwise ends only
	 * when the receiver thread dies.
	 */
	private boolean stopped;

	public int getReceiverPort() {
		return 1092;
	}

	public boolean isStopped() {
		return stopped;
	}

	public void record(byte[] callData) {
		System.out.println("Received a call data, size=" + callData.length);
	}

	public void sendTranslatableControlMessage(String msg) {
		System.out.println(msg);
	}

	public void sendTranslatableControlMessage(String msg, String param) {
		System.out.println(msg + " " + param);
	}

	public void sendDebugMessageToDataProcessor(String msg) {
		System.out.println("DEBUG: " + msg);
	}

	private void run() {
		SckApiWrapperReceiver proxy = null;
		stopped = false;

		proxy = new SckApiWrapperReceiver(this);

		try {
			proxy.start();
		} catch (Exception e) {
			stopped = true;
			sendTranslatableControlMessage(
				"RPWF0066E_LAUNCH_AXIS_CLIENT_RECORDER_AGENT_ERROR", e.getMessage());
		}

		while (!stopped && proxy.isAlive()) {
			try {
				Thread.sleep(250);
			} catch (InterruptedException e) {
			}
		}
		
	}

	public static void main(String[] args) {
		TestSckApiWrapper testClient = new TestSckApiWrapper();
		testClient.run();
	}


	@Override
	public boolean isStopWhenProcessExits() {
		// True makes the receiver leave its loop after an exit message, which ends the receiver
		// thread and lets main return.
		return true;
	}
	
	@Override
	public void receiverStarted(int port) {
		System.out.println("Receiver started");
	}
	
	@Override
	public void receiverStopped(boolean error) {
		System.out.println("Receiver stopped");
	}
}
