/*
 * Menu action that creates CBLoop elements. A parent must pass isLtIfValidParent before the
 * superclass rule, and the selection must be present, non-empty and, with an insert point set,
 * continuous before the superclass sees it.
 */
package com.ibm.rational.test.lt.testeditor.main.providers.action;

import com.ibm.rational.common.test.editor.framework.extensions.ActionHandlerUtil;
import com.ibm.rational.test.common.models.behavior.BehaviorFactory;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;

public class NewLoopAction extends LtNewModelElementAction
{

    /**
     * Create a new menu action for this type of model element.
     */
    public NewLoopAction(  )
    {
        // The type key is read from a throwaway loop built by the behavior factory.
        super(BehaviorFactory.eINSTANCE.createCBLoop().getType() );
    }
    @Override
    protected boolean isValidParent( Object object )
    {
        if (!isLtIfValidParent(object)) return false;
        return super.isValidParent( object );
    }
    @Override
    public boolean updateSelection( IStructuredSelection selection )
    {
        if (getTestEditor() == null || selection == null || selection.isEmpty())
        {
            return false;
        }
        // When getInsertPoint() is not -1, the selection must pass isContiniousSelection; at -1
        // that call is skipped.
        boolean newCond = getInsertPoint()==-1 || ActionHandlerUtil.isContiniousSelection( getTestEditor(), (StructuredSelection)selection );
        if (!newCond)  {return false;}
        boolean boo=super.updateSelection( selection );
        return boo;
    }
}
