/*
 * Forwards recorder lifecycle calls to a recorder component on a remote node and turns the events
 * sent back into calls on the recorder context, including captured packets, pause, resume and stop
 * notices. A failed START or STOP terminates the stub before rethrowing, while pause and resume
 * failures propagate without terminating it. A STOPPED event notifies the context and then
 * terminates the stub. As in the client stub, started and stopped decide whether a disconnect is
 * reported as a failed stop.
 */
package com.ibm.rational.test.lt.recorder.core.internal.stub;

import com.ibm.rational.test.lt.recorder.core.RecorderCore;
import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;
import com.ibm.rational.test.lt.recorder.core.extensibility.IRecorderContext;
import com.ibm.rational.test.lt.recorder.core.extensibility.IRecorderDelegate;
import com.ibm.rational.test.lt.recorder.core.internal.deploy.RemoteNode;
import com.ibm.rational.test.lt.recorder.core.internal.remote.Command;
import com.ibm.rational.test.lt.recorder.core.internal.remote.Event;
import com.ibm.rational.test.lt.recorder.core.internal.remote.commands.CreateRecorderCommand;
import com.ibm.rational.test.lt.recorder.core.internal.remote.commands.RecorderCommand;
import com.ibm.rational.test.lt.recorder.core.internal.remote.events.PacketCapturedEvent;
import com.ibm.rational.test.lt.recorder.core.internal.remote.events.RecorderEvent;

public class RecorderStub extends RecordingComponentStub<IRecorderContext> implements IRecorderDelegate {

	private boolean started, stopped;
	
	public RecorderStub(RemoteNode node) {
		super(node);
	}

	@Override
	protected Command getCreateRemoteComponentCommand() throws Exception {
		RecorderConfiguration config = context.getRecorderConfiguration();
		String delegateClass = RecorderCore.INSTANCE.getExtensionRegistry().getRecorderDelegateClass(config.getType());
		// Unlike the client create command, no ids of other components on the node are sent.
		return new CreateRecorderCommand(delegateClass, config, context.getComponentUniqueId());
	}

	@Override
	public void pause() {
		// Any RuntimeException from protectedInvoke reaches the caller and the stub stays alive.
		protectedInvoke(new RecorderCommand.PAUSE());
	}
	
	@Override
	public void resume() {
		protectedInvoke(new RecorderCommand.RESUME());
	}
	
	@Override
	public void start(boolean recordingEnabled) 
	{
		try {
			protectedInvoke(new RecorderCommand.START(recordingEnabled));
		}
		catch (RuntimeException ex) {
			terminated();
			throw ex;
		}
		// Reached only when START returned without throwing.
		started = true;
	}

	@Override
	public void stop() 
	{
		try {
			protectedInvoke(new RecorderCommand.STOP());
		}
		catch (RuntimeException ex) {
			terminated();
			throw ex;
		}
	}

	@Override
	public void eventReceived(Event event) 
	{
		if (event instanceof PacketCapturedEvent) {
			PacketCapturedEvent e = (PacketCapturedEvent)event;
			context.packetCaptured(e.getPacket());
		}
		else if (event instanceof RecorderEvent.PAUSED) {
			context.recorderPaused();
		}
		else if (event instanceof RecorderEvent.RESUMED) {
			context.recorderResumed();
		}
		else if (event instanceof RecorderEvent.STOPPED) {
			// Set before the context and terminated() run, so the disconnect that follows does not
			// report a second stop.
			stopped = true;
			context.recorderStopped(((RecorderEvent.STOPPED)event).isFailed());
			// The remote recorder has stopped itself, disconnect properly
			terminated();
		}
		else {
			super.eventReceived(event);
		}
	}

	@Override
	protected void disconnected() {
		super.disconnected();
		// Example: START succeeded and no STOPPED event came, so the connection loss is reported
		// as a failed stop.
		if (started && !stopped) {
			context.recorderStopped(true);
		}
	}

}
