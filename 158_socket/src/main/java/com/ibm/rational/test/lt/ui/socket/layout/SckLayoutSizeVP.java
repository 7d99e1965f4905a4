/*
 * Builds the details form for a size verification point: a comparison operator choice fed by six
 * labels and a compared size field. Navigation targeting the "size vp value" field goes to that
 * size field; anything else goes to the superclass. updateFromModel and updateOperator do nothing.
 */
package com.ibm.rational.test.lt.ui.socket.layout;

import com.ibm.rational.common.test.editor.framework.kernel.AbstractAttributeField;
import com.ibm.rational.common.test.editor.framework.kernel.interfaces.ITargetDescriptor;
import com.ibm.rational.common.test.editor.framework.kernel.util.FieldTargetDescriptor;
import com.ibm.rational.test.lt.core.socket.log.Log;
import com.ibm.rational.test.lt.ui.socket.Activator;
import com.ibm.rational.test.lt.ui.socket.LogConstants;

public class SckLayoutSizeVP extends AbstractSckLayoutProvider {

    /**
     * Labels passed to the operator field, in the order the field shows them.
     */
    private static final String[] OPERATORS = new String[] {
        Messages.SIZE_VP_EQUAL,
        Messages.SIZE_VP_LESS,
        Messages.SIZE_VP_LESS_OR_EQUAL,
        Messages.SIZE_VP_MORE,
        Messages.SIZE_VP_MORE_OR_EQUAL,
        Messages.SIZE_VP_NOT_EQUAL
    };
    
    /**
     * Kept only so navigateTo can reach the size field.
     */
    private AbstractAttributeField comparedSize;

    //$JL-UI_ON_MAIN$
    //$JL-EXC$
    @Override
    protected boolean createControl() {
        try {
        	setLayout(getDetails(), 2);
        	LayoutUtils.createSizeVPOperator(this, Messages.SIZE_VP_COMPARISON_OPERATOR, OPERATORS );
            // Two-column details area holds the operator and size fields.
            comparedSize = LayoutUtils.createSizeVPComparedSize(this,Messages.SIZE_VP_SIZE_VALUE);
            
            return true;
        } catch (Exception e) {
            // Any failure while building is logged and reported by returning false.
            Log.log(Activator.getDefault(), LogConstants.RPKH0040E_EXCEPTION_CREATE_CONTROL, e);
        }	
        
        return false;	
    }
    
    @Override
    protected void updateFromModel() {
        // nothing to do
    }
    
    public void updateOperator(boolean freshField) {
        // nothing at this time
    }
    
    @Override
    public boolean navigateTo(ITargetDescriptor targetDescriptor) {
		// Field name must match the target descriptor's exactly.
		if (	targetDescriptor instanceof FieldTargetDescriptor && 
				((FieldTargetDescriptor)targetDescriptor).getFieldName().equals("size vp value"))
		{
			return comparedSize.navigateTo(targetDescriptor);
		}
       return super.navigateTo(targetDescriptor);
    }
}
