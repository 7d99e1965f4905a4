/*
 * Binds a variable set to a variable, or to none when the variable is null. It then refreshes that
 * node in the main tree view and returns a change carrying the previous variable as its undo.
 */
package com.ibm.rational.test.lt.testeditor.internal.change;

import com.ibm.rational.common.test.editor.framework.change.IEditorChange;
import com.ibm.rational.common.test.editor.framework.change.IEditorChangeInput;
import com.ibm.rational.test.common.models.behavior.variables.CBVar;
import com.ibm.rational.test.common.models.behavior.variables.CBVarSet;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;

import java.util.Collection;

import org.eclipse.osgi.util.NLS;

/**
 * Set the variable of a variable set.
 */
public class SetVarSetVariableChange implements IEditorChange {

   private final LoadTestEditor editor;
   private final CBVarSet varSet;
   private final CBVar var;

   public SetVarSetVariableChange(LoadTestEditor editor, CBVarSet varSet, CBVar var) {
      this.editor = editor;
      this.varSet = varSet;
      this.var = var;
   }

   @Override
   public String getLabel() {
      // A null variable shows the none text; otherwise the name is quoted, so a variable named
      // total appears as 'total'.
      return NLS.bind(Messages.SET_VARSET_VAR_CHANGE,
            var == null ? Messages.SET_VARSET_VAR_NONE
                  : "'" + var.getName() + "'");
   }

   @Override
   public boolean canExecute() {
      return true;
   }

   @Override
   public Collection<IEditorChangeInput> getInputs() {
      return null;
   }

   @Override
   public IEditorChange execute() {
      CBVar previousVar = varSet.getCBVar();
      varSet.setCBVar(var);
      // The refresh comes after the model update, so the tree node for this variable set shows the
      // new binding.
      editor.getForm().getMainSection().getTreeView().refresh(varSet, false);
      // Set inverted change (undo)
      return new SetVarSetVariableChange(editor, varSet, previousVar);
   }

   @Override
   public Object getPostRunTarget() {
      return varSet;
   }

}
