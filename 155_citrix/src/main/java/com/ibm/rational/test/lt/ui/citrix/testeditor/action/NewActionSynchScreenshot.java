/*
 * Creates a synchronization screenshot inside a window, sets a fixed value for hash slot 0, sizes
 * the screenshot 200 by 100 and centres it in its parent window.
 */
package com.ibm.rational.test.lt.ui.citrix.testeditor.action;

import com.ibm.rational.common.test.editor.framework.change.IAddChangeContext;
import com.ibm.rational.common.test.editor.framework.kernel.actions.NewModelElementAction;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixSynchScreenshot;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixWindow;

public class NewActionSynchScreenshot  extends NewModelElementAction{

	@Override
	public CBActionElement createNewModelObject(
			IAddChangeContext context) {
		CitrixSynchScreenshot scr = (CitrixSynchScreenshot)super.createNewModelObject(context);
		// A null result from the superclass is returned before any field is set.
		if (scr==null){
			return null;
		}
		scr.setSynchronisationItemHashCode(0,"00000000000000000000000000000000");
		//Ponerlo en medio
		CitrixWindow winParent = scr.getParentWindow();
		scr.setWidth(200);
		scr.setHeight(100);
		// A window at x 100 with width 800 gives 100 + (800 - 200) / 2 = 400. A window narrower
		// than 200 puts the screenshot left of the window's edge.
		scr.setPosX(winParent.getPosX()+ (winParent.getWidth()-scr.getWidth())/2);
		scr.setPosY(winParent.getPosY()+ (winParent.getHeight()-scr.getHeight())/2);
		return scr;
	}
	
	
	
}
