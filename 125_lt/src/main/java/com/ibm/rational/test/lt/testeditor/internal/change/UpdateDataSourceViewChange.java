/*
 * Schedules a refresh of one category of the data source view and returns VOID, so the change
 * produces no undo of its own.
 */
package com.ibm.rational.test.lt.testeditor.internal.change;

import com.ibm.rational.common.test.editor.framework.change.IEditorChange;
import com.ibm.rational.common.test.editor.framework.change.IEditorChangeInput;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;
import com.ibm.rational.test.lt.testeditor.views.DataSourceView;

import java.util.Collection;

import org.eclipse.swt.widgets.Display;

/**
 * Update the data source view.
 */
public class UpdateDataSourceViewChange implements IEditorChange {

   private final LoadTestEditor editor;
   private final String categoryId;

   public UpdateDataSourceViewChange(LoadTestEditor editor, String categoryId) {
      this.editor = editor;
      this.categoryId = categoryId;
   }

   @Override
   public String getLabel() {
      return Messages.UPDATE_DS_VIEW_CHANGE;
   }

   @Override
   public Collection<IEditorChangeInput> getInputs() {
      return null;
   }

   @Override
   public boolean canExecute() {
      return true;
   }

   @Override
   public IEditorChange execute() {
      // asyncExec queues the runnable on the SWT display thread and returns at once, so the view
      // update happens after execute has returned, on the UI thread.
      Display.getDefault().asyncExec(new Runnable() {
         
         @Override
         public void run() {
            DataSourceView view = DataSourceView.getInstance();
            // With no view instance there is nothing to update, and the runnable does nothing.
            if (view != null) {
               view.updateCategory(categoryId, editor, false);
            }
         }
      });
      return VOID;
   }

   @Override
   public Object getPostRunTarget() {
      return null;
   }

}
