/*
 * Adds an initialize step, taking an ITestEditor, to the change decorator contract it extends.
 */
package com.ibm.rational.test.lt.testeditor.extensions;

import com.ibm.rational.common.test.editor.framework.change.ITestEditorChangeDecorator;
import com.ibm.rational.common.test.editor.framework.kernel.interfaces.ITestEditor;

public interface IExtTestEditorChangeDecorator extends ITestEditorChangeDecorator {

	public void initialize(ITestEditor testEditor);
	
}
