package com.ibm.rational.test.lt.recorder.ui.internal.console;

import com.ibm.rational.test.lt.recorder.core.session.IRecorder;
import com.ibm.rational.test.lt.recorder.ui.RecorderUi;

import org.eclipse.ui.console.IOConsole;

/**
 * Represents an executable recorder console.
 */
public class ExecutableRecorderConsole extends IOConsole {
	/**
	 * The console's name and image are taken from this recorder once, at construction.
	 */
	private final IRecorder recorder;

	/**
	 * Constructor.
	 *
	 * @param recorder - the recorder that owns the console.
	 */
	public ExecutableRecorderConsole(final IRecorder recorder) {
		super(recorder.getName(), RecorderUi.getImageDescriptor(recorder));
		this.recorder = recorder;
	}

	/**
	 * Returns the recorder owning the console.
	 *
	 * @return the recorder.
	 */
	public IRecorder getRecorder() {
		return recorder;
	}
}
