/*
 * Menu action that creates CBDelay elements. Parents pass isLtIfValidParent first and then the
 * superclass rule, while creation is handed straight to the superclass.
 */
package com.ibm.rational.test.lt.testeditor.main.providers.action;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBDelay;

public class NewDelayAction extends LtNewModelElementAction
{

    /**
     * Fully qualified CBDelay class name, the type key that the no-argument constructor passes up.
     */
    public static final String m_strType = CBDelay.class.getName();
    
    /**
     * Create a new menu action for this type of model element.
     * @param type
     */
    public NewDelayAction( String type )
    {
        super( type );
    }
    
    public NewDelayAction()
    {
        super(m_strType);
    }
    
    @Override
    public CBActionElement doCreate( CBActionElement parent )
    {
    	CBActionElement app =  super.doCreate(parent);
        
        return app;
    }
    
    @Override
    protected boolean isValidParent( Object object )
    {
        if (!isLtIfValidParent(object)) return false;
        return super.isValidParent( object );
    }
}
