// Stand-in for the Hyades/TPTP statistical model's descriptor: a named folder or counter of a run's counter tree (EMF object).
package org.eclipse.hyades.model.statistical;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface SDDescriptor extends EObject {
	String getId();

	void setId(String id);

	String getName();

	void setName(String name);

	String getDescription();

	void setDescription(String description);

	SDDescriptor getParent();

	/** Sets the parent and adds this descriptor to the parent's children. */
	void setParent(SDDescriptor parent);

	EList<SDDescriptor> getChildren();
}
