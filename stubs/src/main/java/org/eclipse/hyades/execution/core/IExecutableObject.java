// Stand-in for the Hyades/TPTP execution framework's executable object: what an executor runs (a
// process), set up by a test type's executable object adapter before the run.
package org.eclipse.hyades.execution.core;

public interface IExecutableObject {
}
