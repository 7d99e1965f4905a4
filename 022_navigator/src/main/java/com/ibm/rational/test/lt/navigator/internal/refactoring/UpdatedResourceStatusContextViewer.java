/*
 * Shows the detail text of a refactoring status entry inside a bordered form whose header carries
 * a fixed title. createControl must run before setInput, because setInput writes into the label
 * that createControl builds, and getControl returns null until then.
 */
package com.ibm.rational.test.lt.navigator.internal.refactoring;

import com.ibm.rational.test.lt.workspace.refactor.DetailsRefactoringStatusContext;

import org.eclipse.ltk.core.refactoring.RefactoringStatusContext;
import org.eclipse.ltk.ui.refactoring.IStatusContextViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.custom.ViewForm;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

/**
 * Content viewer for the 'Updated Test Resources' entry.
 * It is a simplified content viewer showing the raw details of the 
 * refactoring.
 */
public class UpdatedResourceStatusContextViewer implements IStatusContextViewer
{
   private ViewForm form;
   private Label details;

   @Override
   public void createControl(Composite parent)
   {
      form = new ViewForm(parent, SWT.FLAT | SWT.BORDER);
      form.marginWidth = 0;
      form.marginHeight = 0;

      CLabel clabel = new CLabel(form, SWT.NONE);
      clabel.setText(Messages.URSCV_DETAILS);
      form.setTopLeft(clabel);

      // The child gets a one-column grid, and the label fills its width, so a long SWT.WRAP text
      // wraps to the form's width instead of widening it.
      Composite child = new Composite(form, SWT.NONE);
      child.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
      GridLayout childGridLayout = new GridLayout(1, false);

      child.setLayout(childGridLayout);

      details = new Label(child, SWT.WRAP);
      details.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));

      form.setContent(child);
   }

   @Override
   public Control getControl()
   {
      return form;
   }

   @Override
   public void setInput(RefactoringStatusContext context)
   {
      // The cast assumes every context handed to this viewer is a DetailsRefactoringStatusContext;
      // any other type throws ClassCastException.
      DetailsRefactoringStatusContext ccontext = (DetailsRefactoringStatusContext) context;
      details.setText(ccontext.getDetails());
   }
}
