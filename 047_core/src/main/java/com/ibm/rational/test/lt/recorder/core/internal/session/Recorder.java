/*
 * Runs one configured recorder on behalf of a recording session and keeps a RecorderState for it.
 * The constructor builds the name and pause support from the configuration, has the session's
 * deploy manager create the delegate, initializes it, and registers the recorder with the session
 * last. The start, stop, pause and resume commands each go through exec, check the current state,
 * and then call the delegate. The delegate reports back through recorderPaused, recorderResumed,
 * recorderStopped and packetCaptured, which move the state on, dispatch annotations and pass
 * packets to the session and then to listeners.
 */
package com.ibm.rational.test.lt.recorder.core.internal.session;

import com.ibm.rational.test.lt.recorder.core.RecorderCore;
import com.ibm.rational.test.lt.recorder.core.annotations.RecorderAnnotation;
import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;
import com.ibm.rational.test.lt.recorder.core.extensibility.DelegateInitializeException;
import com.ibm.rational.test.lt.recorder.core.extensibility.IRecorderContext;
import com.ibm.rational.test.lt.recorder.core.extensibility.IRecorderDelegate;
import com.ibm.rational.test.lt.recorder.core.extensibility.IRecorderMonitor;
import com.ibm.rational.test.lt.recorder.core.extensibility.IRecordingComponentDelegate;
import com.ibm.rational.test.lt.recorder.core.internal.RecorderMessages;
import com.ibm.rational.test.lt.recorder.core.message.AnnotationMessage;
import com.ibm.rational.test.lt.recorder.core.message.Message;
import com.ibm.rational.test.lt.recorder.core.packet.IPacketAttachment;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.core.session.IRecorder;
import com.ibm.rational.test.lt.recorder.core.session.IRecorderListener;
import com.ibm.rational.test.lt.recorder.core.session.RecorderState;

import org.eclipse.core.runtime.CoreException;

public class Recorder
		extends DelegaterComponent<RecorderState, IRecorderListener>
		implements IRecorderContext, IRecorder
{
	protected final String name;
	protected final RecorderConfiguration configuration;
	protected final IRecorderDelegate delegate;
	protected final boolean isPauseSupported;
	/**
	 * Set to true when the delegate's start or stop call throws, and otherwise copied from the
	 * flag the delegate passes to recorderStopped.
	 */
	private boolean failed; // Whether this recorder terminated in error

	public Recorder(RecordingSession session, RecorderConfiguration configuration)
			throws CoreException
	{
		super(session);
		this.configuration=configuration;
		this.name=computeName();
		// Pause support is looked up in the extension registry by recorder type, not read from the
		// configuration's own settings.
		isPauseSupported = RecorderCore.INSTANCE.getExtensionRegistry().isRecorderPauseSupported(configuration.getType());
		this.delegate=session.getDeployManager().createRecorderDelegate(this);
		// Any failure in initialize becomes a CoreException thrown before the session.addRecorder
		// line below, so a recorder whose delegate fails to initialize is never added to the
		// session.
		try {
			delegate.initialize(this);
		}
		catch (DelegateInitializeException e) {
			throw new CoreException(getDelegateInitializeProblem(e));
		}
		catch (Throwable e) {
			throw new CoreException(getDelegateInitializeInternalErrorStatus(e));
		}
		session.addRecorder(this);
	}

	private String computeName() throws CoreException {
		return RecordingSessionFactory.computeRecorderName(configuration,session.getActualConfiguration());
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	protected RecorderState getInitialState() {
		return RecorderState.INITIAL;
	}

	@Override
	public void start() {
		exec(new Runnable() {
			public void run() {
				// A repeated start in STARTING, RECORDING or PAUSED is ignored, and STOPPING or
				// TERMINATED reject it, so only INITIAL reaches the code below.
				switch (getState()) {
				case STARTING:
				case RECORDING:
				case PAUSED:
					// nothing to do
					return;
				case STOPPING:
				case TERMINATED:
					throw new IllegalStateException();
				case INITIAL:
				}

				// The state only goes to STARTING here; RECORDING is reached later, when the
				// delegate calls recorderResumed.
				transitionToState(RecorderState.STARTING);
				startDelegate();
			}
		});
	}

	protected void startDelegate() {
		checkThread();
		try {
			// The delegate is told to be active at startup unless the configuration sets
			// recorderActiveOnStartup to false; a missing key counts as true.
			delegate.start(isRecorderActiveUponStart());
		}
		catch (Throwable t) {
			reportDelegateProblem(RecorderMessages.RECORDER_START_COMMAND,RecorderMessages.RECORDER_EXECUTION_CANCELLED,t);
			failed = true;
			terminated();
		}
	}

	private boolean isRecorderActiveUponStart() {
		return configuration.getBoolean("recorderActiveOnStartup", true);
	}

	@Override
    public void stop() {
		exec(new Runnable() {
			public void run() {
				// Stop does nothing before start or once stopping has begun; from STARTING,
				// RECORDING or PAUSED it moves to STOPPING, and TERMINATED waits for
				// recorderStopped.
				switch (getState()) {
				case INITIAL:
				case STOPPING:
				case TERMINATED:
					// nothing to do
					return;
				}

				transitionToState(RecorderState.STOPPING);
				stopDelegate();
			}
		});
	}

	private void stopDelegate() {
		try {
			delegate.stop();
		}
		catch (Throwable t) {
			reportDelegateProblem(RecorderMessages.RECORDER_STOP_COMMAND,RecorderMessages.RECORDER_TERMINATION_ASSUMED,t);
			failed = true;
			terminated();
		}
	}

	@Override
	public void pause() {
		exec(new Runnable() {
			public void run() {
				// Pause is accepted only in RECORDING or PAUSED, and it does not change the state
				// itself; PAUSED is set only when the delegate calls recorderPaused.
				switch (getState()) {
				case INITIAL:
				case STARTING:
				case STOPPING:
				case TERMINATED:
					throw new IllegalStateException();
				case RECORDING:
				case PAUSED:
				}

				pauseDelegate();
			}
		});
	}

	private void pauseDelegate() {
		try {
			delegate.pause();
		}
		catch (Throwable t) {
			reportDelegateProblem(RecorderMessages.RECORDER_PAUSE_COMMAND,null,t);
		}
	}

	@Override
	public void resume() {
		exec(new Runnable() {
			public void run() {
				switch (getState()) {
				case INITIAL:
				case STARTING:
				case STOPPING:
				case TERMINATED:
					throw new IllegalStateException();
				case RECORDING:
				case PAUSED:
				}

				resumeDelegate();
			}
		});
	}

	private void resumeDelegate() {
		try {
			delegate.resume();
		}
		catch (Throwable t) {
			reportDelegateProblem(RecorderMessages.RECORDER_RESUME_COMMAND,null,t);
		}
	}

	private void notifyPacket(IRecorderPacket packet) {
		// Each listener gets its own try block, so a listener that throws is logged and the rest
		// are still notified.
		for (IRecorderListener l : listeners) {
			try {
				l.packetCaptured(this,packet);
			}
			catch (Throwable t) {
				getLog().logError(t);
			}
		}
	}

	public RecorderConfiguration getRecorderConfiguration() {
		return configuration;
	}

	public void recorderPaused() {
		exec(new Runnable() {
			public void run() {
				// The delegate reporting a pause in STARTING or RECORDING dispatches a
				// resumed=false annotation before entering PAUSED; in PAUSED or STOPPING the
				// report is ignored.
				switch (getState()) {
				case INITIAL:
				case TERMINATED:
					reportDelegateUnexpectedEvent("paused");
					break;

				case STARTING:
				case RECORDING:
					syncDispatchMessage(
							new AnnotationMessage(
									createRecorderStateChangeAnnotation(false),
									0L));
					transitionToState(RecorderState.PAUSED);
					break;

				case PAUSED:
				case STOPPING:
					// nothing to do
				}
			}
		});
	}

	/**
	 * Builds the recordingState annotation that marks a pause (resumed=false) or a resume
	 * (resumed=true), tagged with this component's unique id.
	 */
	private RecorderAnnotation createRecorderStateChangeAnnotation(boolean resumed) {
		RecorderAnnotation ret = new RecorderAnnotation("com.ibm.rational.test.lt.recorder.core.recordingState");
		ret.setBoolean("resumed", resumed);
		ret.setInteger("recorderId", getComponentUniqueId());
		return ret;
	}

	public void recorderResumed() {
		exec(new Runnable() {
			public void run() {
				switch (getState()) {
				case INITIAL:
				case TERMINATED:
					reportDelegateUnexpectedEvent("resumed");
					break;

				// Leaving STARTING is the normal end of start-up and adds no annotation, while
				// leaving PAUSED dispatches a resumed=true annotation first.
				case STARTING:
					transitionToState(RecorderState.RECORDING);
					break;

				case PAUSED:
					syncDispatchMessage(
							new AnnotationMessage(
									createRecorderStateChangeAnnotation(true),
									0L));
					transitionToState(RecorderState.RECORDING);
					break;

				case RECORDING:
				case STOPPING:
				}
			}
		});
	}

	public void recorderStopped(boolean failed) {
		exec(new Runnable() {
			public void run() {
				switch (getState()) {
				case INITIAL:
				case TERMINATED:
					reportDelegateUnexpectedEvent("stopped");
					break;

				case STARTING:
				case RECORDING:
				case PAUSED:
				case STOPPING:
					// Qualified with Recorder.this because the parameter named failed hides the
					// field.
					Recorder.this.failed = failed;
					terminated();
				}
			}
		});
	}

	protected void terminated() {
		transitionToState(RecorderState.TERMINATED);
	}

	@Override
	public IPacketAttachment createPacketAttachment() {
		return session.createPacketAttachment();
	}

	public void packetCaptured(IRecorderPacket packet) {
		// This check sits outside the try block, so a late packet throws to the delegate instead
		// of being logged.
		if (getState() == RecorderState.TERMINATED) {
			throw new IllegalStateException("Packet capture notification after STOP event"); //$NON-NLS-1$
		}

		try {
			// The session receives the packet before the listeners do, and an error from either
			// step is logged rather than thrown.
			session.packetCaptured(packet);
			notifyPacket(packet);
		}
		catch (Throwable t) {
			getLog().logError(t);
		}
	}

	@Override
	public String getType() {
		return configuration.getType();
	}

	public boolean isFailed() {
		return failed;
	}

	@Override
	protected IRecordingComponentDelegate getDelegate() {
		return delegate;
	}

	@Override
	protected boolean matches(Message.Destination destination) {
		// Only messages addressed to RECORDERS are delivered to this component.
		if (destination==Message.Destination.RECORDERS)
			return true;

		return false;
	}

	public void registerMonitor(IRecorderMonitor monitor) {
		// The monitor is initialized with a context bound to this recorder.
		RecorderMonitorContext context = new RecorderMonitorContext(this,monitor);
		monitor.initialize(context);
	}

	public boolean isPauseSupported() {
		return isPauseSupported;
	}

}
