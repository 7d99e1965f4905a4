/*
 * Action handler for mouse elements, which may sit either in a window or in a mouse sequence;
 * creation, removal and parent checks all rely on the shared helpers of the base class.
 */
package com.ibm.rational.test.lt.ui.citrix.testeditor.action;

import com.ibm.rational.common.test.editor.framework.change.ILocalMoveContext;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixBlock;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixMouse;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixMouseSequence;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixWindow;

import java.util.List;

public class CitrixActionMouse extends AbstractCitrixAction {
	
	public CitrixActionMouse () {
	}
	
	public CBActionElement createNew (CBActionElement parent) {
		CitrixMouse ms = new CitrixMouse () ;
		// Find the enclosing window or mouse sequence; the parent window is set
		// only when it is a window.
		CBActionElement real_parent = CitrixBlock.GetParentWindowOrMouseSequence(parent) ;
		// When the enclosing element is a mouse sequence, no parent window is set on the new
		// element, and if neither kind is found it is left unset too.
		if (real_parent instanceof CitrixMouseSequence == false) {
			if (real_parent instanceof CitrixWindow) {
				ms.setParentWindow ((CitrixWindow) real_parent) ;
			}
		}
		return ms ;
	}
	
	public boolean canMove(CBActionElement element, ILocalMoveContext moveContext) {
		return true ;
	}

	public boolean doRemove(List ssel) {
		return DoRemove (ssel, CitrixMouse.class) ;
	}
	

	
	public boolean isValidParent (CBActionElement parent) {
		return IsValidParent (parent) ;
	}
	
	public static boolean IsValidParent (Object object) {
		// Two allowed ancestors: the climb succeeds at the first window or mouse sequence it
		// reaches.
		return IsValidParent (object, CitrixWindow.class, CitrixMouseSequence.class) ;
	}
}
