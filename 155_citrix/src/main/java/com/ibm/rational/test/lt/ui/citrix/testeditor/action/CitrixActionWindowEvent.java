/*
 * Action handler for window events: it never creates one, always allows moving, removes selected
 * events through DoRemove and accepts only a window ancestor.
 */
package com.ibm.rational.test.lt.ui.citrix.testeditor.action;

import com.ibm.rational.common.test.editor.framework.change.ILocalMoveContext;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixWindow;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixWindowEvent;

import java.util.List;

public class CitrixActionWindowEvent extends AbstractCitrixAction {
	

	/**
	 * No window event is created by this action: always returns <code>null</code>.
	 */
	@Override
	public CBActionElement createNew(CBActionElement parent) {
		return null;
	}
	
	@Override
	public boolean canMove(CBActionElement element, ILocalMoveContext moveContext) {
		
		return true ;
	}
	

	
	@Override
	public boolean doRemove (List ssel) {
		return DoRemove (ssel, CitrixWindowEvent.class ) ;
	}

	@Override
	public boolean isValidParent(CBActionElement parent) {
		// Uses the two-argument check directly, so the allowed ancestor is a window and no static
		// helper is exposed.
		return IsValidParent (parent, CitrixWindow.class) ;
	}
}
