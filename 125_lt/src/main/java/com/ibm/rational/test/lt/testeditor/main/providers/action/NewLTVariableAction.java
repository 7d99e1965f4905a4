package com.ibm.rational.test.lt.testeditor.main.providers.action;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.variables.CBVar;

public class NewLTVariableAction extends LtNewModelElementAction
{

    /**
     * Create a new menu action for this type of model element.
     */
    public NewLTVariableAction(  )
    {
        super(CBVar.class.getName());
    }

	/**
	 * Reports true without touching either parent, so no children are moved.
	 */
	protected boolean relocateChildren(CBActionElement oldParent, CBActionElement newParent)
	{
		return true;
	}
}
