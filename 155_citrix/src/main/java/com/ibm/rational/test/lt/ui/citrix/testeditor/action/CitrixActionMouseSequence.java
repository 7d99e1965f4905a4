/*
 * Action handler for mouse sequences; createNew always looks up the enclosing window, and a
 * sequence is valid only where the ancestor climb reaches a window.
 */
package com.ibm.rational.test.lt.ui.citrix.testeditor.action;

import com.ibm.rational.common.test.editor.framework.change.ILocalMoveContext;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixBlock;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixMouseSequence;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixWindow;

import java.util.List;

public class CitrixActionMouseSequence extends AbstractCitrixAction {
	
	public CitrixActionMouseSequence () {
	}
	
	public CBActionElement createNew (CBActionElement parent) {
		CitrixMouseSequence cms = new CitrixMouseSequence () ;
		// Requires to be sure the parent is a window, as it is possible to create the mouse
		// sequence under a mouse sequence
		CitrixWindow wpar = CitrixBlock.GetParentWindow (parent) ;
		// wpar is set without a null check, unlike in the recorded-events and synch-screenshot
		// actions.
		cms.setParentWindow(wpar) ;
		return cms ;
	}
	
	public boolean canMove(CBActionElement element, ILocalMoveContext moveContext) {
		return true ;
	}

	public boolean doRemove(List ssel) {
		return DoRemove (ssel, CitrixMouseSequence.class) ;
	}
	
	public boolean isValidParent (CBActionElement parent) {
		return IsValidParent (parent) ;
	}
	
	public static boolean IsValidParent (Object object) {
		// Only a window is named as an allowed ancestor, unlike the mouse action, which also
		// accepts a mouse sequence.
		return IsValidParent (object, CitrixWindow.class) ;
	}


	
}
