// Stand-in for the Hyades agent controller's connection to a node (org.eclipse.hyades.internal.execution.local.control.Connection).
package org.eclipse.hyades.internal.execution.local.control;

public interface Connection {
}
