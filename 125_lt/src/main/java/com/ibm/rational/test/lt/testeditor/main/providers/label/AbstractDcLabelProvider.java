/*
 * Base label provider that can prefix a label with an element's custom name, which here is the
 * element's description (a null description counts as empty).
 */
package com.ibm.rational.test.lt.testeditor.main.providers.label;

import com.ibm.icu.text.MessageFormat;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.testeditor.main.providers.DefaultLabelProvider;

public class AbstractDcLabelProvider extends DefaultLabelProvider {

	protected String getCustomName(CBActionElement element) {
		String s = element.getDescription();
		return s == null ? "" : s; //$NON-NLS-1$
	}
	
	/**
	 * With custom name "login" and name "Request", the result is "\"login\" (Request)". An empty
	 * custom name returns name unchanged.
	 */
	protected String prependCustomName(String name, CBActionElement element) {
		String customName = getCustomName(element);
		
		if (customName.length() > 0) {
			return MessageFormat.format("\"{0}\" ({1})", new Object[] { customName, name });
		}
		return name;
	}

}
