// Stand-in for the Hyades/TPTP trace model (org.eclipse.hyades.models.trace.TRCProcess): a traced
// process, with its packages, its method invocations and its input/output container.
package org.eclipse.hyades.models.trace;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface TRCProcess extends EObject {
	String getId();
	void setId(String id);
	EList getPackages();
	EList getInvocations();
	TRCInputOutputContainer getInputOutputContainer();
}
