/*
 * Runs SckApiWrapperReceiver from the command line on fixed port 1092 and prints every callback to
 * standard output. The caller thread blocks, polling every 250 ms, until the receiver is no longer
 * alive or fails to start.
 */
package com.ibm.rational.test.lt.recorder.socket.apiwrapper;

public class TestSckApiWrapper implements ISckApiWrapperContext {
	private final boolean showRecordedData = false;
	private boolean stopped;
	public TestSckApiWrapper() {
		// no-op
	}

	public int getReceiverPort() {
		// Fixed port, equal to the default that SckApiWrapperRecorder.init applies.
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
					"RPWF0066E_LAUNCH_AXIS_CLIENT_RECORDER_AGENT_ERROR",	
					e.getMessage());
		}

		// stopped is set only when start fails, so the loop normally runs until the receiver
		// reports that it is no longer alive.
		while (!stopped && proxy.isAlive()) {
			try {
				Thread.sleep(250);// ms
			} catch (InterruptedException e) {
				//nothing to do
			}
		}
	}
	
	public static void main(String[] args) {
		TestSckApiWrapper testClient = new TestSckApiWrapper();
		testClient.run();
	}

	public boolean isStopWhenProcessExits() {
		return true;
	}

	public void receiverStarted(int port) {
		System.out.println("Receiver started");		
	}

	public void receiverStopped(boolean failed) {
		System.out.println("Receiver stopped");
	}
}
