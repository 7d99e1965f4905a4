// Stand-in for the Hyades/TPTP trace model (org.eclipse.hyades.models.trace.TRCClass): a traced class, in its package.
package org.eclipse.hyades.models.trace;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface TRCClass extends EObject {
	String getName();
	void setName(String name);
	EList getMethods();
	TRCPackage getPackage();
}
