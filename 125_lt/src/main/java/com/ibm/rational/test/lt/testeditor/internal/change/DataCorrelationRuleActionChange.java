/*
 * Undoable-style wrapper that runs a manual data correlation action through the editor's rule set
 * generator helper. It always can execute, and it returns VOID, so it supplies no inverse change.
 */
package com.ibm.rational.test.lt.testeditor.internal.change;

import com.ibm.rational.common.test.editor.framework.change.IEditorChange;
import com.ibm.rational.common.test.editor.framework.change.IEditorChangeInput;
import com.ibm.rational.test.lt.datacorrelation.rules.generator.IManualDataCorrelationAction;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;

import java.util.Collection;

import org.eclipse.osgi.util.NLS;

public class DataCorrelationRuleActionChange implements IEditorChange {

	private final LoadTestEditor editor;
	private final IManualDataCorrelationAction action;

	public DataCorrelationRuleActionChange(LoadTestEditor editor,
			IManualDataCorrelationAction action) {
		this.editor = editor;
		this.action = action;
	}

	public String getLabel() {
		// The label shows the action's toString text.
		return NLS.bind(Messages.DC_RULE_ACTION_CHANGE, action.toString());
	}

	public boolean canExecute() {
		return true;
	}

	public IEditorChange execute() {
		editor.getRuleSetGeneratorHelper().manualDataCorrelation(action);
		return VOID;
	}

	public Collection<IEditorChangeInput> getInputs() {
		return null;
	}

	public Object getPostRunTarget() {
		return null;
	}

}
