// Stand-in for the TPTP agent controller's command element (org.eclipse.tptp.platform.execution.util.ICommandElement):
// a command or answer received from an agent.
package org.eclipse.tptp.platform.execution.util;

public interface ICommandElement {
}
