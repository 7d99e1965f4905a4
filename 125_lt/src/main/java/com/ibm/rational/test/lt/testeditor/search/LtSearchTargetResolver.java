/*
 * Decides which field matches this editor handles, and turns a match's target descriptor into the
 * model element the editor should reveal. recognizedField accepts ids that begin with VPSTRING_ or
 * appear in a fixed list of transaction, loop and delay field ids. adjustTarget branches on the
 * descriptor's secondary target and uses ResolvingMode and m_restart, both inherited from
 * FieldMatchResolver.
 */
package com.ibm.rational.test.lt.testeditor.search;

import com.ibm.rational.common.test.editor.framework.kernel.interfaces.ITargetDescriptor;
import com.ibm.rational.common.test.editor.framework.kernel.search.FieldMatch;
import com.ibm.rational.common.test.editor.framework.kernel.util.FieldTargetDescriptor;
import com.ibm.rational.test.common.models.behavior.CBDelay;
import com.ibm.rational.test.common.models.behavior.CBLoop;
import com.ibm.rational.test.common.models.behavior.CBTransaction;
import com.ibm.rational.test.lt.models.behavior.vps.VPContent;
import com.ibm.rational.test.lt.models.behavior.vps.VPStringProxy;

import java.util.Iterator;
import java.util.List;

public class LtSearchTargetResolver extends FieldMatchResolver implements ISearchFieldNames {

	@Override
	protected boolean recognizedField(FieldMatch fmatch) {
		String id = fmatch.getFieldId();
		if (id.startsWith("VPSTRING_")) return true; //$NON-NLS-1$
		
		if (
				id.equals("_FIELD_LT_TRANS_NAME") ||  //$NON-NLS-1$
				id.equals("_FIELD_LT_LOOP_NAME")  || //$NON-NLS-1$
				id.equals("_FIELD_LT.loop.iterations")  ||    //$NON-NLS-1$
				id.equals("_FIELD_LT.loop_time") ||   //$NON-NLS-1$
				id.equals("_FIELD_LT.loop.pacing_rate") || //$NON-NLS-1$
				id.equals("_FIELD_LT.delay.delay_time") || //$NON-NLS-1$
				id.equals("_FIELD_LT.delay.delay_time") //$NON-NLS-1$
			) return true;
		return false;

	}

	@Override
	protected void adjustTarget( ITargetDescriptor target ) {
		// The descriptor is assumed to be a FieldTargetDescriptor; getFieldName and the setters
		// used below come from that class.
		FieldTargetDescriptor itarget = (FieldTargetDescriptor)target;
		Object secondaryTarget = itarget.getSecondaryTarget();
		
		if (secondaryTarget instanceof VPContent){
			FieldMatch fm = (FieldMatch) target.getPrimaryTarget();
			
			// In mode 1 the target becomes the string proxy whose href ends the field name. If no
			// proxy matches, the primary target is left as it was. In any other mode the whole
			// VPContent becomes the target.
			if (ResolvingMode == 1){
				VPContent vpc = (VPContent) secondaryTarget;
				List list = vpc.getStringsProxy();
				Iterator iterator = list.iterator();
				VPStringProxy vpx;
				while (iterator.hasNext()) {  
					vpx = (VPStringProxy)iterator.next();
					if (itarget.getFieldName().endsWith(vpx.getHref())){
						itarget.setPrimaryTarget(vpx);
						break;
					}
				}
			}else {
				VPContent vpc = (VPContent) secondaryTarget;
				itarget.setPrimaryTarget(vpc);
			}
			// m_restart is cleared only in the verification-content branch.
			m_restart = false;
		} else if (secondaryTarget instanceof CBTransaction){
			// A transaction becomes the primary target, and the field name is replaced by a fixed
			// label key in place of the match's id.
			itarget.setPrimaryTarget(secondaryTarget);
			itarget.setSecondaryTarget(null);
			itarget.setFieldName("Label.Transaction.Name"); //$NON-NLS-1$
		} else if (secondaryTarget instanceof CBLoop){
			FieldMatch fm = (FieldMatch) target.getPrimaryTarget();
			String fId = fm.getFieldId();
			// In mode 1, or for a pacing-rate match, the loop itself is the target. Otherwise the
			// loop's condition is the target, which holds the other loop fields. In both cases the
			// field name becomes the match's field id.
			if (
					ResolvingMode == 1 || 
					fId.equals("_FIELD_LT.loop.pacing_rate") //$NON-NLS-1$
				){
				itarget.setPrimaryTarget(secondaryTarget);
				itarget.setSecondaryTarget(null);
			} else {
				itarget.setPrimaryTarget( ((CBLoop)secondaryTarget).getLoopCondition() );
				itarget.setSecondaryTarget( null );
			}
			itarget.setFieldName(fId);
		} else if (secondaryTarget instanceof CBDelay){
			FieldMatch fm = (FieldMatch) target.getPrimaryTarget();
			String fId = fm.getFieldId();
			// A delay is always its own target. Secondary targets of other types leave the
			// descriptor unchanged.
			itarget.setPrimaryTarget( secondaryTarget );
			itarget.setSecondaryTarget( null );
			itarget.setFieldName(fId);
		}
	}
	

}
