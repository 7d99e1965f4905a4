/*
 * Undoable command that changes a call definition's return override type and replaces its return
 * value with a new tested variable for the new type. execute saves the old override type, return
 * value and viewer selection, then primExec makes the change. undo puts the saved values and
 * selection back, and redo runs primExec again and selects real_selection. Both undo and redo
 * first reveal the owning stub behavior in the editor.
 */
package com.ibm.rational.testrt.ui.editors.stub;

import com.ibm.rational.testrt.model.stub.CallsDefinition;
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

public class ChangeCallDefinitionReturnTypeCommand extends Command {
  private Symbol         new_type_symbol;
  /**
   * Snapshot fields filled only by execute; undo restores from them, so it assumes execute ran
   * first.
   */
  private Symbol         old_override_type;
  private TestedVariable old_value;
  private ISelection     old_selection;
  private CallsDefinitionEBlock eb;
  private CallsDefinition def;
  /**
   * Element selected in the tree after a redo.
   */
  private Object         real_selection;

  ChangeCallDefinitionReturnTypeCommand(Symbol _new_type_symbol, CallsDefinition _def, Object _real_selection, CallsDefinitionEBlock _eb) {
    super(MSG.CDE_CMD_CHANGE_TYPE);
    new_type_symbol = _new_type_symbol;
    eb      = _eb;
    def     = _def;
    real_selection = _real_selection;
  }

  @Override
  public void execute() {
    old_override_type= def.getReturnOverrideType();
    old_value        = def.getReturnValue();
    old_selection    = eb.tv_call_defs.getSelection();
    primExec();
  }

  /**
   * Walks up the containment chain to the nearest StubBehavior; a definition with none throws an
   * Error.
   */
  private StubBehavior getStubBehavior() {
    EObject o = def.eContainer();
    while (o!=null) {
      if (o instanceof StubBehavior)
        return (StubBehavior)o;
      else
        o = o.eContainer();
    }
    throw new Error("bad model: CallsDefiniton not a child of StubBehavior");
  }

  private Stub getStub() {
    StubBehavior sb = getStubBehavior();
    return sb==null ? null : (Stub)sb.eContainer();
  }

  private void primExec() {
    // The stored override comes from getOverrideType, which combines the declared return type, the
    // current override and the requested symbol.
    Symbol nv = TestedVariableAccess.getOverrideType(def.getReturnType(), def.getReturnOverrideType(), new_type_symbol);
    def.setReturnOverrideType(nv);
    ICProject prj = (ICProject)eb.getAdapter(ICProject.class);
    Type type = TypeAccess.getTypeFromSymbol(new_type_symbol);
    // A resolvable type gets a tested variable built with default values for it; otherwise a
    // variable with no expected value and an empty native init expression is stored.
    if (type!=null) {
      Stub stub = getStub();
      def.setReturnValue(TestedVariableAccess.createTestedVariableForType(prj, type, true, false, 
          TestedVariableAccess.InitializationType.DEF_VALUE, stub, eb.getProgressMonitor()));
    } else {
      TestedVariable tv = TestedVariableAccess.createTestedVariable(null, new_type_symbol);
      tv.setExpectedValue(null);
      tv.setInitValue(TestedVariableAccess.createInitExpNative(""));
      def.setReturnValue(tv);
    }
    // Refreshes the definition's subtree so the tree shows the new return value.
    eb.tv_call_defs.refresh(def, true);
  }

  @Override
  public void redo() {
    eb.revealStubBehavior(getStubBehavior());
    primExec();
    // Only redo sets the selection; execute leaves the current one unchanged.
    eb.tv_call_defs.setSelection(new StructuredSelection(real_selection), true);
    eb.tv_call_defs.getControl().setFocus();
  }

  @Override
  public void undo() {
    eb.revealStubBehavior(getStubBehavior());
    def.setReturnOverrideType(old_override_type);
    def.setReturnValue(old_value);
    eb.tv_call_defs.refresh(def, true);
    eb.tv_call_defs.setSelection(old_selection, true);
    eb.tv_call_defs.getControl().setFocus();
  }
}
