// Stand-in for the Hyades/TPTP recorder agent under its internal name (org.eclipse.hyades.internal.
// execution.recorder.remote.RecorderAgent), which the SAP recorder agent extends: the agent of
// org.eclipse.hyades.execution.recorder.remote.RecorderAgent.
package org.eclipse.hyades.internal.execution.recorder.remote;

public abstract class RecorderAgent extends org.eclipse.hyades.execution.recorder.remote.RecorderAgent {
}
