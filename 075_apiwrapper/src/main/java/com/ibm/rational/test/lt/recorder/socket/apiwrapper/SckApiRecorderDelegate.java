/*
 * Connects a socket receiver to the recorder framework. initialize reads the agent port and the
 * terminate-on-exit flag from the recorder configuration. start builds a SckApiWrapperReceiver
 * with this object as its context, and the receiver reports back through the ISckApiWrapperContext
 * callbacks. Captured bytes become recorder fragments. A single static mode packet follows the
 * first fragment data that contains a return. pause and resume only toggle whether incoming data
 * is recorded.
 */
package com.ibm.rational.test.lt.recorder.socket.apiwrapper;

import com.ibm.rational.test.lt.recorder.core.extensibility.BaseRecorderDelegate;
import com.ibm.rational.test.lt.recorder.core.extensibility.DelegateInitializeException;
import com.ibm.rational.test.lt.recorder.core.extensibility.IRecorderContext;
import com.ibm.rational.test.lt.recorder.core.extensibility.UnsupportedPropertyException;
import com.ibm.rational.test.lt.recorder.core.message.UserMessage;
import com.ibm.rational.test.lt.recorder.socket.internal.packet.SckStaticModePacket;
import com.ibm.rational.test.lt.recorder.socket.testgen.RecorderFragment;
import com.ibm.rational.test.lt.recorder.socket.testgen.RecorderFragmentFactory;
import com.ibm.rational.test.lt.recorder.socket.utils.SckApiRecorderTranslator;

public class SckApiRecorderDelegate extends BaseRecorderDelegate implements ISckApiWrapperContext {
	public static final String ID = "com.ibm.rational.test.lt.recorder.socket.socketRecorder";
	
	/**
	 * Volatile so that a write from stop() is seen by any other thread calling isStopped(); stop()
	 * only sets this flag.
	 */
	private volatile boolean stopped;
	private SckApiWrapperReceiver receiver;
	private int receiverPort;
	private boolean stopWhenProcessExits;
	private boolean recordingEnabled;
	private RecorderFragmentFactory fragmentFactory;
	/**
	 * Set after the first static mode packet is sent and never cleared, not even by initialize, so
	 * each delegate instance issues at most one such packet.
	 */
	private boolean staticPacketIssued = false;
	
	public SckApiRecorderDelegate() {
	}
	
	@Override
	public void initialize(IRecorderContext context) throws DelegateInitializeException {
		super.initialize(context);
		stopped = false;
		try {
			this.fragmentFactory = new RecorderFragmentFactory();
		} catch (Exception e) {
			throw new DelegateInitializeException(e);
		}
		// When the key is absent the port defaults to 0; receiverStarted later overwrites it with
		// the port the receiver reports, and getProperty returns that value.
		this.receiverPort = context.getRecorderConfiguration().getInteger("SCK_API_AGENT_PORT", 0);
		this.stopWhenProcessExits = context.getRecorderConfiguration().getBoolean("SCK_API_TERMINATE_ON_EXIT", true);
	}

	@Override
	public void start(boolean recordingEnabled) {
		this.recordingEnabled = recordingEnabled;
		receiver = new SckApiWrapperReceiver(this);
		receiver.start();
	}

	@Override
	public void stop() {
		stopped = true;
	}

	@Override
	public void pause() {
		recordingEnabled = false;
		sendPaused();
	}

	@Override
	public void resume() {
		recordingEnabled = true;
		sendResumed();
	}

	@Override
	public void sendTranslatableControlMessage(String msg) {
		getContext().dispatchMessage(new UserMessage(SckApiRecorderTranslator.translateString(msg)));
	}

	@Override
	public void sendTranslatableControlMessage(String msg, String param) {
		// Key and parameter are joined with '#', so ("KEY", "x") is translated as "KEY#x".
		getContext().dispatchMessage(new UserMessage(SckApiRecorderTranslator.translateString(msg + "#" + param)));
	}

	@Override
	public void record(byte[] socketData) {
		// Data that arrives while paused, or after start(false), is dropped rather than buffered.
		if (!recordingEnabled)
			return;
		try {
			RecorderFragment fragment = fragmentFactory.newRecorderFragment(socketData, getContext().getComponentUniqueId());
			getContext().packetCaptured(fragment);
			if (!staticPacketIssued && fragmentFactory.containsReturn()) {
				SckStaticModePacket packet = new SckStaticModePacket();
				packet.setTimestamp(getContext().currentTime());
				getContext().packetCaptured(packet);
				staticPacketIssued = true;
			}
		} catch (Exception e) {
			// A failure while building or capturing a fragment is logged and that payload is
			// skipped, so recording goes on.
			getContext().getLog().logError(e);
		}
	}

	@Override
	public boolean isStopped() {
		return stopped;
	}

	@Override
	public int getReceiverPort() {
		return receiverPort;
	}

	@Override
	public boolean isStopWhenProcessExits() {
		return stopWhenProcessExits;
	}

	@Override
	public void sendDebugMessageToDataProcessor(String msg) {
		getContext().getLog().logDebug(msg);
	}

	@Override
	public void receiverStarted(int port) {
		// Any port from the configuration is replaced here, so a configured 0 becomes the real
		// port before the started notice goes out.
		this.receiverPort = port;
		sendStarted(recordingEnabled);
	}

	@Override
	public void receiverStopped(boolean failed) {
		sendStopped(failed);
	}

	@Override
	public Object getProperty(String propertyName) throws UnsupportedPropertyException {
		if ("SCK_API_AGENT_PORT".equals(propertyName))
			return this.receiverPort;
		return super.getProperty(propertyName);
	}

}
