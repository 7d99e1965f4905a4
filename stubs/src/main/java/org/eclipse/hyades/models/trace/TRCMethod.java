// Stand-in for the Hyades/TPTP trace model (org.eclipse.hyades.models.trace.TRCMethod): a traced method, in its class.
package org.eclipse.hyades.models.trace;

import org.eclipse.emf.ecore.EObject;

public interface TRCMethod extends EObject {
	String getName();
	void setName(String name);
	TRCClass getDefiningClass();
}
