/*
 * Recorder delegate that runs an SckApiWrapperReceiver thread and turns each call data it accepts
 * into a RecorderFragment for the recorder context. initialize must run before start, because it
 * builds the fragment factory and reads the port and the exit-stop flag from the recorder
 * configuration. The receiver thread calls back record, receiverStarted and receiverStopped, and
 * it polls isStopped, which stop sets. pause and resume only change whether record forwards data.
 */
package com.ibm.rational.test.lt.recorder.socket.apiwrapper;

import com.ibm.rational.test.lt.recorder.core.extensibility.BaseRecorderDelegate;
import com.ibm.rational.test.lt.recorder.core.extensibility.DelegateInitializeException;
import com.ibm.rational.test.lt.recorder.core.extensibility.IRecorderContext;
import com.ibm.rational.test.lt.recorder.core.extensibility.UnsupportedPropertyException;
import com.ibm.rational.test.lt.recorder.core.message.UserMessage;
import com.ibm.rational.test.lt.recorder.socket.Activator;
import com.ibm.rational.test.lt.recorder.socket.testgen.RecorderFragment;
import com.ibm.rational.test.lt.recorder.socket.testgen.RecorderFragmentFactory;
import com.ibm.rational.test.lt.recorder.socket.utils.SckApiRecorderTranslator;

public class SckApiRecorderDelegate extends BaseRecorderDelegate implements
		ISckApiWrapperContext {
	
	public static final String ID =  Activator.PLUGIN_ID  +  ".socketRecorder";
	
	private int receiverPort;
	/**
	 * Written by whoever calls stop and read by the receiver thread's accept loop, so volatile
	 * makes the change visible to that thread.
	 */
	private volatile boolean stopped;
	private SckApiWrapperReceiver receiver;
	private boolean recordingEnabled;
	private RecorderFragmentFactory fragmentFactory;
	private boolean stopWhenProcessExits;

	@Override
	public void initialize(IRecorderContext context)
		throws DelegateInitializeException
	{
		super.initialize(context);
		// Reset here so a delegate that is initialized again can be started again.
		stopped = false;
		try {
			fragmentFactory = new RecorderFragmentFactory();
		} 
		catch (Exception e) {
			// Any failure in the factory constructor fails initialization, rather than letting
			// record run later with a null factory.
			throw new DelegateInitializeException(e);
		}
		// Defaults to 0. A server socket on port 0 gets a free port from the system, and
		// receiverStarted then replaces this value with the port actually bound.
		receiverPort = context.getRecorderConfiguration().getInteger(
						"SCK_API_AGENT_PORT", 0);
		stopWhenProcessExits = context.getRecorderConfiguration().getBoolean(
				"SCK_API_TERMINATE_ON_EXIT", true);
	}

	public void start(boolean recordingEnabled) {
		this.recordingEnabled = recordingEnabled;
		// A new receiver is created on each start; it reads getReceiverPort and polls isStopped on
		// this delegate.
		receiver = new SckApiWrapperReceiver(this);
		receiver.start();
	}

	public void stop() {
		// Only sets the flag. The receiver sees it after its next accept returns or times out (the
		// timeout is one second), and then calls receiverStopped, which sends the stopped notice.
		stopped = true;
	}

	public void pause() {
		recordingEnabled = false;
		sendPaused();
	}

	public void resume() {
		recordingEnabled = true;
		sendResumed();
	}

	public void sendTranslatableControlMessage(String msg) {
		getContext().dispatchMessage(new UserMessage(SckApiRecorderTranslator.translateString(msg)));
	}

	public void sendTranslatableControlMessage(String msg, String param) {
		// The parameter follows a '#', so "KEY" with "1092" becomes "KEY#1092" before it is
		// translated.
		msg = msg + "#" + param; //$NON-NLS-1$
		getContext().dispatchMessage(new UserMessage(SckApiRecorderTranslator.translateString(msg)));
	}
	
	public void record(byte[] socketData) {
		
		// While paused, or when started with recording disabled, incoming call data is dropped.
		if (! recordingEnabled) return;
		try {
	        RecorderFragment fragment = fragmentFactory.newRecorderFragment(socketData, getContext().getComponentUniqueId());
	        getContext().packetCaptured(fragment);
		} 
		catch (Exception e) {
			// The failure is logged and not rethrown, so the receiver thread goes on accepting
			// connections.
			getContext().getLog().logError(e);
		}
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
	public void sendDebugMessageToDataProcessor(String msg) {
		getContext().getLog().logDebug(msg);
	}

	public void receiverStarted(int port) {
		// Overwrites the configured port with the bound one. For example, a configured 0 becomes
		// the real port, which getProperty then reports.
		receiverPort = port;
		sendStarted(recordingEnabled);
	}

	public void receiverStopped(boolean error) {
		sendStopped(error);
	}

	@Override
	public Object getProperty(String name) throws UnsupportedPropertyException {
		// Before the receiver binds, this returns the configured port; afterwards it returns the
		// bound port.
		if ("SCK_API_AGENT_PORT".equals(name)) {
			return receiverPort;
		}
		return super.getProperty(name);
	}
}
