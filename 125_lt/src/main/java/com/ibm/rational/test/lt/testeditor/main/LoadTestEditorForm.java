/*
 * Tailors the test editor form to load tests. The tree section is a LoadTestTreeSection, the
 * details section accessor returns the section at index 0, and setting the heading text sets the
 * form title.
 */
package com.ibm.rational.test.lt.testeditor.main;

import com.ibm.rational.common.test.editor.framework.TestEditorForm;
import com.ibm.rational.common.test.editor.framework.TestTreeSection;
import com.ibm.rational.common.test.editor.framework.kernel.DetailsEditorSection;

import org.eclipse.swt.widgets.Composite;

public class LoadTestEditorForm extends TestEditorForm {

	public LoadTestEditorForm(LoadTestEditor testEditor) {
		super(testEditor);
	}

	protected TestTreeSection createTreeSection(Composite body) {
		return new LoadTestTreeSection(this, body);
	}

	public DetailsEditorSection getDetailsSection() {
		return getDetailsSection(0);
	}

	/** Sets the heading of the form (the editor's title by default). */
	public void setHeadingText(String text) {
		setTitle(text);
	}
	
}
