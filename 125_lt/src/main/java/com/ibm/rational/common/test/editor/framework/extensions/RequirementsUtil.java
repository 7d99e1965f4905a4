package com.ibm.rational.common.test.editor.framework.extensions;

import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.common.test.editor.framework.kernel.interfaces.ITestEditorExtensionContext;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBNamedElement;

/**
 * What the requirements of the elements of a test show.
 */
public class RequirementsUtil {

	/** @return the label that a requirement target of the element gets by default: the element's label in the editor */
	public static String getDefaultLabel(CBActionElement element, TestEditor editor) {
		ITestEditorExtensionContext ctx = editor == null ? null : editor.getProviders(element);
		if (ctx != null && ctx.getLabelProvider() != null)
			return ctx.getLabelProvider().getText(element);
		return element instanceof CBNamedElement ? ((CBNamedElement) element).getName() : String.valueOf(element);
	}
}
