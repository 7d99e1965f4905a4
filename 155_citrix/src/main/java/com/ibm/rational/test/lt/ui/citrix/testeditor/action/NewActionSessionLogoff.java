/*
 * Editor action that creates a Citrix session logoff element, with parent checks delegated to
 * CitrixActionSessionLogoff. When the parent is a CitrixWindow, the element is built and placed
 * here; for any other parent, the inherited creation is used.
 */
package com.ibm.rational.test.lt.ui.citrix.testeditor.action;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.testeditor.main.providers.action.LoadTestNewModelElementAction;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixBlock;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixSessionLogoff;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixWindow;

public class NewActionSessionLogoff extends LoadTestNewModelElementAction
{
	public NewActionSessionLogoff()
	{
		super("com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixSessionLogoff");
	}
	
	protected boolean isValidParent(Object object)
	{
		return CitrixActionSessionLogoff.IsValidParent(object);
	}
	
	@Override
	public CBActionElement doCreate(CBActionElement parent) 
	{
		CitrixSessionLogoff element = null;
		// Window parents get a logoff built with the test name and placed at the editor's insert
		// point.
		if (parent instanceof CitrixWindow)
		{
			element = new CitrixSessionLogoff((CitrixWindow)parent, CitrixBlock.GetTestName(parent), 1);
			int idx = getInsertPoint();
			// An insert point of -1 means append at the end of the window's element list.
			if(idx == -1)
				((CitrixWindow)parent).getElements().add(element);
			else
			{
				((CitrixWindow)parent).getElements().remove(element);
				((CitrixWindow)parent).getElements().add(idx, element);
			}
		}
		else
		{
			// The cast throws ClassCastException if the inherited creation returns anything other
			// than a CitrixSessionLogoff.
			CBActionElement elt = super.doCreate(parent);
			element = (CitrixSessionLogoff)elt;
		}
		return element;
	}
}
