// Stand-in for the Hyades/TPTP agent controller custom command, a command that passes between the
// workbench and an agent; the project only names the type.
package org.eclipse.hyades.internal.execution.local.common;

public class CustomCommand {
}
