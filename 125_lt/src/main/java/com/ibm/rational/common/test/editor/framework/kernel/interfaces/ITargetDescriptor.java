package com.ibm.rational.common.test.editor.framework.kernel.interfaces;

import org.eclipse.jface.viewers.StructuredSelection;

/**
 * Where the editor goes to show something: the primary target is the element selected in the
 * tree, the secondary one the object inside its details (a field's value, a table row ...).
 */
public interface ITargetDescriptor {

	Object getPrimaryTarget();

	void setPrimaryTarget(Object target);

	Object getSecondaryTarget();

	void setSecondaryTarget(Object target);

	/** @return the primary target as the selection of the editor's tree */
	StructuredSelection getPrimaryTargetAsSelection();
}
