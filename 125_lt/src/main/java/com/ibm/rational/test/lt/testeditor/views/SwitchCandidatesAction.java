package com.ibm.rational.test.lt.testeditor.views;

import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;

/**
 * The check action of the references category that adds the potential references (the candidate
 * harvest sites of the substitution target) to those found; running it searches the category's
 * input again.
 */
public class SwitchCandidatesAction extends SwitchFilteredAction
{
    public SwitchCandidatesAction( ReferenceCategory category )
    {
        super( category, LoadTestEditorPlugin.getResourceString( "Action.SwitchPotentialAction" ) ); //$NON-NLS-1$
    }
}
