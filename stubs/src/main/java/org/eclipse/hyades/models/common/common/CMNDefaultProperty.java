// Stand-in for the Hyades/TPTP common model's default property (EMF object): a named, typed value
// that an execution event carries.
package org.eclipse.hyades.models.common.common;

import org.eclipse.emf.ecore.EObject;

public interface CMNDefaultProperty extends EObject {
	String getName();

	void setName(String name);

	String getType();

	void setType(String type);

	String getValue();

	void setValue(String value);
}
