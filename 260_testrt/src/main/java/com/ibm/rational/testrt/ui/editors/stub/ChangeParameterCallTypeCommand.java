/*
 * Undoable GEF command that changes a stub ParameterCall's override type and replaces its expected
 * value with a new tested variable built for the chosen type. execute records the tree viewer
 * selection, the previous override type and the previous expected value, then primExec applies the
 * change. redo reveals the owning StubBehavior and runs primExec again. undo puts the recorded
 * objects back. Each path refreshes the ParameterCall row in the CallsDefinitionEBlock's tree
 * viewer.
 */
package com.ibm.rational.testrt.ui.editors.stub;

import com.ibm.rational.testrt.model.stub.ParameterCall;
import com.ibm.rational.testrt.model.stub.StubBehavior;
import com.ibm.rational.testrt.model.testasset.Symbol;
import com.ibm.rational.testrt.model.testasset.Type;
import com.ibm.rational.testrt.model.testedvariable.TestedVariable;
import com.ibm.rational.testrt.model.testresource.Stub;
import com.ibm.rational.testrt.test.model.TestedVariableAccess;
import com.ibm.rational.testrt.test.model.TypeAccess;

import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.commands.Command;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;

public class ChangeParameterCallTypeCommand extends Command {
	private Symbol new_type_symbol;
	private ParameterCall pc;
	private Symbol old_override_type;
	private TestedVariable old_value;
	private ISelection old_selection;
	private CallsDefinitionEBlock eb;
	private ICProject project;

	public ChangeParameterCallTypeCommand(Symbol _new_type_symbol, ParameterCall _pc, ICProject prj, CallsDefinitionEBlock _eb) {
		super(MSG.CDE_CMD_CHANGE_TYPE);
		new_type_symbol = _new_type_symbol;
		pc = _pc;
		eb = _eb;
		project = prj;
	}
	
	public void execute() {
		// The undo state is captured only here, so undo depends on execute having run first.
		old_selection = eb.tv_call_defs.getSelection();
		old_override_type = pc.getOverrideType();
		old_value = pc.getExpectedValue();
		primExec();
	}
	
	private StubBehavior getStubBehavior() {
		// Walks up the EMF containment chain, so the StubBehavior may sit any number of levels
		// above the ParameterCall.
		for(EObject o = pc.eContainer(); o != null; o = o.eContainer()) {
			if (o instanceof StubBehavior)
				return (StubBehavior)o;
		}
		throw new Error("bad model: ParameterCall not a child of StubBehavior");
	}
	
	private Stub getStub() {
		StubBehavior b = getStubBehavior();
		// The cast expects the StubBehavior to be held directly by a Stub; any other container
		// makes it fail.
		return (Stub)b.eContainer();
	}
	
	private void primExec() {
		// The stored override is computed from the declared type, the current override and the
		// requested symbol, not just copied from the new symbol.
		Symbol nv = TestedVariableAccess.getOverrideType(pc.getType(), pc.getOverrideType(), new_type_symbol);
		pc.setOverrideType(nv);
		ICProject prj = (ICProject)eb.getAdapter(ICProject.class);
		
		Type type = TypeAccess.getTypeFromSymbol(new_type_symbol);
		if (type != null) {
			// The owning Stub is passed so that the default-initialized variable is created in the
			// context of that stub.
			Stub stub = getStub();
			pc.setExpectedValue(TestedVariableAccess.createTestedVariableForType(prj, type,
				false, true, TestedVariableAccess.InitializationType.DEF_VALUE,
				stub, eb.getProgressMonitor()));
		}
		else {
			// no Type for the symbol: no init value, empty native expected value
			TestedVariable tv = TestedVariableAccess.createTestedVariable(
				null, new_type_symbol);
			tv.setInitValue(null);
			tv.setExpectedValue(TestedVariableAccess.createEvExpNative(""));
			pc.setExpectedValue(tv);
		}
		eb.tv_call_defs.refresh(pc, true);
	}

	public void redo() {
		StubBehavior behavior = getStubBehavior();
		eb.revealStubBehavior(behavior);
		primExec();
		// After redo the edited ParameterCall is selected, whereas undo restores the selection
		// that was saved in execute.
		eb.tv_call_defs.setSelection(new StructuredSelection(pc), true);
		eb.tv_call_defs.getControl().setFocus();
	}
	
	public void undo() {
		StubBehavior behavior = getStubBehavior();
		eb.revealStubBehavior(behavior);
		// The previous objects are restored as they were, rather than rebuilt from the old type.
		pc.setOverrideType(old_override_type);
		pc.setExpectedValue(old_value);
		eb.tv_call_defs.refresh(pc, true);
		eb.tv_call_defs.setSelection(old_selection, true);
		eb.tv_call_defs.getControl().setFocus();
	}
}
