// Stand-in for the TPTP agent controller client's process (org.eclipse.tptp.platform.execution.client.core.IProcess):
// a process that the agent controller starts, and its console.
package org.eclipse.tptp.platform.execution.client.core;

public interface IProcess {
	IConsole getConsole();

	void launch() throws Exception;

	/** The console of a process: its output goes to the data processor. */
	interface IConsole {
		void setDataProcessor(IDataProcessor processor);
	}
}
