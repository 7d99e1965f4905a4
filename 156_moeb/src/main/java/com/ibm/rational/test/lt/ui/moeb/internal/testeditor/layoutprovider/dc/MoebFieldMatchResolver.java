/*
 * Adjusts search-match targets for Moeb fields. A field target whose id is "conditionName@Moeb" or
 * is accepted by FieldDefinitions gets its primary target moved from the action element to its
 * enclosing test step. Every other target goes to the base resolver. recognizedField accepts the
 * same two kinds of id, and adjustTarget swaps a FieldMatch primary target for the secondary one.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.testeditor.layoutprovider.dc;

import com.ibm.rational.common.test.editor.framework.kernel.interfaces.ITargetDescriptor;
import com.ibm.rational.common.test.editor.framework.kernel.search.FieldMatch;
import com.ibm.rational.common.test.editor.framework.kernel.util.FieldTargetDescriptor;
import com.ibm.rational.common.test.editor.framework.kernel.util.ObjectTargetDescriptor;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestStep;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.FieldDefinitions;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.MoebTestLookupUtils;
import com.ibm.rational.test.lt.testeditor.search.FieldMatchResolver;

/**
 * Custom match resolver for the Moeb variable support
 */
public class MoebFieldMatchResolver extends FieldMatchResolver {
    @Override
    public ITargetDescriptor resolveTarget(ITargetDescriptor target) {
	if (target instanceof FieldTargetDescriptor) {
	    FieldTargetDescriptor ft = (FieldTargetDescriptor) target;	
	    String fid = ft.getFieldName();
	    // Same id test as recognizedField; keep the two in step.
	    if ("conditionName@Moeb".equals(fid) || FieldDefinitions.isField(fid)) { //$NON-NLS-1$
		Object p = ft.getPrimaryTarget();
		if(p instanceof CBActionElement) {
		    // redirect the target to the enclosing test step
		    TestStep step = MoebTestLookupUtils.getParentTestStep((CBActionElement) p);
		    // With no parent step, the target falls through to the base resolver unchanged.
		    if (step != null) {
			// The given descriptor is changed in place and the same instance is returned.
			ft.setPrimaryTarget(step);
			return ft;
		    } 
		}
	    }	
	}
	return super.resolveTarget(target);
    }
    
    /**
     * Overridden for this class, to permit the custom fields registered ids.
     */
    protected boolean recognizedField(FieldMatch fmatch) {   	  
    	String fieldId = fmatch.getFieldId();
	    // Only the Moeb condition id and ids known to FieldDefinitions count as recognized.
	    if (!"conditionName@Moeb".equals(fieldId) && !FieldDefinitions.isField(fieldId)) { //$NON-NLS-1$
	    	return false;

	    }	
	    return true;
    }
    
	/**
	 * Replaces a FieldMatch primary target by the secondary target.
	 * @param target
	 */
	protected void adjustTarget(ITargetDescriptor target) {
		 // Only object descriptors whose primary target is a FieldMatch are changed; anything else
		 // is left alone.
		 if (target instanceof ObjectTargetDescriptor) {
			 if(target.getPrimaryTarget() instanceof FieldMatch) {
			     target.setPrimaryTarget(target.getSecondaryTarget());
			 }
		 }
	}
	
    /**
     * Always false.
     */
    public boolean restart() {
	return false;
    }
    
    
}
