/*
 * Checks variable elements for errors. A variable fails if it has no name. It also fails if its
 * initial value has no data source, or follows a chain of variable data sources back to a variable
 * already seen. isCyclicalAssignment walks that chain recursively, using the vector as the set of
 * variables visited so far.
 */
package com.ibm.rational.test.lt.testeditor.main.providers.action;

import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.common.test.editor.framework.extensions.ModelErrorChecker;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.common.models.behavior.value.CBValueDataSource;
import com.ibm.rational.test.common.models.behavior.variables.CBVar;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;

import java.util.Vector;

public class VarErrorChecker extends ModelErrorChecker {

	public static boolean isCyclicalAssignment(Vector<CBVar> vars, CBValueDataSource value) throws NullPointerException {
		DataSource ds = value.getDataSource();
		
		// The chain ends without a cycle as soon as a data source is not a variable.
		if (!(ds instanceof CBVar))
			return false;
		
		CBVar valueVar = (CBVar)ds;
		
		// A variable seen before means a cycle. For example, if A's value comes from B and B's
		// from A, vars starts as [A], B is added, then B's source A is found.
		if (vars.contains(valueVar)) {
			return true;
		}
		else {
			vars.add(valueVar);
			if (valueVar.getInitialValue() instanceof CBValueDataSource) {
				value = (CBValueDataSource)valueVar.getInitialValue();
				// Recurses with the same vector, so each variable in the chain is visited at most
				// once.
				return isCyclicalAssignment(vars, value);
			}
			else {
				return false;
			}
		}
	}
	
	@Override
	public boolean hasErrors(CBActionElement element) {
		// The element must be a CBVar, or this cast throws ClassCastException.
		CBVar var = (CBVar) element;
		String name = var.getName();
		if (name == null || name.length() == 0)
		{
			createError(var, TestEditorPlugin.getString("Var.No.Name")); //$NON-NLS-1$
			return true;
		}
		if (var.getInitialValue() instanceof CBValueDataSource) {
			CBValueDataSource value = (CBValueDataSource)var.getInitialValue();
			Vector<CBVar> vars = new Vector<CBVar>();
			vars.add(var);
			// A value with no data source is reported with the same cyclical-assignment message as
			// a real cycle.
			if (value == null || value.getDataSource() == null || isCyclicalAssignment(vars, value)) {
				createError(var, getCyclicalAssignmentMessage(var));
				return true;				
			}
		}
		return false;
	}

	public static String getCyclicalAssignmentMessage(CBVar var) {
		return LoadTestEditorPlugin.getPluginHelper().getString("Invalid.DataSource", var.getName());
	}
	
}
