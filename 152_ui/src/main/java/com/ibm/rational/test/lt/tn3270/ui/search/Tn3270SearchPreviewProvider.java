/*
 * Shared provider of preview text for TN3270 search matches. For a socket test element it returns
 * the attribute named by the match's field id; for any other element it returns a warning-coded
 * message naming the element's class and field id.
 */
package com.ibm.rational.test.lt.tn3270.ui.search;

import com.ibm.rational.common.test.editor.framework.kernel.search.FieldMatch;
import com.ibm.rational.common.test.editor.framework.kernel.search.PreviewProvider;
import com.ibm.rational.test.lt.core.socket.model.SckTestElement;
import com.ibm.rational.test.lt.tn3270.ui.LogConstants;

public class Tn3270SearchPreviewProvider extends PreviewProvider {

	private static Tn3270SearchPreviewProvider instance;
	
	/**
	 * The single instance is created on the first call and reused afterwards.
	 */
	public static Tn3270SearchPreviewProvider getInstance() {
		if (instance == null) {
			instance = new Tn3270SearchPreviewProvider();
		}
		return instance;
	}
	
	public String getText(FieldMatch fmatch) {
		if (fmatch.getParent() instanceof SckTestElement) {
			SckTestElement testElement = (SckTestElement)fmatch.getParent();
			return testElement.getAttributeValue(fmatch.getFieldId());
		} else {
			return LogConstants.RP3H0070W_UNSUPPORTED_FIELD_ID+": Field ID not supported in Tn3270SearchPreviewProvider: "
					+ fmatch.getParent().getClass().getName() + ":" + fmatch.getFieldId();
		}
	} 
	
}
