package com.ibm.rational.test.lt.testeditor.main.providers.action;

import com.ibm.rational.test.common.models.behavior.variables.CBVarContainer;

public class NewLTVarContainerAction extends LtNewModelElementAction
{

    /**
     * Create a new menu action for this type of model element.
     */
    public NewLTVarContainerAction(  )
    {
        // The type string is the CBVarContainer class name rather than a created instance's type.
        super(CBVarContainer.class.getName());
    }

}
