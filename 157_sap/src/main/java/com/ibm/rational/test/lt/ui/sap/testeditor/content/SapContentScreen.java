/*
 * Filters what the tree shows under a SAP screen: only elements of the listed behavior types count
 * as visible, and anything else in the screen's element list is hidden. hasChildren checks for at
 * least one visible element, and getChildrenAsList builds a new list of just the visible ones in
 * model order. Both use the same isVisibleElement test, so a screen reports children only when the
 * list would be non-empty. Parents that are not screens fall through to the inherited content
 * provider for hasChildren.
 */
package com.ibm.rational.test.lt.ui.sap.testeditor.content;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBDelay;
import com.ibm.rational.test.common.models.behavior.CBLoop;
import com.ibm.rational.test.common.models.behavior.CBSyncPoint;
import com.ibm.rational.test.common.models.behavior.CBTransaction;
import com.ibm.rational.test.common.models.behavior.CBVariableAssign;
import com.ibm.rational.test.common.models.behavior.cbdata.Arbitrary;
import com.ibm.rational.test.common.models.behavior.control.CBIf;
import com.ibm.rational.test.common.models.behavior.selectors.CBRandomSelector;
import com.ibm.rational.test.common.models.behavior.variables.CBVarSet;
import com.ibm.rational.test.lt.core.sap.models.elements.SapEvent;
import com.ibm.rational.test.lt.core.sap.models.elements.SapRequest;
import com.ibm.rational.test.lt.core.sap.models.elements.SapScreen;
import com.ibm.rational.test.lt.models.behavior.common.LTComment;
import com.ibm.rational.test.lt.models.behavior.lttest.LTPicture;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public class SapContentScreen extends AbstractSapContent {
	
	@Override
	public List<CBActionElement> getChildrenAsList(Object parent) {
		// Unlike hasChildren, this casts without a type check, so a parent that is not a SapScreen
		// throws ClassCastException.
		SapScreen screen = (SapScreen) parent;
		
		return getVisibleElements(screen);
	}
	
	@Override
	public boolean hasChildren(Object element) {
		// Only screens are filtered; other elements use the inherited rule.
		if(element instanceof SapScreen) {
			SapScreen screen = (SapScreen) element;
			
			return hasVisibleElements(screen);
		}
		return super.hasChildren(element);
	}
	
	/**
	 * To show a new element type under screens, add it here; both hasChildren and
	 * getChildrenAsList pick it up.
	 */
	private boolean isVisibleElement(Object o) {
		// Only these element types are shown as children of a screen
		if( o instanceof SapEvent ||
				o instanceof SapRequest ||
				o instanceof CBTransaction ||
				o instanceof CBIf ||
				o instanceof CBRandomSelector ||
				o instanceof Arbitrary ||
				o instanceof CBDelay ||
				o instanceof CBVariableAssign ||
				o instanceof CBSyncPoint ||
				o instanceof CBLoop ||
				o instanceof LTComment ||
				o instanceof LTPicture ||
				o instanceof CBVarSet ) {
			return true;
		}
		else {
			return false;
		}
	}
	
	/**
	 * Stops at the first visible element, so the cost depends on how early one appears.
	 */
	private boolean hasVisibleElements(SapScreen screen) {
		EList<CBActionElement> elemList = screen.getElements();
		// A null element list counts as having no visible children.
		if (elemList != null) {
			Iterator<CBActionElement> elemIt = elemList.iterator();
			while (elemIt.hasNext()) {
				EObject o = elemIt.next();
				if (isVisibleElement(o)) {
					return true;
				}
			}
		}
		
		return false;
	}
	
	private List<CBActionElement> getVisibleElements(SapScreen screen)
	{
		// A fresh list is built each call, so changing it does not change the model.
		LinkedList<CBActionElement> visibleElemList = new LinkedList<CBActionElement>();
		EList<CBActionElement> elemList = screen.getElements();
		if (elemList != null) {
			for (Iterator iterator = elemList.iterator(); iterator.hasNext();) {
				EObject o = (EObject) iterator.next();
				if (isVisibleElement(o)) {
					// The cast cannot fail because the list is already typed as CBActionElement.
					visibleElemList.add((CBActionElement) o);
					}				
			}
		}
		// Example: a screen holding an event, an unlisted element and a delay yields the event and
		// the delay, in that order.
		return visibleElemList;
	}


}
