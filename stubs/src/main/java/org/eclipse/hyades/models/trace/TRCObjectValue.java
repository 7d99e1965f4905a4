// Stand-in for the Hyades/TPTP trace model (org.eclipse.hyades.models.trace.TRCObjectValue): a value passed to an invocation, as text.
package org.eclipse.hyades.models.trace;

import org.eclipse.emf.ecore.EObject;

public interface TRCObjectValue extends EObject {
	String getStringValue();
	void setStringValue(String value);
}
