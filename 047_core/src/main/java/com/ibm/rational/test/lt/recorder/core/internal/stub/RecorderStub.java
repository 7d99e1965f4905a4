/*
 * Relays a recorder's lifecycle between the local session context and a delegate running on a
 * remote node. Calls from the session (start, stop, pause, resume) become RecorderCommands sent
 * through protectedInvoke, and events coming back (captured packets, pause, resume, stop) become
 * context callbacks. The started and stopped flags together decide whether a disconnection must be
 * reported to the context as a failed stop. The context is read by creation and event handling, so
 * initialize must have set it first.
 */
package com.ibm.rational.test.lt.recorder.core.internal.stub;

import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;
import com.ibm.rational.test.lt.recorder.core.extensibility.IRecorderContext;
import com.ibm.rational.test.lt.recorder.core.extensibility.IRecorderDelegate;
import com.ibm.rational.test.lt.recorder.core.internal.RecorderPlugin;
import com.ibm.rational.test.lt.recorder.core.internal.deploy.RemoteNode;
import com.ibm.rational.test.lt.recorder.core.internal.remote.Command;
import com.ibm.rational.test.lt.recorder.core.internal.remote.Event;
import com.ibm.rational.test.lt.recorder.core.internal.remote.commands.CreateRecorderCommand;
import com.ibm.rational.test.lt.recorder.core.internal.remote.commands.RecorderCommand;
import com.ibm.rational.test.lt.recorder.core.internal.remote.events.PacketCapturedEvent;
import com.ibm.rational.test.lt.recorder.core.internal.remote.events.RecorderEvent;

public class RecorderStub extends RecordingComponentStub<IRecorderContext> implements IRecorderDelegate {

	private boolean started; // the start of the delegate was requested. => If remote loss, we must notify that recorder stopped.
	private boolean stopped; // the remote delegate has been stopped.
	
	public RecorderStub(RemoteNode node) {
		super(node);
	}

	/**
	 * Looks up the delegate class name registered for the configuration's type and sends it with
	 * the configuration and unique id; unlike the client stub, no list of recorder ids is passed.
	 */
	@Override
	protected Command getCreateRemoteComponentCommand() throws Exception {
		RecorderConfiguration config = context.getRecorderConfiguration();
		String delegateClass = RecorderPlugin.getInstance().getExtensionRegistry().getRecorderDelegateClass(config.getType());
		return new CreateRecorderCommand(delegateClass, config, context.getComponentUniqueId());
	}

	
	///////////////////////////////////////////////////////////////////////////
	////////// IRecorderDelegate implementation

	public void pause() {
		// Failures from protectedInvoke propagate as they are; unlike start and stop, the stub is
		// not terminated here.
		protectedInvoke(new RecorderCommand.PAUSE());
	}

	public void resume() {
		protectedInvoke(new RecorderCommand.RESUME());
	}

	/**
	 * started is set only after the command returns, so a failed start leaves it false and
	 * disconnected will not report a stop for it.
	 */
	public void start(boolean recordingEnabled) {
		try {
			protectedInvoke(new RecorderCommand.START(recordingEnabled));
		} catch(RuntimeException e) {
			terminated();
			throw e;
		}
		started = true;
	}

	/**
	 * Success does not set stopped; that waits for the STOPPED event from the remote side.
	 */
	public void stop() {
		try {
			protectedInvoke(new RecorderCommand.STOP());
		} catch(RuntimeException e) {
			terminated();
			throw e;
		}
	}
	
	
	///////////////////////////////////////////////////////////////////////////
	///////// AbstractStub implementation

	@Override
	public void eventReceived(Event event) {
		// Captured packets are forwarded to the context one event at a time, in the order events
		// are received.
		if(event instanceof PacketCapturedEvent) {
			PacketCapturedEvent e = (PacketCapturedEvent)event;
			context.packetCaptured(e.getPacket());
		} else if(event instanceof RecorderEvent.PAUSED) {
			context.recorderPaused();
		} else if(event instanceof RecorderEvent.RESUMED) {
			context.recorderResumed();
		} else if(event instanceof RecorderEvent.STOPPED) {
			stopped = true; // no more interactions with the remote stub.
			// stopped is set before the context is told and the stub terminated, so a
			// disconnection afterwards does not report a second, failed stop.
			context.recorderStopped(((RecorderEvent.STOPPED)event).isFailed());
			terminated();
		} else {
			// Anything else, such as a MessageEvent, is handled by the base class.
			super.eventReceived(event);
		}
	}
	
	/**
	 * The base handling runs first; a failure is reported only when start succeeded and no STOPPED
	 * event arrived.
	 */
	@Override
	protected void disconnected() {
		super.disconnected();
		if(started && !stopped) { // the remote recorder was not stopped yet
			context.recorderStopped(true); // notify a failure.
		}
	}
}
