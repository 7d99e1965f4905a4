// Stand-in for the Hyades/TPTP facade of a group of extended properties (name/value pairs), such as
// the properties of an action.
package org.eclipse.hyades.models.common.facades.behavioral;

import java.util.List;

public interface IPropertyGroup {
	/** @return the live list of the properties, in order */
	List<IProperty> getProperties();

	/** @return the first property of that name, or null */
	default IProperty getPropertyByName(String name) {
		for (IProperty p : getProperties())
			if (name.equals(p.getName()))
				return p;
		return null;
	}
}
