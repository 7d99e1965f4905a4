/*
 * Action handler for windows, which this action never creates; it removes them and accepts
 * placement in another window or in a test.
 */
package com.ibm.rational.test.lt.ui.citrix.testeditor.action;

import com.ibm.rational.common.test.editor.framework.change.ILocalMoveContext;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixWindow;

import java.util.List;

public class CitrixActionWindow extends AbstractCitrixAction {
	
	public CitrixActionWindow () {
	}
	
	public CBActionElement createNew(CBActionElement parent) {
		return null ;
	}	
	
	public boolean canMove(CBActionElement element, ILocalMoveContext moveContext) {
		return true ;
	}
	
	public boolean doRemove(List ssel) {
		// Removing a window through DoRemove also unregisters it and its nested windows from the
		// test's Citrix options.
		return DoRemove (ssel, CitrixWindow.class) ;
	}

	public boolean isValidParent (CBActionElement parent) {
		return IsValidParent (parent) ;
	}
	
	public static boolean IsValidParent (Object object) {
		// LTTest as the second allowed class lets top-level windows pass the climb.
		return IsValidParent (object, CitrixWindow.class, LTTest.class) ;
	}

}
