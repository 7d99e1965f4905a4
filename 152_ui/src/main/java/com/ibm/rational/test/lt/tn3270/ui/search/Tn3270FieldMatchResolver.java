/*
 * Tells the shared result resolver which field matches belong to TN3270: only the three ids used
 * by the TN3270 search options. A target whose primary object is the match itself is redirected to
 * its secondary target.
 */
package com.ibm.rational.test.lt.tn3270.ui.search;

import com.ibm.rational.common.test.editor.framework.kernel.interfaces.ITargetDescriptor;
import com.ibm.rational.common.test.editor.framework.kernel.search.FieldMatch;
import com.ibm.rational.common.test.editor.framework.kernel.util.ObjectTargetDescriptor;
import com.ibm.rational.test.lt.testeditor.search.FieldMatchResolver;

public class Tn3270FieldMatchResolver extends FieldMatchResolver {
	
	protected boolean recognizedField(FieldMatch fmatch) {
		String fieldId = fmatch.getFieldId();
		// These ids are the same keys the search options and comparator use; a null id throws
		// NullPointerException.
		if (   fieldId.equals("received screen")
			|| fieldId.equals("sent user action")
			|| fieldId.equals("content vp operand")
			) {
				return true;
		} else {
			return false;
		}
	}
	protected void adjustTarget(ITargetDescriptor target) {
		if (target instanceof ObjectTargetDescriptor) {
			if (target.getPrimaryTarget() instanceof FieldMatch) {
				target.setPrimaryTarget(target.getSecondaryTarget());
			}
		}
	}
	public boolean restart() {
		return false;
	}
	
}
