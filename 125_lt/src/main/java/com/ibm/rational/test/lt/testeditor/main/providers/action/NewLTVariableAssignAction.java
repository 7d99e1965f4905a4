package com.ibm.rational.test.lt.testeditor.main.providers.action;

import com.ibm.rational.test.common.models.behavior.variables.CBVarSet;

public class NewLTVariableAssignAction extends LtNewModelElementAction
{

    /**
     * Create a new menu action for this type of model element.
     */
    public NewLTVariableAssignAction(  )
    {
        super(CBVarSet.class.getName());
    }
    @Override
    protected boolean isValidParent( Object object )
    {
        // isLtIfValidParent must pass before the base parent rules are consulted; failing either
        // rejects the parent.
        if (!isLtIfValidParent(object)) return false;
        return super.isValidParent( object );
    }
}
