/*
 * Action handler for text-input elements, created under the enclosing window and valid only where
 * the ancestor climb reaches a window.
 */
package com.ibm.rational.test.lt.ui.citrix.testeditor.action;

import com.ibm.rational.common.test.editor.framework.change.ILocalMoveContext;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixBlock;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixText;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixWindow;

import java.util.List;

public class CitrixActionText extends AbstractCitrixAction {
	
	public CitrixActionText () {
	}
	
	public CBActionElement createNew(CBActionElement parent) {
		CitrixText txt = new CitrixText ();
		CitrixWindow wpar = CitrixBlock.GetParentWindow (parent) ;
		// wpar is set without a null check.
		txt.setParentWindow(wpar) ;
		// New text elements start with recorded time disabled, as keyboard elements completed by
		// NewActionKeyboard do.
		txt.setRecordedTimeEnabled(false) ;
		return txt ;
	}
	
	public boolean canMove(CBActionElement element, ILocalMoveContext moveContext) {
		return true ;
	}
	
	public boolean doRemove(List ssel) {
		return DoRemove (ssel, CitrixText.class) ;
	}
	
	public boolean isValidParent (CBActionElement parent) {
		return IsValidParent (parent) ;
	}
	
	public static boolean IsValidParent (Object object) {
		// Same single allowed ancestor as the keyboard and mouse-sequence actions.
		return IsValidParent (object, CitrixWindow.class) ;
	}
	
}
