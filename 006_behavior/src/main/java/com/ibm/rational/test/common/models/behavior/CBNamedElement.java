package com.ibm.rational.test.common.models.behavior;

import org.eclipse.core.runtime.Platform;
import org.eclipse.emf.ecore.EObject;

public interface CBNamedElement extends EObject {
	String getName();

	void setName(String name);

	String getDescription();

	void setDescription(String description);

	/** @return the unique id of the element, made when first asked for */
	String getId();

	void setId(String id);

	/** @return the id of the element at which a search for references to this element stops */
	String getStopId();

	/**
	 * @return the element as the given type: itself when it is one, else what the platform's
	 *         adapters make of it (null when none)
	 */
	default Object getAdapter(Class<?> adapter) {
		return adapter.isInstance(this) ? this : Platform.getAdapterManager().getAdapter(this, adapter);
	}
}
