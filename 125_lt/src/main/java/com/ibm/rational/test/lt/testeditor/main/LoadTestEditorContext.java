package com.ibm.rational.test.lt.testeditor.main;

import com.ibm.rational.common.test.editor.framework.extensions.ExtActionHandler;
import com.ibm.rational.common.test.editor.framework.extensions.ExtContentProvider;
import com.ibm.rational.common.test.editor.framework.extensions.ExtLabelProvider;
import com.ibm.rational.common.test.editor.framework.extensions.ExtLayoutProvider;
import com.ibm.rational.common.test.editor.framework.kernel.interfaces.ITestEditorExtensionContext;

/**
 * Every getter returns null, so this context adds no action, content, layout or label provider of
 * its own.
 */
public class LoadTestEditorContext implements ITestEditorExtensionContext {
	/**
	 * This method returns the extension point instance of action handler
	 */
	public ExtActionHandler getActionHandler() { return null; }

	/**
	 * This method returns the extension point instance of content provider
	 */
	public ExtContentProvider getContentProvider() {return null;}

	/**
	 * This method returns the extension point instance of layout provider
	 */
	public ExtLayoutProvider getLayoutProvider() {return null;}
	
	/**
	 * This method returns the extension point instance of label provider
	 */
	public ExtLabelProvider getLabelProvider() {return null;}
}
