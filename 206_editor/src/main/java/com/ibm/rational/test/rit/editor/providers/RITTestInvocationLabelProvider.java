/*
 * Labels a RIT test invocation with the last segment of its test path without its file extension.
 * If the cast or the path handling throws any exception, the superclass text is returned instead.
 * Images come from the plug-in activator's registry.
 */
package com.ibm.rational.test.rit.editor.providers;

import com.ibm.rational.common.test.editor.framework.extensions.ExtLabelProvider;
import com.ibm.rational.test.rit.editor.RITActivator;
import com.ibm.rational.test.rit.models.RIT.RITTestInvocation;

import org.eclipse.core.runtime.Path;
import org.eclipse.jface.resource.ImageRegistry;

/**
 * TestInvocationLabelProvider<br>
 * Display the test name as label for the invoked test.
 * 
 */
public class RITTestInvocationLabelProvider extends ExtLabelProvider {
    @Override
	protected ImageRegistry getImageRegistry() {
        return RITActivator.getDefault().getImageRegistry();
    }

	@Override
	public String getText(Object element) {
		try {
			return Path.fromPortableString(((RITTestInvocation) element).getTestPath())
					.removeFileExtension().lastSegment();
		} catch (Exception e) {
			return super.getText(element);
		}
	}
}
