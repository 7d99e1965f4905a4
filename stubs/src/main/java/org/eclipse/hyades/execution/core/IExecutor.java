// Stand-in for the Hyades/TPTP execution framework's executor: a run of an executable object.
package org.eclipse.hyades.execution.core;

public interface IExecutor {
}
