/*
 * Builds a removal of every variable set element that refers to one variable and hands the actual
 * removal to the editor's change factory. The label names the variable through its label provider,
 * and the element list is read only when computeChange runs, so it reflects the model at that
 * moment.
 */
package com.ibm.rational.test.lt.testeditor.internal.change;

import com.ibm.rational.common.test.editor.framework.change.IEditorChange;
import com.ibm.rational.common.test.editor.framework.change.ITestEditorChangeFactory;
import com.ibm.rational.common.test.editor.framework.change.LogicalChange;
import com.ibm.rational.test.common.models.behavior.CBListElement;
import com.ibm.rational.test.common.models.behavior.variables.CBVar;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.osgi.util.NLS;

/**
 * Delete the variable set elements referencing a variable.
 */
public class DeleteVariableVarSetsChange extends LogicalChange {

   private LoadTestEditor editor;
   private final CBVar var;

   public DeleteVariableVarSetsChange(LoadTestEditor editor, CBVar var) {
      this.editor = editor;
      this.var = var;
   }

   @Override
   public String getLabel() {
      String varLabel = editor.getExtensionContext(var).getLabelProvider().getText(var);
      return NLS.bind(Messages.DEL_VAR_VARSETS_CHANGE, varLabel);
   }

   @Override
   protected IEditorChange computeChange() {
      List<CBListElement> varSets = var.getCBVarSets();
      ITestEditorChangeFactory factory = editor.getChangeFactory();
      // The list is copied first, so the factory gets a snapshot taken now rather than the
      // variable's own list, which later edits may alter.
      return factory.createRemoveChange(new ArrayList<CBListElement>(varSets));
   }

}
