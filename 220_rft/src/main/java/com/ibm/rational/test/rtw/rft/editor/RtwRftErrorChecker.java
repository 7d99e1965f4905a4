/*
 * Reports a functional test invocation as faulty when the functional tester is not installed or
 * the referenced test suite file is missing. It also attaches a separate error when the Java
 * source beside the suite is missing.
 */
package com.ibm.rational.test.rtw.rft.editor;

import com.ibm.rational.common.test.editor.framework.extensions.ModelErrorChecker;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.rtw.rft.models.RtwRft.RtwRftTestInvocation;
import com.ibm.rational.test.rtw.rft.navigator.IsFtInstalled;

import java.io.File;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;

public class RtwRftErrorChecker extends ModelErrorChecker {

	private static final String TESTSUITE_EXT = ".testsuite";
	private static final String JAVA_EXT = ".java";
	public RtwRftErrorChecker() {
		super();
	}

	public boolean hasErrors(CBActionElement element) {
 		boolean hasError = false;

 		// Without the tool installed, no path checks run and the element is reported as faulty at
 		// once.
 		if (!IsFtInstalled.isFtInstalled()) {
 			createError(element, Messages.RFT_NOT_INSTALLED);
 			hasError = true;
 			return hasError;
 		}
 		String testPath = ((RtwRftTestInvocation)element).getTestPath();

 	    IFile file = ResourcesPlugin.getWorkspace().getRoot().getFile(new Path (testPath));
 	    if (file != null && file.exists()) {
 			testPath = file.getLocation().toOSString();
 			// The script's Java source lies next to the test suite
 			String javaScript = testPath.replace(TESTSUITE_EXT, JAVA_EXT);
 			// A missing Java file still creates an error, but hasError stays false, so only the
 			// install and suite checks make the method report errors.
 			if (!new File(javaScript).exists()) {
 				createError(element, Messages.RFT_SCRIPT_MISSING_JAVA_RESOURCES);
 			}
 		} else {
 			createError(element, Messages.RFT_SCRIPT_MISSING_RESOURCE);
 			hasError = true;
 		}
 	    return hasError;
	}
}
