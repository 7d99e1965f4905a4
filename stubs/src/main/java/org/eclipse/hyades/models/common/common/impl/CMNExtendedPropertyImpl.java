// Stand-in for the Hyades/TPTP common model's extended property implementation (EMF object): the
// name/value pair that the test profile stand-in's factory makes for an event's property.
package org.eclipse.hyades.models.common.common.impl;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.hyades.models.common.common.CMNExtendedProperty;
import org.eclipse.hyades.models.common.testprofile.impl.HyadesEObjectImpl;

public class CMNExtendedPropertyImpl extends HyadesEObjectImpl implements CMNExtendedProperty {
	public CMNExtendedPropertyImpl(EClass eClass) {
		super(eClass);
	}

	public String getName() {
		return (String) get("name"); //$NON-NLS-1$
	}

	public void setName(String name) {
		set("name", name); //$NON-NLS-1$
	}

	public String getValue() {
		return (String) get("value"); //$NON-NLS-1$
	}

	public void setValue(String value) {
		set("value", value); //$NON-NLS-1$
	}

	public String getType() {
		return (String) get("type"); //$NON-NLS-1$
	}

	public void setType(String type) {
		set("type", type); //$NON-NLS-1$
	}
}
