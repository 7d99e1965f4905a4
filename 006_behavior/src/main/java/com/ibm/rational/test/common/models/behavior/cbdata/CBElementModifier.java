package com.ibm.rational.test.common.models.behavior.cbdata;

import org.eclipse.emf.ecore.EObject;

public interface CBElementModifier extends EObject {
	/**
	 * The text of the attribute changed at the offset, the old string replaced by the new one: what
	 * the element holds on the attribute after the offset moves by the change in length.
	 */
	void modifyText(String attr, String text, String newString, String oldString, int offset);
}
