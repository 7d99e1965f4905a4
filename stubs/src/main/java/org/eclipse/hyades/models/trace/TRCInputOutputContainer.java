// Stand-in for the Hyades/TPTP trace model (org.eclipse.hyades.models.trace.TRCInputOutputContainer): the values passed to the invocations of a process, by invocation.
package org.eclipse.hyades.models.trace;

import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EObject;

public interface TRCInputOutputContainer extends EObject {
	EMap getEntries();
	void setProcess(TRCProcess process);
}
