/*
 * Content provider for SAP events: only compound events show children, and for those and for
 * non-event parents the inherited lookup is used.
 */
package com.ibm.rational.test.lt.ui.sap.testeditor.content;

import com.ibm.rational.test.lt.core.sap.models.elements.SapEvent;

import java.util.Collections;
import java.util.List;

public class SapContentEvent extends AbstractSapContent {
	
	@Override
	public boolean hasChildren(Object element) {
		if(element instanceof SapEvent) {
			// A non-compound event reports no children even if its model holds elements.
			return ((SapEvent)element).isSapCompoundEvent();
		}
		return super.hasChildren(element);
	}
	
	@SuppressWarnings("rawtypes")
	@Override
	public List getChildrenAsList(Object parent) {
		if(parent instanceof SapEvent) {
			if(!((SapEvent)parent).isSapCompoundEvent()) {
				// Kept in step with hasChildren, so a non-compound event never shows children.
				return Collections.EMPTY_LIST; 
			}
		}
		return super.getChildrenAsList(parent);
	}

}
