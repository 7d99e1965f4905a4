/*
 * Hosts a recorder delegate inside the remote recording agent, mapping pause, resume, start and
 * stop commands onto the delegate and sending its callbacks back as recorder events. Captured
 * packets travel the same event path as status changes, each wrapped in a PacketCapturedEvent.
 * Property and message handling come from the shared component host, which performInvocation falls
 * back to for any command it does not recognize.
 */
package com.ibm.rational.test.lt.recorder.core.internal.remote.session;

import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;
import com.ibm.rational.test.lt.recorder.core.extensibility.IRecorderContext;
import com.ibm.rational.test.lt.recorder.core.extensibility.IRecorderDelegate;
import com.ibm.rational.test.lt.recorder.core.extensibility.IRecorderMonitor;
import com.ibm.rational.test.lt.recorder.core.extensibility.UnsupportedPropertyException;
import com.ibm.rational.test.lt.recorder.core.internal.remote.Command;
import com.ibm.rational.test.lt.recorder.core.internal.remote.Event;
import com.ibm.rational.test.lt.recorder.core.internal.remote.agent.RemoteRecordingAgent;
import com.ibm.rational.test.lt.recorder.core.internal.remote.commands.RecorderCommand;
import com.ibm.rational.test.lt.recorder.core.internal.remote.events.PacketCapturedEvent;
import com.ibm.rational.test.lt.recorder.core.internal.remote.events.RecorderEvent;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;

public class RecorderHost extends RecordingComponentHost<IRecorderDelegate> implements IRecorderContext {

	private final RecorderConfiguration config;

	/**
	 * The delegate is initialized only after config is stored, so getRecorderConfiguration already
	 * works inside initialize.
	 */
	public RecorderHost(RemoteRecordingAgent agent, int id, IRecorderDelegate delegate, RecorderConfiguration config, short recorderId) throws Exception {
		super(agent, id, delegate, recorderId);
		this.config = config;
		delegate.initialize(this);
	}

	@Override
	protected Event performInvocation(Command request) throws UnsupportedPropertyException {
		if (request instanceof RecorderCommand.PAUSE) {
			delegate.pause();
			return null;
		} else if (request instanceof RecorderCommand.RESUME) {
			delegate.resume();
			return null;
		} else if (request instanceof RecorderCommand.START) {
			delegate.start(((RecorderCommand.START)request).isRecordingEnabled());
			return null;
		} else if (request instanceof RecorderCommand.STOP) {
			delegate.stop();
			return null;
		} else {
			return super.performInvocation(request);
		}
	}

	@Override
	public RecorderConfiguration getRecorderConfiguration() {
		return config;
	}

	@Override
	public void packetCaptured(IRecorderPacket packet) {
		event(new PacketCapturedEvent(packet));
	}

	@Override
	public void recorderPaused() {
		event(new RecorderEvent.PAUSED());
	}

	@Override
	public void recorderResumed() {
		event(new RecorderEvent.RESUMED());
	}

	@Override
	public void recorderStopped(boolean failed) {
		event(new RecorderEvent.STOPPED(failed));
	}

	@Override
	public void registerMonitor(IRecorderMonitor monitor) {
		throw new UnsupportedOperationException("RecorderMonitor are supported only for locally deployed recorders");
	}

}
