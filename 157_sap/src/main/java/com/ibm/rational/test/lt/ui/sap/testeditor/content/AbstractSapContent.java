/*
 * Supplies child lists for tree content: SAP model elements return their own element list, and any
 * other parent is handled by the base provider.
 */
package com.ibm.rational.test.lt.ui.sap.testeditor.content;

import com.ibm.rational.common.test.editor.framework.extensions.ExtContentProvider;
import com.ibm.rational.test.lt.core.sap.models.elements.SapModelElement;

import java.util.List;

public class AbstractSapContent extends ExtContentProvider {

	@SuppressWarnings("rawtypes")
	@Override
	public List getChildrenAsList(Object parent) {
		if(parent instanceof SapModelElement) {
			SapModelElement elt = (SapModelElement)parent;
			// The model's list is returned itself, not a copy.
			return elt.getElements();
		}
		return super.getChildrenAsList(parent);
	}
}
