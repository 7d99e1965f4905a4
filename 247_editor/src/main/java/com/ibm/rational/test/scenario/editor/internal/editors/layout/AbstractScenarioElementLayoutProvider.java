package com.ibm.rational.test.scenario.editor.internal.editors.layout;

import com.ibm.rational.common.test.editor.framework.extensions.ExtLayoutProvider;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.scenario.editor.AbstractScenarioEditor;

import org.eclipse.swt.widgets.Composite;

/**
 * The details of an element of a compound test: the subclass makes its controls once, in the details
 * area, and shows each element that is selected in them.
 */
public abstract class AbstractScenarioElementLayoutProvider extends ExtLayoutProvider {

	/** Makes the controls of the details in the parent. */
	protected abstract void createControls(Composite parent);

	/** Shows the element in the controls; @return whether the details changed */
	protected abstract boolean setInput(CBActionElement element);

	@Override
	public AbstractScenarioEditor getTestEditor() {
		return (AbstractScenarioEditor) super.getTestEditor();
	}

	@Override
	public boolean layoutControls(CBActionElement selectedElement) {
		createControls(getDetails());
		boolean changed = setInput(selectedElement);
		super.layoutControls(selectedElement);
		return changed;
	}

	@Override
	public boolean refreshControls(CBActionElement selectedElement) {
		boolean changed = setInput(selectedElement);
		super.refreshControls(selectedElement);
		return changed;
	}
}
