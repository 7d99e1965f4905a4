/*
 * Action handler for recorded-event blocks, which may go under a window or directly into a Citrix
 * test and cannot be moved once placed.
 */
package com.ibm.rational.test.lt.ui.citrix.testeditor.action;

import com.ibm.rational.common.test.editor.framework.change.ILocalMoveContext;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixBlock;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixRecordedEvents;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixWindow;

public class CitrixActionRecordedEvents extends AbstractCitrixAction {
	
	public CitrixActionRecordedEvents () {
	}
	
	public CBActionElement createNew(CBActionElement parent) {
		CitrixRecordedEvents cre = new CitrixRecordedEvents () ;
		// A window parent is used as is; otherwise the enclosing window is looked up, and if none
		// is found the new element keeps no parent window.
		if (parent instanceof CitrixWindow) {
			cre.setParentWindow((CitrixWindow) parent) ;
		}
		else {
			CitrixWindow window = CitrixBlock.GetParentWindow (parent) ;
			if (window != null)
				cre.setParentWindow (window) ;
		}
		return cre ;
	}
	
	public boolean canMove(CBActionElement element, ILocalMoveContext moveContext) {
		return false ;
	}

	public boolean isValidParent (CBActionElement parent) {
		return IsValidParent (parent) ;
	}
	
	public static boolean IsValidParent (Object object) {
		
		// The cast assumes object is a CBActionElement; any parent outside a Citrix test is
		// rejected before the window climb runs.
		if (CitrixBlock.IsACitrixLTTest (CitrixBlock.GetLTTest ((CBActionElement) object)) == false) {
			return false ;
		}

		if (IsValidParent (object, CitrixWindow.class) == true) return true ;
		if (CitrixBlock.IsACitrixLTTest (object)) return true ;			
		return false ;
	}

}
