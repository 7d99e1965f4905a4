// Stand-in for the Hyades/TPTP agent controller custom command: a command string that passes
// between the workbench and an agent.
package org.eclipse.hyades.internal.execution.local.common;

public class CustomCommand {
	private String data;

	public CustomCommand() {
	}

	public CustomCommand(String data) {
		this.data = data;
	}

	public String getData() { return data; }
	public void setData(String data) { this.data = data; }
}
