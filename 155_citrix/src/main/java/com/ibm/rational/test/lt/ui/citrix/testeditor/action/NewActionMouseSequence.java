/*
 * Editor action that creates a new Citrix mouse sequence model element through the inherited
 * creation logic.
 */
package com.ibm.rational.test.lt.ui.citrix.testeditor.action;

import com.ibm.rational.test.lt.testeditor.main.providers.action.LoadTestNewModelElementAction;

public class NewActionMouseSequence extends LoadTestNewModelElementAction
{
    public NewActionMouseSequence()
    {
        super("com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixMouseSequence");
    }

    /**
     * Delegates to CitrixActionMouseSequence so both actions accept the same parents.
     */
    protected boolean isValidParent(Object object)
    {
        return CitrixActionMouseSequence.IsValidParent(object);
    }
}
