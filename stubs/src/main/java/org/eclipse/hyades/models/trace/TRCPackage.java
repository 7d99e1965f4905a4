// Stand-in for the Hyades/TPTP trace model (org.eclipse.hyades.models.trace.TRCPackage): a package of traced classes.
package org.eclipse.hyades.models.trace;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface TRCPackage extends EObject {
	String getName();
	void setName(String name);
	EList getClasses();
}
