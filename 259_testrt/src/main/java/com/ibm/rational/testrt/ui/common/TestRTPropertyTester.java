/*
 * Answers expression-framework property tests about C model elements. A workspace resource is
 * first converted to its C model element, and the named property is then checked against that
 * element's type. Receivers of any other kind, and property names that are not listed, yield
 * false.
 */
package com.ibm.rational.testrt.ui.common;

import org.eclipse.cdt.core.CCorePlugin;
import org.eclipse.cdt.core.model.ICContainer;
import org.eclipse.cdt.core.model.ICElement;
import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.cdt.core.model.IFunction;
import org.eclipse.cdt.core.model.ITranslationUnit;
import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.core.resources.IResource;

public class TestRTPropertyTester extends PropertyTester {

	@Override
	public boolean test(Object receiver, String property, Object[] args, Object expectedValue) {
		ICElement element = null;
		// If the resource has no C model element and the conversion yields null, every instanceof
		// check below is false.
		if (receiver instanceof IResource) {
			element = CCorePlugin.getDefault().getCoreModel().create((IResource) receiver);
		} else if (receiver instanceof ICElement) {
			element = (ICElement) receiver;
		} else {
			return false;
		}
		if ("isCProject".equals(property)) {
			// Also requires the underlying project to be open, so a closed C project tests false.
			return element instanceof ICProject && ((ICProject) element).getProject().isOpen();
		}
		if ("isCSource".equals(property)) {
			return element instanceof ITranslationUnit;
		}
		if ("isCFunction".equals(property)) {
			return element instanceof IFunction;
		}
		if ("isSourceFolder".equals(property)) {
			return element instanceof ICContainer;
		}
		return false;
	}

}
