/*
 * Completes a newly created keyboard element: it starts with key press 4, takes modifiers from the
 * nearest earlier keyboard element in the window, and if that one has key press 1 and the element
 * after the insertion point is not a matching key-up, becomes key press 2 with the same key code.
 */
package com.ibm.rational.test.lt.ui.citrix.testeditor.action;

import com.ibm.rational.common.test.editor.framework.change.IAddChangeContext;
import com.ibm.rational.common.test.editor.framework.kernel.actions.NewModelElementAction;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixKeyboard;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixWindow;

public class NewActionKeyboard extends NewModelElementAction {
	@Override
	public CBActionElement createNewModelObject (IAddChangeContext context) {		
		CBActionElement element = super.createNewModelObject(context) ;
		CitrixKeyboard ckb = (CitrixKeyboard) element ;
		ckb.setKeyPress(4) ;		
		CitrixWindow win = ckb.getParentWindow() ;
		int idx = context.insertPosition () ;
		// A negative insert position becomes size - 1; with five elements idx is 4, and the
		// backward scan starts at index 3.
		idx = (idx < 0) ? (win.getElementSize()-1) : idx ;
		// Take the modifiers (and possibly the key) from the closest previous keyboard element
		for (int i = idx -1; i >= 0; i--) {
			Object obj = win.getElement(i) ;
			if (obj instanceof CitrixKeyboard == false) continue ;
			CitrixKeyboard k = (CitrixKeyboard) obj ;
			ckb.setKeyModifiers (k.getKeyModifiers()) ;
			if (k.getKeyPress() == 1) {
				boolean iskeyup = true ;
				if (idx+1 < win.getElementSize()) {
					// Has a next object ?
					Object obj2 = win.getElement(idx+1) ;
					if (obj2 instanceof CitrixKeyboard) {
						CitrixKeyboard k2 = (CitrixKeyboard) obj2 ;
						if (k2.getKeyCode() == k.getKeyCode()
								&& k2.isKeyUp()) {
							iskeyup = false ;
						}
					}
				}
				if (iskeyup) {
					ckb.setKeyPress(2) ;
					ckb.setKeyCode(k.getKeyCode()) ;
				}
			}
			// Only the nearest earlier keyboard element is used; the loop stops after it whatever
			// its key press.
			break ;
		}
		ckb.setRecordedTimeEnabled(false) ;
		return element ;
	}
}
