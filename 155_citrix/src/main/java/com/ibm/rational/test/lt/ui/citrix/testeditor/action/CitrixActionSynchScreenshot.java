/*
 * Action handler for synchronization screenshots, which need a window both to be built and to be
 * placed.
 */
package com.ibm.rational.test.lt.ui.citrix.testeditor.action;

import com.ibm.rational.common.test.editor.framework.change.ILocalMoveContext;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixBlock;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixSynchScreenshot;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixWindow;

import java.util.List;

/**
 * Action handler for the Synch Screenshot element.
 *
 */
public class CitrixActionSynchScreenshot extends AbstractCitrixAction {
	
	public CitrixActionSynchScreenshot () {
	}
	
	public CBActionElement createNew(CBActionElement parent) {
		CitrixSynchScreenshot scr = null ;
		// A window parent is used directly; otherwise the enclosing window is looked up, and if
		// none is found createNew returns null instead of an element.
		if (parent instanceof CitrixWindow) {
			scr = new CitrixSynchScreenshot ((CitrixWindow) parent) ;
		}
		else {
			CitrixWindow window = CitrixBlock.GetParentWindow (parent) ;
			if (window != null)
				scr = new CitrixSynchScreenshot (window) ;
		}
		return scr ;
	}
	
	public boolean canMove(CBActionElement element, ILocalMoveContext moveContext) {
		return true ;
	}

	public boolean doRemove(List ssel) {
		return DoRemove (ssel, CitrixSynchScreenshot.class) ;
	}
	
	public boolean isValidParent (CBActionElement parent) {
		// Passes a window as the only allowed ancestor, with no static wrapper like the other
		// actions have.
		return IsValidParent (parent, CitrixWindow.class) ;
	}

}
