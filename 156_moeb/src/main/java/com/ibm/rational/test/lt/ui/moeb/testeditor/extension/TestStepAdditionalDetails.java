/*
 * Contract for a detail section loaded from an extension; MoebTestEditorExtension binds it to the
 * editor, builds its controls and gives it steps.
 */
package com.ibm.rational.test.lt.ui.moeb.testeditor.extension;

import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestStep;

import org.eclipse.swt.widgets.Composite;

public interface TestStepAdditionalDetails {
	
	void createControl(Composite parent);
	void setTestStep(TestStep step);
	void setTestEditor(TestEditor testEditor);
	boolean hasAdditionalDetails();
	boolean isEnabled();
}
