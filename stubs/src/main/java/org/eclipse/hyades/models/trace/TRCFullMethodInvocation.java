// Stand-in for the Hyades/TPTP trace model (org.eclipse.hyades.models.trace.TRCFullMethodInvocation):
// an invocation whose entry and exit are both traced.
package org.eclipse.hyades.models.trace;

public interface TRCFullMethodInvocation extends TRCMethodInvocation {
}
