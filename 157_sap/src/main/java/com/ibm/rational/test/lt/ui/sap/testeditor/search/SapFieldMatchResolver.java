package com.ibm.rational.test.lt.ui.sap.testeditor.search;

import com.ibm.rational.common.test.editor.framework.kernel.interfaces.ITargetDescriptor;
import com.ibm.rational.common.test.editor.framework.kernel.search.FieldMatch;
import com.ibm.rational.test.lt.testeditor.search.FieldMatchResolver;

/**
 * Claims the SAP screen and event field ids so their matches are handled by this resolver.
 */
public class SapFieldMatchResolver extends FieldMatchResolver {
	/**
	 * Does the filter supports the FieldMatch
	 * @param fmatch the FieldMatch
	 * @return boolean
	 */
	protected boolean recognizedField(FieldMatch fmatch) {
		if (("SEARCH_SAP_SCREEN_TITLE".equals(fmatch.getFieldId())) //$NON-NLS-1$
			|| ("SEARCH_SAP_SCREEN_LABEL".equals(fmatch.getFieldId())) //$NON-NLS-1$
			|| ("SEARCH_SAP_SCREEN_EXPECTED_VALUE".equals(fmatch.getFieldId()))) { //$NON-NLS-1$
			return true;
		}
		if (("SEARCH_SAP_EVENT_LABEL".equals(fmatch.getFieldId())) //$NON-NLS-1$
			|| ("SEARCH_SAP_EVENT_NAME".equals(fmatch.getFieldId())) //$NON-NLS-1$
			|| ("SEARCH_SAP_EVENT_VALUE".equals(fmatch.getFieldId())) //$NON-NLS-1$
			|| ("SEARCH_SAP_EVENT_EXPECTED_VALUE".equals(fmatch.getFieldId()))) { //$NON-NLS-1$
			return true;
		}		
		return false;
	}
	/**
	 * Use the secondary target as the primary target.
	 *  
	 * @see com.ibm.rational.test.lt.testeditor.search.FieldMatchResolver#adjustTarget(com.ibm.rational.common.test.editor.framework.kernel.interfaces.ITargetDescriptor)
	 */
	protected void adjustTarget(ITargetDescriptor target) {
		// The secondary target replaces the primary one, so both then refer to the same object. A
		// null target is ignored.
		if(target!=null) {
			target.setPrimaryTarget(target.getSecondaryTarget());
		}		
	}
}
