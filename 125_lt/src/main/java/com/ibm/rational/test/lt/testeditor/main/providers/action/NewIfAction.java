/*
 * Menu action that creates CBIf elements. A parent must pass isLtIfValidParent and then the
 * superclass check. Selection updates return false without an editor or with a null or empty
 * selection. They also return false when an insert point is set and the selection is not
 * continuous; only after that does the superclass decide.
 */
package com.ibm.rational.test.lt.testeditor.main.providers.action;

import com.ibm.rational.common.test.editor.framework.extensions.ActionHandlerUtil;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.control.ControlFactory;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;

public class NewIfAction extends LtNewModelElementAction
{

    /**
     * Create a new menu action for this type of model element.
     * @param type
     */
    public NewIfAction(String type)
    {
        super(type);
    }

    public NewIfAction()
    {
        // The type key is taken from a throwaway CBIf made by the control factory.
        super(ControlFactory.eINSTANCE.createCBIf().getType());
    }

    @Override
    public CBActionElement doCreate(CBActionElement parent)
    {
    	CBActionElement child=super.doCreate(parent);
        return child;
    }

    @Override
    protected boolean isValidParent(Object object)
    {
        if (!isLtIfValidParent(object))
        {
            return false;
        }
        return super.isValidParent(object);
    }
    
    @Override
    public boolean updateSelection( IStructuredSelection selection )
    {
        if (getTestEditor() == null || selection == null || selection.isEmpty())
        {
            return false;
        }
        // An insert point of -1 skips the contiguity test; otherwise the selection must be a
        // StructuredSelection for this cast.
        boolean newCond = getInsertPoint()==-1 || ActionHandlerUtil.isContiniousSelection( getTestEditor(), (StructuredSelection)selection );
        if (!newCond)  {return false;}
        boolean boo=super.updateSelection( selection );
        return boo;
    }
    
}
