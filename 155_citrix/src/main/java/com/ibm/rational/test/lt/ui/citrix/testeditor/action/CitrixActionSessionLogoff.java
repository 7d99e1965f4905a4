/*
 * Action handler for session logoff elements, accepted under a window or directly in a Citrix
 * test.
 */
package com.ibm.rational.test.lt.ui.citrix.testeditor.action;

import com.ibm.rational.common.test.editor.framework.change.ILocalMoveContext;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixBlock;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixSessionLogoff;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixWindow;

public class CitrixActionSessionLogoff extends AbstractCitrixAction {
	
	public CitrixActionSessionLogoff () {
	}
	
	public CBActionElement createNew(CBActionElement parent) {
		// The logoff is built from the enclosing test's name and the fixed value 1, passed through
		// as is.
		CitrixSessionLogoff logoff = new CitrixSessionLogoff (CitrixBlock.GetTestName (parent), 1);
		return logoff ;
	}
	
	public boolean canMove(CBActionElement element, ILocalMoveContext moveContext) {
		return true ;
	}
	
	
	public boolean isValidParent (CBActionElement parent) {
		return IsValidParent (parent) ;
	}
	
	public static boolean IsValidParent (Object object) {
		// The window climb runs first; only if it fails is the parent itself tested as a Citrix
		// test.
		if (IsValidParent (object, CitrixWindow.class) || CitrixBlock.IsACitrixLTTest (object)) return true ;
		return false ;
	}

	
}
