/*
 * Adjusts the navigation targets of search matches whose field id starts with "_F_CITRIX". A
 * CitrixBlock secondary target is preferred. Otherwise a FieldMatch primary target is replaced by
 * its parent element. In any other case a warning is logged and the target is left unchanged.
 */
package com.ibm.rational.test.lt.ui.citrix.testeditor.search;

import com.ibm.rational.common.test.editor.framework.kernel.interfaces.ITargetDescriptor;
import com.ibm.rational.common.test.editor.framework.kernel.search.FieldMatch;
import com.ibm.rational.test.lt.core.citrix.log.Log;
import com.ibm.rational.test.lt.testeditor.search.FieldMatchResolver;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixBlock;
import com.ibm.rational.test.lt.ui.citrix.UiCitrixPlugin;

public class CitrixFieldMatchResolver extends FieldMatchResolver {
	
	protected boolean recognizedField(FieldMatch fmatch) {
		return fmatch.getFieldId().startsWith("_F_CITRIX");
	}

	protected void adjustTarget(ITargetDescriptor target) {
		Object t1 = target.getPrimaryTarget();
		Object t2 = target.getSecondaryTarget();
		if (t2 != null && t2 instanceof CitrixBlock) {
			target.setPrimaryTarget(t2);
		}
		else if (t1 != null && t1 instanceof FieldMatch) {
			Object obj = ((FieldMatch)t1).getParent();
			target.setPrimaryTarget(obj);
		} else {
			Log.log(UiCitrixPlugin.getDefault(), "RPIH0003W_NO_PRIMARY_TARGET_MODIFIED"); //$NON-NLS-1$
		}
	}
}
