/*
 * Adds a variable assignment step after asking the user in a dialog which variable to assign; the
 * new step starts with an empty string value.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.testeditor.actions;

import com.ibm.rational.common.test.editor.framework.change.IAddChangeContext;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.value.CBValueString;
import com.ibm.rational.test.common.models.behavior.value.ValueFactory;
import com.ibm.rational.test.common.models.behavior.variables.CBVar;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestFactory;
import com.ibm.rational.test.lt.models.behavior.moeb.test.VarAssignment;
import com.ibm.rational.test.lt.testeditor.common.VariableSelectionDialog;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;

/*
 * Action handler for MOEB var assign statement actions
 */
public class VarAssignmentActionHandler extends AbstractMoebBaseActionHandler
{
	@Override
	public CBActionElement createNew(IAddChangeContext context)
	{
		// The double cast through Object lets the editor be treated as a LoadTestEditor; any other
		// editor type throws ClassCastException here.
		LoadTestEditor editor = (LoadTestEditor) (Object) getEditor();
		VariableSelectionDialog dlg = new VariableSelectionDialog(Display
		.getCurrent().getActiveShell(), editor.getEditorName(), editor, null );
		CBVar cbVar = null;

		// Cancelling the dialog returns null, so no element is added.
		if (dlg.open() != Window.OK) {
			return null;
		}

		cbVar = dlg.getSelectedVariable();

		// create a new Var Assignment element
		VarAssignment varSet = TestFactory.eINSTANCE.createVarAssignment();
		varSet.setCBVar(cbVar);
		CBValueString cbValue = ValueFactory.eINSTANCE.createCBValueString();
		// The assignment starts with an empty string value rather than no value object.
		cbValue.setValue("");
		varSet.setCBValue(cbValue);
		return varSet;
	}
}
