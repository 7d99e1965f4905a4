package com.ibm.rational.test.lt.ui.citrix.testeditor.action;

import com.ibm.rational.common.test.editor.framework.change.ILocalMoveContext;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixScreenshot;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixWindow;

import java.util.List;

/**
 * Action handler for screenshots. Nothing is created here, but existing screenshots can be moved
 * and removed. They are valid only with a window up the parent chain.
 */
public class CitrixActionScreenshot extends AbstractCitrixAction {

	/**
	 * No screenshot element is created by this action: always returns <code>null</code>.
	 */
	public CBActionElement createNew (CBActionElement parent) {
		return null ;
	}

	/**
	 * Define whether the screenshot can be moved.
	 * Return <code>true</code> if the element can be moved.
	 *          <code>false</code> if the element cannot be moved.
	 */
	public boolean canMove(CBActionElement element, ILocalMoveContext moveContext) {
		return true ;
	}
	
	/**
	 * Perform a remove attempt on the selection.
	 * @return <code>true</code> if at least one screenshot was removed.
	 */
	public boolean doRemove(List ssel) {
		return DoRemove (ssel, CitrixScreenshot.class) ;
	}
	
	public boolean isValidParent (CBActionElement parent) {
		return IsValidParent (parent, CitrixWindow.class) ;
	}
}
