// Stand-in for the TPTP agent controller's command (org.eclipse.tptp.platform.execution.util.ICommandFragment):
// a command sent to an agent, with the ids of its sender and of its context.
package org.eclipse.tptp.platform.execution.util;

public interface ICommandFragment {
	long getSource();

	long getContext();
}
