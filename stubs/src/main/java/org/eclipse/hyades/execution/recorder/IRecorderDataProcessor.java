// Stand-in for the Hyades/TPTP recorder framework's data processor interface
// (org.eclipse.hyades.execution.recorder.IRecorderDataProcessor): what a recorder's agent sends is
// handed to it, in the workbench, while the recording runs.
package org.eclipse.hyades.execution.recorder;

import java.io.IOException;

public interface IRecorderDataProcessor {
	/** Called before the agent starts, once the recorder's paths are set. */
	void initialize() throws IOException;

	/** The recorded bytes the agent sends, in order. */
	void processData(byte[] data);

	/** A control message of the agent (error codes such as "-1"). */
	void processControlString(String controlString);

	/** A debug message of the agent. */
	void processDebugString(String debugString);

	/** Called once the agent has ended and sent everything. */
	void complete();
}
