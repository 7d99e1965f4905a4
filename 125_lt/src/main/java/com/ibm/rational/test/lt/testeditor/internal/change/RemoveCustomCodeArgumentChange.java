/*
 * Removes one positional argument from a custom code element and returns an
 * AddCustomCodeArgumentChange built with the same index and the removed data source as its undo.
 * The label shows the index and the element's label, and the element is given as the post-run
 * target.
 */
package com.ibm.rational.test.lt.testeditor.internal.change;

import com.ibm.rational.common.test.editor.framework.change.IEditorChange;
import com.ibm.rational.common.test.editor.framework.change.IEditorChangeInput;
import com.ibm.rational.test.common.models.behavior.cbdata.Arbitrary;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;

import java.util.Collection;

import org.eclipse.osgi.util.NLS;

/**
 * Remove an argument from a custom code element.
 */
public class RemoveCustomCodeArgumentChange implements IEditorChange {

   private final LoadTestEditor editor;
   private final Arbitrary arbitrary;
   private final int argumentIndex;

   public RemoveCustomCodeArgumentChange(LoadTestEditor editor,
         Arbitrary arbitrary, int argumentIndex) {
      this.editor = editor;
      this.arbitrary = arbitrary;
      this.argumentIndex = argumentIndex;
   }

   @Override
   public String getLabel() {
      String arbLabel = editor.getExtensionContext(arbitrary).getLabelProvider().getText(arbitrary);
      return NLS.bind(Messages.REM_CUSTCODE_ARG_CHANGE, Integer.toString(argumentIndex), arbLabel);
   }

   @Override
   public boolean canExecute() {
      return true;
   }

   @Override
   public IEditorChange execute() {
      // List.remove(int) shifts later arguments down by one and returns the removed data source.
      // For example, removing index 1 from [a, b, c] leaves [a, c], and b goes into the undo with
      // index 1. An index outside the list throws IndexOutOfBoundsException.
      DataSource previousDataSource = arbitrary.getInputs().remove(argumentIndex);
      return new AddCustomCodeArgumentChange(editor, arbitrary, argumentIndex, previousDataSource);
   }

   @Override
   public Collection<IEditorChangeInput> getInputs() {
      return null;
   }

   @Override
   public Object getPostRunTarget() {
      return arbitrary;
   }
}
