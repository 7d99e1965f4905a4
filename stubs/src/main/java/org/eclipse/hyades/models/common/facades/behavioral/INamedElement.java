// Stand-in for the Hyades/TPTP facade of a named model element (name, description, id).
package org.eclipse.hyades.models.common.facades.behavioral;

public interface INamedElement {
	String getName();

	void setName(String name);

	String getDescription();

	void setDescription(String description);

	String getId();

	void setId(String id);
}
