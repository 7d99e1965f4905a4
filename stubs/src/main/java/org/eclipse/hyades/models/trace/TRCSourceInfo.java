// Stand-in for the Hyades/TPTP trace model (org.eclipse.hyades.models.trace.TRCSourceInfo): the source a trace was made from (its location).
package org.eclipse.hyades.models.trace;

import org.eclipse.emf.ecore.EObject;

public interface TRCSourceInfo extends EObject {
	String getLocation();

	void setLocation(String location);
}
