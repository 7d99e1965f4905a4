package com.ibm.rational.test.lt.ui.citrix.testeditor.action;

import com.ibm.rational.common.test.editor.framework.extensions.ExtActionHandler;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBElementHost;
import com.ibm.rational.test.common.models.behavior.CBLoop;
import com.ibm.rational.test.common.models.behavior.CBTransaction;
import com.ibm.rational.test.common.models.behavior.control.CBContainer;
import com.ibm.rational.test.common.models.behavior.control.CBIf;
import com.ibm.rational.test.common.models.behavior.selectors.CBRandomSelector;
import com.ibm.rational.test.common.models.behavior.selectors.CBWeightedBlock;
import com.ibm.rational.test.lt.core.citrix.log.Log;
import com.ibm.rational.test.lt.models.behavior.lttest.impl.LTTestImpl;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixBlock;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixMouseSequence;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixOptions;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixTimerEvent;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixWindow;
import com.ibm.rational.test.lt.ui.citrix.UiCitrixPlugin;

import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * Shared base for the Citrix action handlers. It holds the selection checks, the removal of
 * elements from their host, and the parent-chain test that decides where a new element may be
 * inserted.
 */
abstract public class AbstractCitrixAction extends ExtActionHandler {
	
	
	/**
	 * Check whether the selection contains instances of the given class.
	 * 
	 * @param ssel the structured selection of elements.
	 * @return 'true' if an element of the selection is an instance of 'clazz'.
	 */
	public static boolean Contains (IStructuredSelection ssel, Class clazz) {
		// look for instances of the given class within the selection
		for (Iterator iterator = ssel.iterator () ; iterator.hasNext() ;) {
			// Null entries are skipped, so an empty or all-null selection returns false.
			Object obj = iterator.next() ;
			if (obj == null) continue ;
			Class clobj = obj.getClass() ;
			if (clobj == clazz) {
				return true ;
			}
			// Subclasses of clazz match as well, not only the exact class.
			if (clazz.isAssignableFrom (clobj)) {
				return true ;
			}
		}
		return false ;
	}
	
	/**
	 * Removes from their host and from the selection all the elements of the selection
	 * that are instances of the given class.
	 * @param ssel the selection.
	 * @param clazz the class of the elements to remove.
	 * @return 'true' if at least one element was removed.
	 */
	public static boolean DoRemove(List ssel, Class clazz) {
		int removed = 0 ;
		// The loop runs over a copy because matched elements are removed from ssel inside it.
		Object [] elements = ssel.toArray() ;
		for (int i = 0 ; i < elements.length ; i ++) {
			Object elm = elements[i] ;
			if (elm == null) continue ;
			Class clelm = elm.getClass() ;
			boolean e_removed = false ;
			if ((clelm == clazz) || (clazz.isAssignableFrom (clelm))) {
				// A removed timer event frees the response time of its parent
				if (elm instanceof CitrixTimerEvent)
					((CitrixTimerEvent) elm).freesParentResponseTime();
				// A mouse sequence is unlinked and its children are cleared before it is taken out
				// of its host.
				if (elm instanceof CitrixMouseSequence) {
					((CitrixMouseSequence) elm).unlinkPart() ;
					((CitrixMouseSequence) elm).eContents().clear() ;
				}
				if (elm instanceof CitrixWindow) {
					// Unlink the window and unregister it with all its child windows
					CitrixWindow win = (CitrixWindow) elm ;
					// The options are fetched before the window is unlinked. Nested windows are
					// unregistered only when options are found.
					CitrixOptions opt = CitrixBlock.GetCitrixOptions (win) ;
					win.unlinkPart() ;
					if (opt != null) {
						opt.unregisterCitrixWindowByUniqueId (win) ;
						UnlinkPartAndUnregisterWindow (win.getElements(), opt) ;
					}
				}
				// [hack] Must explicitly remove from the host
				if (elm instanceof CBActionElement) {
					CBActionElement cb_elm = (CBActionElement) elm ;
					CBActionElement parent = cb_elm.getParent() ;
					if (parent instanceof CBElementHost) {
						CBElementHost host = (CBElementHost) parent ;
						e_removed = host.getElements().remove(elm) ;
					}
					else {
						Log.log (UiCitrixPlugin.getDefault(), "RPIH0010E_REMOVE_ERROR", parent.getName()) ; //$NON-NLS-1$
					}
				}
				// A matched element that was not taken out of a host ends in an Error, not a false
				// return. This includes an element that is not a CBActionElement. Elements after
				// it in the array are then left untouched.
				if (e_removed == false) {
					throw new Error ("Failed to remove object[" + elm + "] of class " + clazz.getName()) ; //$NON-NLS-1$ //$NON-NLS-2$
				}
				removed ++ ;
				// Only elements that were actually removed leave the selection.
				ssel.remove (elm) ;
			}
		}
		if (removed > 0) {
			return true ;
		}
		return false ;
	}
	
	/**
	 * Walks the whole subtree through eContents, so every nested window is unlinked and
	 * unregistered, not only direct children. A null list is ignored.
	 */
	private static void UnlinkPartAndUnregisterWindow(List list, CitrixOptions opt) {
		if (list == null) return ;
		for (Iterator iterator = list.iterator(); iterator.hasNext();) {
			Object obj = iterator.next();
			if (obj instanceof CitrixWindow) {
				CitrixWindow win = (CitrixWindow) obj ;
				win.unlinkPart() ;
				opt.unregisterCitrixWindowByUniqueId (win) ;
			}
			if (obj instanceof CBActionElement) {
				UnlinkPartAndUnregisterWindow (((CBActionElement) obj).eContents(), opt) ;
			}
		}
	}
	
	/**
	 * @param parent the parent or null.
	 * @param allowed_parent_class the allowed parent class. This method climbs up the parent list.
	 * @return <code>false</code> if the parent is not valid for inserting this component.
	 *         
	 */
	public static boolean IsValidParent (Object parent, Class allowed_parent_class) {
		return IsValidParent (parent, allowed_parent_class, null) ;
	}
	
	/**
	 * @param parent the parent or null.
	 * @param allow_1 the allowed parent class. This method climbs up the parent list.
	 * @param allow_2 an optional other allowed parent class. Set <code>null</code> to ignore.
	 * @return <code>false</code> if the parent is not valid for inserting this component.
	 *         
	 */
	public static boolean IsValidParent (Object parent, Class allow_1, Class allow_2) {
		// A null or non-action parent is never valid.
		if ((parent instanceof CBActionElement) == false) return false ;
		
		// No insertion under an if statement that has a false container
		if (parent instanceof CBIf) {
			CBIf cbif = (CBIf) parent ;
			if (cbif.getFalseContainer() != null)
				return false ;
			// An if without a false container is passed through, and the check continues from its
			// parent. For example, an if directly inside a window accepts a window-only element.
			parent = ((CBActionElement) parent).getParent() ;
		}
		
		// Search through the parent list
		if ((parent instanceof CBRandomSelector)) return false ;
		// Climbs the ancestors, and the first allowed class wins. Loops, transactions, containers,
		// ifs, weighted blocks and random selectors are passed through. Any other ancestor, or
		// reaching the top, gives false.
		for (CBActionElement e = (CBActionElement) parent ; e != null ; e = e.getParent()) {
			Class clazz = e.getClass() ;
			if (allow_1.isAssignableFrom (clazz)) return true ;
			if (allow_2 != null && allow_2.isAssignableFrom (clazz)) return true ;
			if ((e instanceof CBLoop == false) && 
					(e instanceof CBTransaction == false) &&
					(e instanceof CBContainer == false) &&
					(e instanceof CBIf == false) &&
					(e instanceof CBWeightedBlock == false) &&
					(e instanceof CBRandomSelector == false)) 
				return false ;
		}
		return false ;
	}



	/**
	 * A null selection is accepted.
	 */
	public boolean isValidChild (CBActionElement element, String childType) {
		/*
		 * Valid only if all the selected elements have the same parent.
		 */
		IStructuredSelection sel = (IStructuredSelection) getTestEditor().getForm().getMainSection().getTreeView().getSelection() ;
		String id = "";  //$NON-NLS-1$
		if (sel != null) {
			for (Iterator iterator = sel.iterator () ; iterator.hasNext() ;) {
				Object obj = iterator.next() ;
				if (obj == null) continue ;
				if (id != "" && (((CBActionElement) obj).getParent() == null || id != ((CBActionElement) obj).getParent().getId())) return false; //$NON-NLS-1$
				// LTTestImpl entries never become the reference parent id.
				if(!(obj instanceof LTTestImpl)) id = ((CBActionElement) obj).getParent().getId();
			}
			return true;
		} 
		return true; 
	}
}
