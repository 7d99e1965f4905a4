/*
 * Editor action for stub operations, which act only as folders for stub cases: it never creates
 * one, refuses removal and moves, and lets only stub cases be added beneath.
 */
package com.ibm.rational.test.lt.ws.stubs.ui.action;

import com.ibm.rational.common.test.editor.framework.change.IAddChangeContext;
import com.ibm.rational.common.test.editor.framework.change.IAddedElementDescriptor;
import com.ibm.rational.common.test.editor.framework.change.ILocalMoveContext;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubCaseContains;
import com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubCaseEquals;
import com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubCaseQuery;
import com.ibm.rational.test.lt.ui.ws.action.AbstractWSAction;

import java.util.Iterator;

import org.eclipse.jface.viewers.IStructuredSelection;

public class StubOperationAction  extends AbstractWSAction 
{
    public CBActionElement createNew(CBActionElement parent){
    	return null;
    }

    public boolean isValidParent(CBActionElement parent) {
    	return IsValidParent(parent);
    }

    /**
     * Always false, so no parent accepts a new stub operation through this action.
     */
    public static boolean IsValidParent(CBActionElement parent) {
    	return false;
    }
    
    @Override
    public boolean canAddChildren(IAddChangeContext context, IAddedElementDescriptor childrens) 
    {
    	// Allow stub case children only
		for (Iterator iter = childrens.types().iterator(); iter.hasNext();) {
			// Each added type is a class name; a single non-case type, such as a stub response,
			// rejects the whole addition, while an empty type list is accepted.
			String type = (String) iter.next();
			if (!isStubCaseType(type))
				return false;
		}		
    	return true;
    }
    
    private static boolean isStubCaseType(String type)
	{
		// Compares against the fully qualified names of the three case kinds: contains, equals and
		// query.
		if ( StubCaseContains.class.getName().equals(type) ||
			 StubCaseEquals.class.getName().equals(type)   ||
			 StubCaseQuery.class.getName().equals(type))
			return true;
		
		return false;
	}

    /** 
     * Stub operations are used only as folders to store stub cases.
     * These operations can not be removed.
     * @param ssel
     * @return false
     */
    @Override
    public boolean canRemove(IStructuredSelection ssel) 
    {
    	return false;
    }

    /** 
     * Stub operations can not be moved.
     */
    @Override
    public boolean canMove(CBActionElement movingElement, ILocalMoveContext moveContext) 
    {
    	return false;
    }
}
