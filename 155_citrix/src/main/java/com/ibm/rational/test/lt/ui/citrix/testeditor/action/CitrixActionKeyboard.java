/*
 * Action handler for keyboard elements: creation binds the new element to the window found from
 * the insertion parent, removal goes through the shared DoRemove, and placement is valid only
 * under a window.
 */
package com.ibm.rational.test.lt.ui.citrix.testeditor.action;

import com.ibm.rational.common.test.editor.framework.change.ILocalMoveContext;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixBlock;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixKeyboard;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixWindow;

import java.util.List;

public class CitrixActionKeyboard extends AbstractCitrixAction {
	
	public CitrixActionKeyboard () {
	}
	
	public CBActionElement createNew(CBActionElement parent) {
		CitrixKeyboard ckb = new CitrixKeyboard ();
		ckb.setParentWindow(CitrixBlock.GetParentWindow (parent)) ;
		return ckb ;
	}
	
	public boolean canMove(CBActionElement element, ILocalMoveContext moveContext) {
		return true ;
	}

	public boolean doRemove(List ssel) {
		return DoRemove (ssel, CitrixKeyboard.class) ;
	}
	
	public boolean isValidParent (CBActionElement parent) {
		return IsValidParent (parent) ;
	}
	
	/**
	 * Only a window is an allowed ancestor; the climb returns false at the first element that is
	 * not a loop, transaction, container, if, weighted block or random selector.
	 */
	public static boolean IsValidParent (Object object) {
		return IsValidParent (object, CitrixWindow.class) ;
	}
	
}
