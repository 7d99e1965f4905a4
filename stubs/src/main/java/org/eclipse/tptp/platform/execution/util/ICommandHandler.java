// Stand-in for the TPTP agent controller's command handler (org.eclipse.tptp.platform.execution.util.ICommandHandler):
// receives the commands that an agent sends back.
package org.eclipse.tptp.platform.execution.util;

import org.eclipse.tptp.platform.execution.client.core.INode;

public interface ICommandHandler {
	void incomingCommand(INode node, ICommandElement element);
}
