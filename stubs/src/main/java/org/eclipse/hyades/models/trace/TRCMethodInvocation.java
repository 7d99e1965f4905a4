// Stand-in for the Hyades/TPTP trace model (org.eclipse.hyades.models.trace.TRCMethodInvocation): an invocation of a traced method by a process.
package org.eclipse.hyades.models.trace;

import org.eclipse.emf.ecore.EObject;

public interface TRCMethodInvocation extends EObject {
	TRCMethod getMethod();
	void setMethod(TRCMethod method);
	void setProcess(TRCProcess process);
}
