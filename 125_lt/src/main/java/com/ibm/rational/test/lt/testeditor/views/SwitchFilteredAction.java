package com.ibm.rational.test.lt.testeditor.views;

import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;

import org.eclipse.jface.action.Action;

/**
 * The check action of the references category that shows only the references matching the
 * substitution target. The menu toggles its checked state; running it searches the category's
 * input again, so that the references follow the new state.
 */
public class SwitchFilteredAction extends Action
{
    private final ReferenceCategory m_category;

    public SwitchFilteredAction( ReferenceCategory category )
    {
        this( category, LoadTestEditorPlugin.getResourceString( "Action.SwitchFilteredAction" ) ); //$NON-NLS-1$
    }

    protected SwitchFilteredAction( ReferenceCategory category, String label )
    {
        super( label, AS_CHECK_BOX );
        m_category = category;
    }

    @Override
    public void run()
    {
        m_category.setInput( m_category.m_categoryRefresherJob.m_input );
    }
}
