/*
 * Action handler for session login elements, placed at the top of a Citrix test: either directly
 * in the test or inside a transaction whose parent is that test.
 */
package com.ibm.rational.test.lt.ui.citrix.testeditor.action;

import com.ibm.rational.common.test.editor.framework.change.ILocalMoveContext;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBTransaction;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTransaction;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixBlock;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixSessionLogin;

public class CitrixActionSessionLogin extends AbstractCitrixAction {

	public CitrixActionSessionLogin () {
	}
	
	public CBActionElement createNew(CBActionElement parent) {
		// The new login is built from the name of the test that holds the parent.
		CitrixSessionLogin login = new CitrixSessionLogin (CitrixBlock.GetTestName (parent)) ;
		return login ;
	}
	
	public boolean canMove(CBActionElement element, ILocalMoveContext moveContext) {
		return true ;
	}
	
	
	public boolean isValidParent (CBActionElement parent) {
		return IsValidParent (parent) ;
	}
	
	public static boolean IsValidParent (Object object) {
		CBActionElement e = (CBActionElement) object ;
		// Both transaction checks require the transaction's own parent to be the Citrix test, so a
		// transaction nested inside another block fails.
		if (e instanceof LTTransaction && CitrixBlock.IsACitrixLTTest (e.getParent())) return true ;
		if (e instanceof CBTransaction && CitrixBlock.IsACitrixLTTest (e.getParent())) return true ;
		if (CitrixBlock.IsACitrixLTTest (object)) return true ;
		return false ;
	}


}
